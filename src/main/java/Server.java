import controller.Controller;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;

import model.Logger;

import utils.ComUtils;

/**
 * Entry point. It accepts clients on one port and starts one Game thread per game: one client per
 * game in mode 1, two in mode 2.
 */
public class Server {
	public static void main(String[] args) {
		int num_players = 1;
		int port = 0;
		
		if (args.length == 0) {
			System.out.println("Us: java -jar server -p <port> -m [1|2] ");
			System.exit(0);
		}
		
		if (args[0].equals("-h")) {
			System.out.println("Us: java -jar server -p <port> -m [1|2] ");
			System.exit(0);
		}
		
		HashMap<String, String> options = new HashMap<>();
		try { // Obtenir PORT i MODE de la comanda d'execucio per parametres
			// Arguments are read as flag/value pairs, so an odd count fails here. For example, "-p
			// 5000 -m" has 3 arguments, and i=2 reads args[3], which throws and reports a wrong
			// parameter count.
			for (int i = 0; i < args.length; i += 2) {
				options.put(args[i], args[i + 1]);
			}
		} catch (Exception e) {
			System.out.println("Error: Numero de parametros incorrectos");
			System.exit(1);
		}
		try { // Llegir el port i, si s'indica, el mode de joc (per defecte 1 jugador)
			// A missing -p gives parseInt a null, which throws and ends in the invalid-parameters
			// message.
			port = Integer.parseInt(options.get("-p"));
			if (options.containsKey("-m")) {
				int tmp = Integer.parseInt(options.get("-m"));
				// Only 1 or 2 are accepted. The catch below prints its own message in place of
				// this exception's text.
				if (0 < tmp && tmp <= 2)
					num_players = tmp;
				else
					throw new Exception("Error: Numero de jugadores incorrecto");
			}
		} catch (Exception e) {
			System.out.println("Error: Parametros invalidos");
			System.exit(1);
		}
		
		ServerSocket serverSocket = null;
		try {
			serverSocket = new ServerSocket(port);
		} catch (IllegalArgumentException e) {
			System.out.println("Error: Puerto fuera del rango valido (entre 0 y 65535)");
			System.exit(1);
		} catch (SecurityException e) {
			System.out.println("Error: Operacion no permitida. Motivo: " + e.getMessage());
			System.exit(1);
		} catch (IOException e) {
			System.out.println("Error: Problema con Input/Output. Motivo: " + e.getMessage());
			System.exit(1);
		}
		
		int num_players_connected = 0;
		boolean server_running = true;
		int num_games = 0;
		ComUtils c1 = null, c2 = null;
		File logging_file = null;
		Socket s = null;
		Logger logger = null;

		while (server_running) {
			// The log file is made once per game, not once per connection. In mode 2 the first
			// client creates it and the second client reuses it, because logging_file returns to
			// null only after a game starts.
			if (logging_file == null) {
				// Files are named Thread-0.log, Thread-1.log and so on. The counter restarts at 0
				// on every run, so an existing file with the same name is reused.
				logging_file = new File("Thread-" + num_games + ".log"); // Creem logging file per la partida
				try {
					logging_file.createNewFile();
				}catch (SecurityException ex) {
					System.out.println("The operation is not allowed. Exception. " + ex.getMessage());
					System.exit(1);
				} catch (IOException e) {
					System.out.println("Unable to create logging file");
					System.exit(1);
				}
				logger = null;
				try {
					logger = new Logger(logging_file); // Creem logger per la partida
				} catch (IOException e) {
					System.out.println("Unable to get Input or Output Stream for current socket, closing socket connection");
					System.exit(1);
				}
			}
			
			// ESPEREM CONNEXIO
			System.out.println("Server vivo y esperando. Modo " + num_players + " jugador/es");
			s = null;
			try {
				s = serverSocket.accept();
			} catch (SecurityException e) {
				System.out.println("Error: Operacion no permitida. Motivo: " + e.getMessage());
				System.exit(1);
			} catch (IOException e) {
				System.out.println("Error: Problema con Input/Output. Motivo: " + e.getMessage());
				System.exit(1);
			}
			try {
				// 100000 ms is 100 s. If this fails, the client is still accepted.
				s.setSoTimeout(100000);
			} catch (SocketException e) {
				System.out.println("Error: No se ha podido establecer timeout en el socket");
			}
			System.out.println("Cliente aceptado");
			
			// N'hi ha prou de crear el ComUtils, ja que el Game es queda l'objecte ComUtils de cada jugador
			try {
				c1 = new ComUtils(s);
			} catch (IOException e) {
				System.out.println("Error: No se han podido obtener Input/Output Streams del Socket. Cerrando socket");
				int intentos = 0;
				// A successful close ends the loop through isClosed. Otherwise it gives up after
				// 11 failed attempts (intentos 0 to 10).
				while (!s.isClosed() && intentos <= 10) {
					try {
						s.close();
					} catch (IOException ex) {
						intentos++;
					}
				}
				// num_players_connected is not incremented here, so in mode 2 a first player who
				// is already waiting keeps waiting.
				continue; // no es crea cap partida amb aquest client
			}
			
			num_players_connected++;
			
			Controller controller;
			if (num_players == 2) { // Si partida es CHAT AMB PRIVACITAT
				if (num_players_connected == 1) { // Si nomes hi ha un jugador conectat
					// Esperar segon jugador
					c2 = c1;
				} else { // Si ja s'han conectat els 2 jugadors en mode amb privacitat
					controller = new Controller(c1,c2,logger,num_players); // Creem la partida i li entregem a Controller els comUtils corresponents als 2 players
					Thread game = new Thread(controller.newGame()); // newGame() retorna un objecte de tipus game que implementa Runnable
					game.start();
					// These three resets must happen together, so that the next accepted client
					// starts a new game with a new log file.
					num_players_connected = 0; // posem a 0 per la propera partida
					num_games++; // augmentem el numero de jocs per el Logger
					logging_file = null; // indicem que ja no hi ha un fitxer obert de la partida
					System.out.println("Partida creada");
				}
			} else { // Si partida es CHAT SENSE PRIVACITAT (nomes hi ha un jugador possible)
				controller = new Controller(c1,logger,num_players); // Creem la partida i li entregem a Controller el comUtils corresponent al player
				Thread game = new Thread(controller.newGame()); // newGame() retorna un objecte de tipus game que implementa Runnable
				game.start();
				num_players_connected = 0; // posem a 0 per la propera partida
				num_games++; // augmentem el numero de jocs per el Logger
				logging_file = null; // indicem que ja no hi ha un fitxer obert de la partida
				System.out.println("Partida creada");
			}
		}
	}
}
