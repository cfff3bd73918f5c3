/*
 * Starts the Server main class in a child JVM and checks what it prints and what it sends. Bad
 * arguments make it print one line and exit; a valid port and mode give a listening server that
 * greets a client with HELLO and writes a log in its working directory.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utils.ComUtils;
import utils.messages.Hello;
import utils.messages.Message;

/**
 * Arrenca el Server en una JVM filla, com ho fa l'usuari
 */
class ServerTest {

	@TempDir
	Path dir;

	private Process start(String... args) throws Exception {
		// The classpath is the directory or jar that holds ComUtils, so the child runs the same
		// compiled classes as the test.
		String classes = Path.of(ComUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classes, "Server"));
		command.addAll(List.of(args));
		// Merging stderr into stdout lets output() and readLine see error text as well.
		return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
	}

	private String output(Process process) throws IOException {
		return new String(process.getInputStream().readAllBytes()).trim();
	}

	@Test
	void startsFromTheCommandLineAndGreetsAClient() throws Exception {
		assertEquals("Us: java -jar server -p <port> -m [1|2]", output(start()));
		assertEquals("Error: Parametros invalidos", output(start("-p", "abc")));

		int port;
		// Port 0 makes the OS pick a free port, which is released again before the server binds
		// it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Process server = start("-p", String.valueOf(port), "-m", "1");
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// Waiting for this line keeps the client from connecting before the server reports it
			// is up.
			assertEquals("Server vivo y esperando. Modo 1 jugador/es", out.readLine());
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
				socket.setSoTimeout(5000);
				Hello hello = (Hello) Message.readMessage(new ComUtils(socket));
				assertEquals("Servidor", hello.getData());
			}
			assertTrue(Files.exists(dir.resolve("Thread-0.log")));
		} finally {
			server.destroy();
		}
	}
}
