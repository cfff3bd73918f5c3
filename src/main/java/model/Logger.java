/*
 * Writes a game's message log to a file. The constructor wraps a FileOutputStream on the given
 * file in a ComUtils with no socket, and each log method builds one line that log writes through
 * write_log.
 */
package model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import utils.ComUtils;

public class Logger {
	private final ComUtils comUtils;

	public Logger(File logging_file) throws IOException {
		this.comUtils = new ComUtils(null,new FileOutputStream(logging_file));
	}
	
	/**
	 * Synchronized because Game's mode 2 relays on two threads that share one Logger; a write
	 * failure is only printed, never thrown.
	 */
	public synchronized void log(String output) {
			try {
				this.comUtils.write_log(output.length()+1,output+"\n");
			} catch (IOException e) {
				System.out.println("Unable to write to logger");
			}
	}
	
	public synchronized void logHello(String player, String op, int id, String data) {
		log(player + ": " + op + " " + id + " " + data);
	}
	
	public synchronized void logHash(String player, String op, String data) {
		// Hash bytes are printed as signed numbers; for example, data "AB" is logged as [65, 66].
		log(player + ": " + op + " " + Arrays.toString(data.getBytes(StandardCharsets.ISO_8859_1)));
	}
	
	public synchronized void logSecret(String player, String op, String data) {
		log(player + ": " + op + " " + data);
	}
	
	public synchronized void logInsult(String player, String op, String data) {
		log(player + ": " + op + " " + data);
	}
	
	public synchronized void logComeback(String player, String op, String data) {
		log(player + ": " + op + " " + data);
	}
	
	public synchronized void logShout(String player, String op, String data) {
		log(player + ": " + op + " " + data);
	}
	
	public synchronized void logError(String player, String op, String data) {
		log(player + ": " + op + " " + data);
	}
	
	public void close() {
		this.comUtils.close();
	}
}
