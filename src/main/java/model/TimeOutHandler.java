/*
 * Reads one message while waiting up to a total time in short slices. The socket timeout is set to
 * one slice, and each expiry retries until the summed wait reaches the limit. Before each retry it
 * stops if the socket has closed or the game is DISCONNECTED, so one mode-2 relay thread ending
 * the game stops the other.
 */
package model;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import model.statemachine.State;

import utils.ComUtils;
import utils.exceptions.CustomExceptions;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Message;

public class TimeOutHandler {
	public Message readMessage(Game game, ComUtils comUtils, int maxTime, int interval) throws InvalidOp, CustomExceptions, TimeOut {
        Message reply;
        try {
            setTimeout(comUtils, interval);
            reply = Message.readMessage(comUtils);
        } catch (SocketTimeoutException e) {
            // The timeout read back equals the interval just set, so the wait counter starts at
            // one slice.
            reply = handleTimeout(game, comUtils, getTimeout(comUtils), maxTime, interval);
        } catch (IOException e){
            // Any other read failure becomes CustomExceptions, which Game treats as a disconnect.
            throw new CustomExceptions("Player Desconnectat: " + e.getMessage());
        }
        return reply;
    }
	
	private Message handleTimeout(Game game, ComUtils comUtils, int time, int maxTime, int interval) throws InvalidOp, CustomExceptions, TimeOut {
		if (comUtils.getSocket().isClosed()) {
			throw new CustomExceptions("Disconnected from Server. STOPPING");
		}
        if (game.getState() == State.DISCONNECTED) {
        	throw new CustomExceptions("L'altre client ha finalitzat la partida");
        }
        // With Game's 300000 and 10000, retries run at time 10000 through 290000, which is 29
        // reads after the first and about 300 s in all, before TimeOut; each retry adds one
        // recursion frame.
        if (time < maxTime){
            Message reply;
            try {
                setTimeout(comUtils, interval);
                reply = Message.readMessage(comUtils);
            } catch (SocketTimeoutException e) {
            	System.out.println("Waiting for reply....");
            	reply = handleTimeout(game, comUtils, (time + interval), maxTime, interval);
            } catch (IOException e){
            	throw new CustomExceptions(e.getMessage() + " ( = Disconnected from Server");
            }
            return reply;
        }
        else {
        	throw new TimeOut();
        }
	}
	
	public int getTimeout(ComUtils comUtils) throws CustomExceptions {
        try {
            return comUtils.getSocket().getSoTimeout();
        } catch (SocketException e) {
            throw new CustomExceptions("TCP error. STOPPING");
        }
	}
	
	public void setTimeout(ComUtils comUtils, int timeout) throws CustomExceptions {
        try {
            comUtils.getSocket().setSoTimeout(timeout);
        } catch (SocketException e) {
            throw new CustomExceptions("TCP error. STOPPING");
        }
	}

}
