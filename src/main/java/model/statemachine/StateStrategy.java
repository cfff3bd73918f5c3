package model.statemachine;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import utils.exceptions.CustomExceptions;
import utils.exceptions.IncompleteMessage;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;

/**
 * interfície que defineix el contracte de l'estratègia per als diferents estats de la màquina.
 * Totes les classes d'estratègia s'han d'implementar aquesta interfície i definir el seu propi comportament per als estats.
 * S'utilitza amb el patró de disseny Factory per crear una instància de l'estratègia adequada per a l'estat actual.
 */

public interface StateStrategy {
    /**
     * Each implementation chooses the next state by calling game.setState. The declared exceptions
     * cover every implementation so the factory can run any of them.
     */
    void executeState() throws CustomExceptions, NoSuchAlgorithmException, IOException, InvalidOp, TimeOut, IncompleteMessage;

}
