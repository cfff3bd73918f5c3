package model.statemachine;

/**
 * Enumeració de possibles estats de la  màquina d'estats de la partida.
 */

public enum State {
    /**
     * StateFactory runs only START, VERIFICATION, DUEL and END. The other two values reach its
     * "UNKNOWN STATE" error.
     */
    CONNECTED, START, VERIFICATION, DUEL, END, DISCONNECTED
}
