/*
 * Drives Game objects built by Controller against scripted clients over loopback sockets, using
 * Message and ComUtils on both ends. In mode 1 the client plays HELLO, HASH and SECRET, then duels
 * until one side has won three. Other cases send a wrong message or an unknown insult, stay
 * silent, or close the socket. In mode 2 the game forwards each message between two clients and
 * logs it.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import controller.Controller;
import model.statemachine.State;
import utils.ComUtils;
import utils.InsultList;
import utils.exceptions.IncompleteMessage;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Comeback;
import utils.messages.Hash;
import utils.messages.Hello;
import utils.messages.Insult;
import utils.messages.Message;
import utils.messages.Secret;
import utils.messages.Shout;

/**
 * Partides en mode 1 i 2 contra clients de prova per loopback
 */
class GameTest {

	/**
	 * Appended to a "¡Has ganado" shout only when that shout announces a third duel win.
	 */
	private static final String MELEE = " Eres tan bueno que podrias luchar contra la Sword Master de la isla Mêlée!";
	private static final int ID = 5;

	@TempDir
	File dir;

	private final InsultList insults = new InsultList();

	// retorna {comUtils del servidor, comUtils del client}
	private ComUtils[] connect() throws IOException {
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Socket client = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
			// Connecting before accept works because the OS queues the connection. Closing the
			// listener leaves the accepted socket open, and the timeout caps each client read at 5
			// s.
			client.setSoTimeout(5000);
			return new ComUtils[] { new ComUtils(listener.accept()), new ComUtils(client) };
		}
	}

	private Thread run(Game game) {
		Thread thread = new Thread(game);
		thread.start();
		return thread;
	}

	// HELLO, HASH i SECRET; retorna si el servidor ataca primer
	private boolean handshake(ComUtils client) throws Exception {
		Hello hello = (Hello) Message.readMessage(client);
		assertEquals("Servidor", hello.getData());
		new Hello(client, "Guybrush", ID).writeMessage();
		return verification(client, hello.getId());
	}

	private boolean verification(ComUtils client, int serverId) throws Exception {
		Hash hash = (Hash) Message.readMessage(client);
		new Hash(client, "7").writeMessage();
		Secret secret = (Secret) Message.readMessage(client);
		// The HASH the server sent before SECRET must equal the SHA-256 of the revealed secret,
		// encoded one byte per char.
		assertArrayEquals(hash.getHash(), client.generate_hash(secret.getData()));
		new Secret(client, "7").writeMessage();
		// Who attacks first depends on the parity of the two secrets and on which id is smaller.
		// With the client's 7 and a server secret of 3, the sum is 10, which is even. A server id
		// of 2 (below 5) then makes both sides true, so the server attacks; with id 9 they differ
		// and the client attacks.
		return ((Integer.parseInt(secret.getData()) + 7) % 2 == 0) == (serverId < ID);
	}

	@Test
	void mode1PlaysDuelsUntilTheRematch() throws Exception {
		ComUtils[] c = connect();
		File log = new File(dir, "Thread-0.log");
		Thread thread = run(new Controller(c[0], new Logger(log), 1).newGame());
		ComUtils client = c[1];
		Hello hello = (Hello) Message.readMessage(client);
		new Hello(client, "Guybrush", ID).writeMessage();
		int won = 0, lost = 0;
		// Each outer pass is one duel with a fresh HASH and SECRET exchange; the match ends at
		// three duels won or lost.
		while (won < 3 && lost < 3) {
			boolean serverFirst = verification(client, hello.getId());
			int mine = 0, its = 0;
			while (mine < 2 && its < 2) {
				if (serverFirst) { // el client sempre respon be
					String insult = ((Insult) Message.readMessage(client)).getData();
					new Comeback(client, insults.getResponse(insult)).writeMessage();
					mine++;
					serverFirst = false;
				} else {
					// The client always uses the first insult, so the server's answer decides
					// every round the client attacks.
					String insult = insults.getInsults().get(0);
					new Insult(client, insult).writeMessage();
					String comeback = ((Comeback) Message.readMessage(client)).getData();
					// A correct comeback gives the server the round and the next attack; a wrong
					// one gives the round to the client, which keeps attacking.
					serverFirst = comeback.equals(insults.getResponse(insult));
					if (serverFirst) its++; else mine++;
				}
			}
			String shout = ((Shout) Message.readMessage(client)).getData();
			if (mine == 2) {
				won++;
				assertEquals("¡Has ganado, Guybrush!" + (won == 3 ? MELEE : ""), shout);
				new Shout(client, "¡He ganado, Servidor!").writeMessage();
			} else {
				lost++;
				assertEquals("¡He ganado, Guybrush!", shout);
				new Shout(client, "¡Has ganado, Servidor!" + (lost == 3 ? MELEE : "")).writeMessage();
			}
		}
		// After the match the server starts over with a new HELLO carrying the same id.
		assertEquals(hello.getId(), ((Hello) Message.readMessage(client)).getId());
		// Read as ISO-8859-1, the encoding ComUtils writes, so ¡ matches byte for byte; C: marks
		// client lines and S: server lines.
		String text = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(text.startsWith("C: HELLO 5 Guybrush\nS: HELLO " + hello.getId() + " Servidor\nC: HASH ["), text);
		assertTrue(text.contains("C: SHOUT ¡He"), text);
		client.close();
		thread.join(5000);
	}

	@Test
	void mode1AnswersMistakesWithError() throws Exception {
		// SECRET quan toca HELLO
		ComUtils[] c = connect();
		Game game = new Controller(c[0], new Logger(new File(dir, "a.log")), 1).newGame();
		Thread thread = run(game);
		Message.readMessage(c[1]);
		new Secret(c[1], "7").writeMessage();
		// A SECRET where HELLO is expected is answered with an Error holding InvalidOp's message,
		// and the game ends DISCONNECTED.
		assertEquals(new InvalidOp().getMessage(), ((utils.messages.Error) Message.readMessage(c[1])).getData());
		thread.join(5000);
		assertEquals(State.DISCONNECTED, game.getState());

		// un insult que no es a la llista
		c = connect();
		thread = run(new Controller(c[0], new Logger(new File(dir, "b.log")), 1).newGame());
		// When the server attacks first, its insult is answered so that the client gets the next
		// attack.
		if (handshake(c[1])) {
			String insult = ((Insult) Message.readMessage(c[1])).getData();
			new Comeback(c[1], insults.getResponse(insult)).writeMessage();
		}
		new Insult(c[1], "¡Eres feo!").writeMessage();
		assertEquals(new IncompleteMessage().getMessage(), ((utils.messages.Error) Message.readMessage(c[1])).getData());
		thread.join(5000);

		// un client que no diu res
		ComUtils[] d = connect();
		Game silent = new Controller(d[0], new Logger(new File(dir, "c.log")), 1).newGame();
		// Called on the test thread; since the client sends nothing, the read ends in TimeOut.
		assertThrows(TimeOut.class, () -> silent.getTimeout().readMessage(silent, d[0], 200, 100));

		// un client que tanca
		d[1].close();
		silent.run();
		assertEquals(State.DISCONNECTED, silent.getState());
	}

	@Test
	void mode2RelaysAndLogsEachMessage() throws Exception {
		ComUtils[] a = connect(), b = connect();
		File log = new File(dir, "Thread-0.log");
		run(new Controller(a[0], b[0], new Logger(log), 2).newGame());
		new Hello(a[1], "Ana", 42).writeMessage();
		Hello hello = (Hello) Message.readMessage(b[1]);
		assertEquals(42, hello.getId());
		assertEquals("Ana", hello.getData());
		byte[] hash = b[1].generate_hash("7");
		new Hash(b[1], hash).writeMessage();
		assertArrayEquals(hash, ((Hash) Message.readMessage(a[1])).getHash());
		new Insult(b[1], "¡Luchas como un ganadero!").writeMessage();
		assertEquals("¡Luchas como un ganadero!", Message.readMessage(a[1]).getData());
		new Shout(a[1], "¡He ganado, Ana!").writeMessage();
		assertEquals("¡He ganado, Ana!", Message.readMessage(b[1]).getData());

		a[1].close();
		// Closing client a makes the game end b's connection, so b's next read hits end of stream.
		assertThrows(EOFException.class, () -> b[1].read_byte());
		String text = Files.readString(log.toPath(), StandardCharsets.ISO_8859_1);
		// The first client is logged as C1 and the second as C2, one line per forwarded message.
		assertTrue(text.startsWith("C1: HELLO 42 Ana\nC2: HASH ["), text);
		assertTrue(text.contains("C2: INSULT ¡Luchas como un ganadero!\nC1: SHOUT ¡He ganado, Ana!\n"), text);
	}
}
