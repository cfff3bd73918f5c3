package model.statemachine;

import java.util.ArrayList;
import java.util.Random;

import model.Game;
import model.Player;

import utils.exceptions.CustomExceptions;
import utils.exceptions.IncompleteMessage;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Comeback;
import utils.messages.Insult;
import utils.messages.Message;
import utils.messages.Shout;

/**
 * Classe que implementa l'estat del duel dins la màquina d'estats de la partida.
 * Aquest estat implementa la lògica necessària per executar els intercanvis de missatges i gestionar el desenvolupament de les fases del duel.
 */



public class Duel implements StateStrategy{

    /**
     * The only state held is the shared Game. Each exchange's result travels through the returned
     * arrays and the player's isFirst flag.
     */
    private final Game game;
    public Duel(Game game){
        this.game = game;
    }

    /**
     * Implementació del mètode executeState de la interfície StateStrategy.
     * Aquest mètode gestiona el desenvolupament del duel entre el jugador i el seu oponent en les diferents fases de joc.
     */


    @Override
    public void executeState() throws CustomExceptions, InvalidOp, TimeOut, IncompleteMessage {
        // Exchange counters for this duel only. The loop stops as soon as either reaches 2, so a
        // duel is best of three exchanges: after 1–1 the third exchange decides.
        int wins = 0;
        int defeats = 0;

        while(wins < 2 && defeats < 2){
            int[] resultat;

            // isFirst is read again on every exchange because both helpers change it. The side
            // that wins an exchange attacks in the next one.
            if(game.getPlayer().isFirst()){
                resultat = jugarPrimer(wins, defeats);
            }else{
                resultat = jugarSegon(wins, defeats);
            }
            // Java passes ints by value, so the helpers return the new counts as {wins, defeats}.
            wins = resultat[0];
            defeats = resultat[1];
        }
        // Only one counter can be 2 when the loop exits.
        if(wins == 2){
            playerWin();
        }else if(defeats == 2){
            enemyWin();
        }
    }

    /**
     * Funció que gestiona el desenvolupament del duel quan el jugador ataca primer.
     *
     * @param wins el nombre de victòries a la fase del duel.
     * @param defeats nombre de derrotes a la fase del duel.
     */

    private int[] jugarPrimer(int wins, int defeats) throws CustomExceptions, InvalidOp, TimeOut, IncompleteMessage {
                // Triem insult random
                ArrayList<String> llistaInsults = game.getPlayer().getLlistaInsults();
                Random rand = new Random();
                // The insult is chosen at random from the player's hand. An empty hand makes
                // nextInt(0) throw IllegalArgumentException.
                Message msg = new Insult(game.getComUtils(), llistaInsults.get(rand.nextInt(llistaInsults.size())));
                msg.writeMessage();  //Enviem l'insult :D

                // In every log call, "S" marks the message this side sent and "C" the one received
                // from the opponent.
                game.getLogger().logInsult("S", msg.getType(), msg.getData());

                Message received = game.getTimeout().readMessage(game, game.getComUtils(), 600000, 60000);

                if(received instanceof Comeback) {
                    Comeback comebackReply = (Comeback) received;
                    game.getLogger().logComeback("C", comebackReply.getType(), comebackReply.getData());

                    String comeback = received.getData();
                    // A comeback not in the hand is accepted only if it appears in the game's
                    // comeback list, and it is then added to the hand. Any other text ends the
                    // duel with IncompleteMessage.
                    if (!game.getPlayer().getLlistaComebacks().contains(comeback)) {
                        if (!game.getInsultsList().getComebacks().contains(comeback)) {
                            throw new IncompleteMessage();
                        } else {
                            game.getPlayer().getLlistaComebacks().add(comeback);
                        }
                    }
                        // The reply is judged against the correct response for the insult we sent.
                        // A correct reply gives the point and the next attack to the opponent.
                        String expectedComeback = game.getInsultsList().getResponse(msg.getData());
                        if (expectedComeback.equals(received.getData())) {
                            defeats++;
                            game.getPlayer().setFirst(false);
                        }else{
                            wins++;
                        }
                        return new int[]{wins, defeats};
                }
                else {
                    // While attacking, any message other than a Comeback is rejected.
                    throw new InvalidOp();
                }
    }

    /**
     * Funció que gestiona el desenvolupament del duel quan el jugador contrari ataca primer.
     *
     * @param wins el nombre de victòries a la fase del duel.
     * @param defeats el nombre de derrotes a la fase del duel.
     */


    private int[] jugarSegon(int wins, int defeats) throws CustomExceptions, InvalidOp, IncompleteMessage, TimeOut {
        // When defending, the opponent's Insult must arrive first.
        Message received = game.getTimeout().readMessage(game, game.getComUtils(), 600000, 60000);
        if (received instanceof Insult) {
            Insult insultReply = (Insult) received;
            game.getLogger().logInsult("C", insultReply.getType(), insultReply.getData());
            String insult = received.getData();
            // An insult new to this player is learned into the hand if the game's insult list has
            // it. Otherwise the duel fails.
            if (!game.getPlayer().getLlistaInsults().contains(insult)) {
                if (!game.getInsultsList().getInsults().contains(insult)) {
                    throw new IncompleteMessage();
                } else {
                    game.getPlayer().getLlistaInsults().add(insult);
                }
            }

            // Triem el comeback
            String comeback = decideComeback(insult);
            Message reply = new Comeback(game.getComUtils(), comeback);
            reply.writeMessage();
            game.getLogger().logComeback("S", reply.getType(), reply.getData());

            // Scoring uses the correct response for the received insult. A lookup failure
            // propagates here, unlike in decideComeback.
            String winnerComeback = game.getInsultsList().getResponse(insult);
            if (winnerComeback.equals(reply.getData())) {
                wins++;
                // A successful defence also takes over the attack for the next exchange.
                game.getPlayer().setFirst(true);


            }else{
                defeats++;
            }
            return new int[]{wins, defeats};

        } else {
            throw new InvalidOp();
        }
    }

    /**
     * Funció que gestiona la situació en què el jugador guanya el duel i l'endavant.
     */

    private void playerWin() throws CustomExceptions, InvalidOp, IncompleteMessage, TimeOut {
        Player player = game.getPlayer();
        Message msg = new Shout(game.getComUtils(), "¡He ganado, " + player.getNomContrincant() + "!");
        msg.writeMessage();
        game.getLogger().logShout("S", msg.getType(), msg.getData());

        Message reply = game.getTimeout().readMessage(game, game.getComUtils(), 600000, 60000);
        // The win is counted before checkPlayerWin runs. That method calls isEndGame to choose
        // which phrase to expect, so the third win must already be included.
        player.addDuelsGuanyats();
        if (reply instanceof Shout) {
            Shout shoutReply = (Shout) reply;
            game.getLogger().logShout("C", shoutReply.getType(), shoutReply.getData());
            // The opponent's Shout must match the expected concession exactly, including our own
            // name.
            if (checkPlayerWin(reply)) {
                if (isEndGame()) {
                    game.setState(State.END);
                } else {
                    game.setState(State.VERIFICATION);
                }
            } else {
                throw new IncompleteMessage();
            }
        } else {
            throw new InvalidOp();
        }
    }


    /**
     * Funció que gestiona la situació en què el jugador contrari guanya el duel i l'endavant.
     */

    private void enemyWin() throws CustomExceptions, InvalidOp, IncompleteMessage, TimeOut {
        Player player = game.getPlayer();
        // The defeat is counted first so that isEndGame sees it. The third defeat selects the long
        // shout and leads to END.
        player.addDuelsPerduts();
        if (isEndGame()) {
            Message msg = new Shout(game.getComUtils(), "¡Has ganado, " + player.getNomContrincant() + "! Eres tan bueno que podrias luchar contra la Sword Master de la isla Mêlée!");
            msg.writeMessage();
            game.getLogger().logShout("S", msg.getType(), msg.getData());

            // This wait uses 180000, shorter than the 600000 used during the exchanges.
            Message reply = game.getTimeout().readMessage(game, game.getComUtils(), 180000, 60000);

            if (reply instanceof Shout) {
                Shout shoutReply = (Shout) reply;
                game.getLogger().logShout("C", shoutReply.getType(), shoutReply.getData());
                if (checkEnemyWin(reply)) {
                    game.setState(State.END);
                } else {
                    throw new IncompleteMessage();
                }
            } else {
                throw new InvalidOp();
            }
        } else {
            Message msg = new Shout(game.getComUtils(), "¡Has ganado, " + player.getNomContrincant() + "!");
            msg.writeMessage();
            game.getLogger().logShout("S", msg.getType(), msg.getData());

            Message reply = game.getTimeout().readMessage(game, game.getComUtils(), 180000, 60000);

            if (reply instanceof Shout) {
                Shout shoutReply = (Shout) reply;
                game.getLogger().logShout("C", shoutReply.getType(), shoutReply.getData());
                if (checkEnemyWin(reply)) {
                    game.setState(State.VERIFICATION);
                } else {
                    throw new IncompleteMessage();
                }
            } else {
                throw new InvalidOp();
            }
        }
    }

    /**
     * Funció que comprova si s'ha arribat a la victòria final i poder continuar al Endgame.
     *
     * @return true si s'ha arribat a la victòria final i false si la partida pot continuar.
     */

    private boolean isEndGame() throws CustomExceptions {
        // The game ends when either side reaches exactly 3 duels.
        if (game.getPlayer().getDuelsGuanyats()==3||game.getPlayer().getDuelsPerduts()==3) {
            return true;
        }else if (game.getPlayer().getDuelsGuanyats()<3||game.getPlayer().getDuelsPerduts()<3) {
            return false;
        }else{
            throw new CustomExceptions("El nombre de duels guanyats o perduts està fora de l'interval esperat");
        }
    }

    /**
     * Funció que comprova si el jugador contrari ha guanyat el duel.
     *
     * @param message missatge que s'ha d'avaluar.
     * @return true si el jugador contrari ha guanyat i false en cas contrari.
     */

    private boolean checkEnemyWin(Message message) {
        // Exact text match, with our name as sent in Hello.
        return message.getData().equals("¡He ganado, " + game.getPlayer().getName() + "!");
    }

    /**
     * Funció que comprova si el jugador ha guanyat el duel.
     *
     * @param message missatge que s'ha d'avaluar.
     * @return true si el jugador ha guanyat i false en cas contrari.
     */

    private boolean checkPlayerWin(Message message) throws CustomExceptions {
        // The expected phrase depends on whether this win ended the game. This relies on playerWin
        // having already counted it.
        if (isEndGame()) {
            return message.getData().equals("¡Has ganado, " + game.getPlayer().getName() + "! Eres tan bueno que podrias luchar contra la Sword Master de la isla Mêlée!");
        } else {
            return message.getData().equals("¡Has ganado, " + game.getPlayer().getName() + "!");
        }
    }



    /**
     * Funció que decideix la réplica contra un insult rebut.
     *
     * @param insult insult rebut.
     * @return  la réplica que es farà.
     */

    public String decideComeback(String insult) {
        Random rand = new Random();
        ArrayList<String> comebackList = game.getPlayer().getLlistaComebacks();
        // If the right comeback is held, it is played. If it is not held, or the lookup throws, a
        // random comeback from the hand is played instead, and an empty hand throws
        // IllegalArgumentException.
        try {
            String rightComeback = game.getInsultsList().getResponse(insult);
            if (comebackList.contains(rightComeback)) {
                return rightComeback;
            }
        } catch (CustomExceptions e) {
        }

        return comebackList.get(rand.nextInt(comebackList.size()));
    }



}
