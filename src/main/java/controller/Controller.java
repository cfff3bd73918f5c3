package controller;

import model.Game;
import model.Logger;

import utils.ComUtils;

public class Controller {
	
	private Game game;
	private ComUtils comUtils_player1;
	private ComUtils comUtils_player2;
	
	public Controller(ComUtils c, Logger logger, int mode) {  //Constructor del Controller per mode 1 (SP)
		comUtils_player1 = c;
		game = new Game(comUtils_player1, logger, mode);
	}
	
	public Controller(ComUtils c1, ComUtils c2, Logger logger, int mode) { //Constructor del Controller per mode 2 (AP)
		comUtils_player1 = c1;
		comUtils_player2 = c2;
		game = new Game(comUtils_player1, comUtils_player2, logger, mode);
	}
	
	/**
	 * Returns the same Game on every call; it is built in the constructor.
	 */
	public Game newGame() { //Retornem el joc
		return game;
	}

}
