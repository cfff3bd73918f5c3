package model;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import model.statemachine.State;
import model.statemachine.StateFactory;

import utils.ComUtils;
import utils.InsultList;
import utils.exceptions.CustomExceptions;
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
 * Runs on its own thread, one per game. Mode 1 drives the state machine, and mode 2 only relays
 * messages between two clients.
 */
public class Game implements Runnable {

	private ComUtils comUtils_player1;
	private ComUtils comUtils_player2;
	private State state;		//Estat actual del joc
	private int mode;			//Mode de joc (sense privacitat / amb privacitat)
	private Player player1;			//Instancia de player en el servidor
	private StateFactory stateFactory;
	private InsultList insults;	//Llista d'insults de la partida
	private boolean payback;
	private Logger logger;
	private final TimeOutHandler timeout;

	public Game(ComUtils comUtils, Logger logger, int mode) {
		this.comUtils_player1 = comUtils;
		this.state = State.CONNECTED;
		this.stateFactory = new StateFactory(this); //instanciem la factoria d'estats passantli el game
		this.insults = new InsultList();
		this.payback = false;
		this.mode = mode;
		this.logger = logger;
		this.timeout = new TimeOutHandler();
	}
	
	// constructor per mode AP, amb els comUtils dels 2 players
	public Game(ComUtils comUtils, ComUtils comUtils2,Logger logger, int mode) {
		this.comUtils_player1 = comUtils;
		this.comUtils_player2 = comUtils2;
		this.state = State.CONNECTED;
		this.stateFactory = new StateFactory(this); //instanciem la factoria d'estats passantli el game
		this.payback = false;
		this.mode = mode;
		this.logger = logger;
		this.timeout = new TimeOutHandler();
	}

	@Override
	public void run() { //Llencem la partida
		state = State.START;
		if (this.mode == 1) { //Mode SP
			while (state != State.DISCONNECTED) {
				try {
					stateFactory.doState(state);	//la factoria executa l'accio que correspon a l'estat actual
				} catch ( CustomExceptions | NoSuchAlgorithmException e) {
					System.out.println(e.getMessage());
					state = State.DISCONNECTED;
				} catch (InvalidOp | IncompleteMessage | TimeOut e) {
					sendErrorMsg(e.getMessage(), this.comUtils_player1);	
				} catch (IOException e) {
					System.out.println("Client desconnectat (" + e.getMessage() + ")");
					state = State.DISCONNECTED;
				}
			}	
		} else if (this.mode == 2) { //Mode AP
			/*
			 * Creem un thread que reenvia els missatges de C2 cap a C1 mentre la partida estigui connectada,
			 * i el thread principal reenvia els missatges de C1 cap a C2.
			 */
			new Thread(() -> { // Thread alternatiu per comunicacio C2 -> C1
				try {
					while (this.state != State.DISCONNECTED) {
						readandwrite(this.comUtils_player2, this.comUtils_player1, "C2");
					}
				} catch (IOException | CustomExceptions e) {
					System.out.println("Client desconnectat (" + e.getMessage() + ")");
					this.state = State.DISCONNECTED;
					// Closing the peer's connection makes that side's pending read fail, which
					// ends the other relay loop as well.
					this.comUtils_player1.close();
				} catch (InvalidOp | TimeOut e) {
					// si el missatge no es valid o se supera el temps d'espera tanquem els sockets
					this.comUtils_player2.close();
					this.comUtils_player1.close();
				}	
			}).start();
		
			try {
				while (this.state != State.DISCONNECTED) {
					readandwrite(this.comUtils_player1, this.comUtils_player2, "C1");
				}
			} catch (IOException | CustomExceptions e) {
				System.out.println("Client desconnectat (" + e.getMessage() + ")");
				this.state = State.DISCONNECTED;
				this.comUtils_player2.close();
			} catch (InvalidOp | TimeOut e) {
				// si el missatge no es valid o se supera el temps d'espera tanquem els sockets
				this.comUtils_player2.close();
				this.comUtils_player1.close();
			}	
		}
	}
	
	// enviem missatge d'error i posem l'estat a disconnected
	private void sendErrorMsg(String error, ComUtils comUtils) {
		Message msg = new utils.messages.Error(comUtils, error);
		msg.writeMessage();
		// The state is set even if writing the error fails, so the game always stops after an
		// error.
		this.state = State.DISCONNECTED;
	}

	public void resetInsults() { // Aquesta funcio neteja la llista d'insults de la partida i els insults, comebacks i duels del player
		this.insults = new InsultList();
		// Requires setPlayer to have been called first; player1 is null until then.
		this.player1.resetInsults();
	}
	
	public TimeOutHandler getTimeout() {
		return timeout;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}
	
	public Player getPlayer() {
		return this.player1;
	}
	
	public void setPlayer(Player player) {
		this.player1 = player;
	}
	
	public ComUtils getComUtils() {
		return this.comUtils_player1;
	}
	
	public InsultList getInsultsList() { // Retorna la llista d'insults de la partida.
		return insults;
	}
	
	public boolean isPayBack() {
		return payback;
	}

	public void setPayback(boolean payback) {
		this.payback = payback;
	}

	public Logger getLogger() {
		return logger;
	}

	public int getMode() {
		return mode;
	}
	
	/*
	 * funcio que llegeix un missatge i el reenvia al ComUtils altre
	 */
	public void readandwrite (ComUtils comUtils_read, ComUtils comUtils_write, String letter) throws IOException, InvalidOp, TimeOut, CustomExceptions {
			// Waits up to 300000 ms (5 min) in 10000 ms (10 s) slices, so a disconnect set by the
			// other thread is noticed within about 10 s.
			Message received = timeout.readMessage(this, comUtils_read, 300000, 10000);
			Message reenviat = buildMessage(received, comUtils_write, letter);
			reenviat.writeMessage();
	}

	/*
	 *  funcio que registra el missatge rebut i en retorna un amb els mateixos parametres per al ComUtils d'escriptura
	 */
	public Message buildMessage (Message received, ComUtils comUtils_write, String letter) throws InvalidOp {
		if (received instanceof Hello) {
			
			Hello receivedHello = (Hello) received;
			getLogger().logHello(letter, receivedHello.getType(), receivedHello.getId(), receivedHello.getData());
			Hello hello = new Hello(comUtils_write, receivedHello.getId(), receivedHello.getData());
			return hello;
			
		} else if (received instanceof Hash) {
		
			Hash receivedHash = (Hash) received;
			getLogger().logHash(letter, receivedHash.getType(), receivedHash.getData());
			Hash hash = new Hash(comUtils_write, receivedHash.getHash());
			return hash;
			
		} else if (received instanceof Secret) {
			
			Secret receivedSecret = (Secret) received;
			getLogger().logSecret(letter, receivedSecret.getType(), receivedSecret.getData());
			Secret secret = new Secret(comUtils_write, receivedSecret.getData());
			return secret;
			
		} else if (received instanceof Insult) {
			
			Insult receivedInsult = (Insult) received;
			getLogger().logInsult(letter, receivedInsult.getType(), receivedInsult.getData());
			Insult insult = new Insult(comUtils_write, receivedInsult.getData());
			return insult;
			
		} else if (received instanceof Comeback) {
		
			Comeback receivedComeback = (Comeback) received;
			getLogger().logComeback(letter, receivedComeback.getType(), receivedComeback.getData());
			Comeback comeback = new Comeback(comUtils_write, receivedComeback.getData());
			return comeback;
		
		} else if (received instanceof Shout) {
		
			Shout receivedShout = (Shout) received;
			getLogger().logShout(letter, receivedShout.getType(), receivedShout.getData());
			Shout shout = new Shout(comUtils_write, receivedShout.getData());
			return shout;
		
		} else if (received instanceof utils.messages.Error) {			
	
			utils.messages.Error receivedError = (utils.messages.Error) received;
			getLogger().logError(letter, receivedError.getType(), receivedError.getData());
			utils.messages.Error error = new utils.messages.Error(comUtils_write, receivedError.getData());
			return error;
		
		}
		// Any other message type ends up here. In mode 2 that closes both connections.
		throw new InvalidOp(); //si el missatge no es cap dels anteriors es llenca una excepcio
	}
}
