package model.statemachine;

import model.Game;

/**
 * Classe que implementa l'estat del final de joc dins la màquina d'estats de la partida.
 * Aquest estat implementa la lògica encarregada de preparar la partida perqué pugui jugar segur o no.
 */

public class End implements StateStrategy {

    private final Game game;

    public End(Game game){
        this.game = game;
    }

    /**
     * Implementació del mètode executeState de la interfície StateStrategy.
     * Aquest mètode gestiona el final d'una partida i bé reiniciar-la o donar pas a la revenja.
     */

    @Override
    public void executeState() {
        // With payback set, the next Start reuses the same Player, keeping its hand and duel
        // counts. The insult list is reset before Start deals from it again.
        game.setState(State.START);
        game.resetInsults();
        game.setPayback(true);
    }
}
