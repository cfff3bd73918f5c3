package model.statemachine;

import java.util.Random;

import model.Game;
import model.Player;

import utils.InsultList;
import utils.exceptions.CustomExceptions;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Hello;
import utils.messages.Message;

/**
 * Classe que implementa l'estat d'inici dins la màquina d'estats de la partida.
 * Aquest estat implementa la lògica necessària per executar el primer intercanvis de missatges amb el jugador rival.
 */

public class Start implements StateStrategy {

    private final Game game;

    public Start(Game game){
        this.game = game;
    }
    /**
     * Implementació del mètode executeState de la interfície StateStrategy.
     * Aquest estat inicia el joc en cas que sigui una partida nova i passa el Player en cas que sigui una revenge.
     */

    @Override
    public void executeState() throws CustomExceptions, InvalidOp, TimeOut {

        Player player;
        // A rematch keeps the existing player. A new game creates a fresh player named "Servidor".
        if(game.isPayBack()){
            player = game.getPlayer();
        } else {
            player = new Player("Servidor");
            game.setPlayer(player);
        }
        processHello(player);

        addRandomInsult(player);

        game.setState(State.VERIFICATION);
    }

    /**
     * Funció que envia i rep els missatges Hello, necessaris per iniciar la comunicació entre les dues parts.
     *
     * @param player jugador que prendrà part de la comunicació.
     * @throws TimeOut excepció personalitzada que s'esdevé quan s'ha arribat al timeout
     */

    private void processHello(Player player) throws CustomExceptions, InvalidOp, TimeOut {

        // Our Hello is written before we wait for the opponent's.
        Hello helloMSG = new Hello(game.getComUtils(), player.getName(), player.getId());
        helloMSG.writeMessage();
        Message reply = game.getTimeout().readMessage(game, game.getComUtils(),300000,60000);
        if(reply instanceof Hello){
            Hello helloReply = (Hello) reply;
            // The opponent's name is used in the duel shouts. The opponent's ID decides the first
            // attacker in Verification.
            player.setNomContrincant(helloReply.getData());
            player.setIDContrincant(helloReply.getId());
            //Save logs
            game.getLogger().logHello("C", helloReply.getType(), helloReply.getId(), helloReply.getData());
            game.getLogger().logHello("S", helloMSG.getType(), helloMSG.getId(), helloMSG.getData());
        }else{
            throw new InvalidOp();
        }
    }

    /**
     * funció encarregada d'assignar dos insults al llistat de insults
     * del Player, l'equivalent de la seva ma durant el joc.
     *
     * @param player jugador que rep un insult de la llista d'insults.
     */


    private void addRandomInsult(Player player) throws CustomExceptions {
        Random rand = new Random();
        InsultList insults = game.getInsultsList();
        // Triem un insult aleatori en cada torn
        if(insults.getInsults().size() == 0 ){
            throw new CustomExceptions("Has utilitzat tots els insults i comebacks disponibles");
        }
        // Insults and comebacks are parallel lists: the same index is a matching pair. Each pick
        // therefore reads and removes the same index from both lists, keeping them aligned.
        int indInsult1 = rand.nextInt(insults.getInsults().size());

        player.addInsult(insults.getInsults().get(indInsult1));
        insults.getInsults().remove(indInsult1);

        player.addComeback(insults.getComebacks().get(indInsult1));
        insults.getComebacks().remove(indInsult1);

        // Drawn from the shrunk list. With 10 pairs, the first index falls in 0–9 and this one in
        // 0–8, so the two picks never repeat a pair.
        int indInsult2 = rand.nextInt(insults.getInsults().size());

        player.addInsult(insults.getInsults().get(indInsult2));
        insults.getInsults().remove(indInsult2);

        player.addComeback(insults.getComebacks().get(indInsult2));
        insults.getComebacks().remove(indInsult2);

    }


}
