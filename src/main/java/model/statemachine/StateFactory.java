package model.statemachine;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import model.Game;

import utils.exceptions.CustomExceptions;
import utils.exceptions.IncompleteMessage;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;

/**
 * Classe factory que gestiona la creació i l'execució dels diferents estats de la màquina d'estats de la partida.
 * Necessita una instància de la classe Game per poder gestionar i modificar els estats i altres components relacionats amb el jugador, el diccionari, l'estat i els missatges anteriors.
 */

public class StateFactory {

    private final Game game;

    /**
     * Constructor de la classe StateFactory.
     *
     * @param game un objecte de tipus Game que conté el jugador, diccionari, el seu estat i els missatges anteriors.
     */

    public StateFactory(Game game){
        this.game = game;
    }

    /**
     * s'encarrega de crear una instància de l'estat correcte en funció del l'estat que s'està intentant executar.
     *
     * @param state estat que es vol executar.
     */

    public void doState(State state) throws CustomExceptions, NoSuchAlgorithmException, IOException, InvalidOp, TimeOut, IncompleteMessage {

        // A new strategy object is made on every call. Nothing persists between states except what
        // is stored in Game.
        if(state == State.START){
            StateStrategy strategy = new Start(game);
            strategy.executeState();

        } else if(state == State.VERIFICATION){
            StateStrategy strategy = new Verification(game);
            strategy.executeState();
        }else if(state == State.DUEL){
            StateStrategy strategy = new Duel(game);
            strategy.executeState();

        }else if(state == State.END){
            StateStrategy strategy = new End(game);
            strategy.executeState();

        }else{
            // Any state without a branch, including null, ends up here.
            throw new CustomExceptions("UNKNOWN STATE");
        }
    }
}
