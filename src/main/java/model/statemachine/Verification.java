package model.statemachine;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import model.Game;
import model.Player;

import utils.exceptions.CustomExceptions;
import utils.exceptions.InvalidOp;
import utils.exceptions.TimeOut;
import utils.messages.Hash;
import utils.messages.Message;
import utils.messages.Secret;

/**
 * Classe que implementa l'estat de verificació dins la màquina d'estats de la partida.
 * Aquest estat s'encarrega d'enviar els hashes i els secrets al contrincant cada cop que es necessiti,
 * l'estat també és l'encarregat de determinar amb les ID quin serà el primer jugador.
 */

public class Verification implements StateStrategy{

    private final Game game;

    public Verification(Game game){
        this.game = game;
    }

    /**
     * Implementació del mètode executeState de la interfície StateStrategy.
     * Durant els hashs i els secrets s'encarregarà de verificar que la comunicació estigui sent segura correctament,
     * En aquest estat es decidirà qui és el primer jugador amb la suma dels dos secrets i es donarà l'estat de Duel.
     */


    @Override
    public void executeState() throws CustomExceptions, NoSuchAlgorithmException, InvalidOp, TimeOut {

        // INICI DE LA VERIFICACIÓ
        Player player = game.getPlayer();

        //Intercanviem hashos i secrets perquè cliento i servidor compareixin.
        Hash hashReply = processHash(player);
        // The opponent's hash arrives before its secret. Recomputing the hash from the revealed
        // secret checks that the secret was not changed after our own was sent.
        byte[] hashContrincant = hashReply.getHash();
        Secret secretReply = processSecret(player);
        byte[] hashGenerat = game.getComUtils().generate_hash(secretReply.getData());

        if(Arrays.equals(hashContrincant, hashGenerat)){

            // Both secrets must be decimal integer strings, or parseInt throws
            // NumberFormatException. Example: 3 + 5 = 8 is even, so the lower ID attacks first; 3
            // + 4 = 7 is odd, so the higher ID does.
            int sumaID = Integer.parseInt(player.getSecret()) + Integer.parseInt(secretReply.getData());
            // An odd negative sum gives -1 and still takes the odd branch, and int wrap-around
            // keeps the parity, so both sides reach the same result.
            if((sumaID % 2) == 0){
                if (player.getId() < player.getIdContrincant()) {
                    player.setFirst(true);
                }
                else if (player.getId() > player.getIdContrincant()) {
                    player.setFirst(false);
                }
                else {
                    // Equal IDs leave no way to pick an attacker, so verification fails.
                    throw new CustomExceptions("Both players have same ID");
                }
            }else{
                if (player.getId() < player.getIdContrincant()) {
                    player.setFirst(false);
                }
                else if (player.getId() > player.getIdContrincant()) {
                    player.setFirst(true);
                }
                else {
                    throw new CustomExceptions("Both players have same ID");
                }
            }
            game.setState(State.DUEL);
        }else{
            throw new CustomExceptions("HASH MATCHING ERROR.");
        }
    }
    /**
     * Funció que rep i gestiona el missatge Hash, juntament amb la lògica interna.
     *
     * @param player instància del jugador per validar que el contrincant està fent bé la verificació.
     */

    private Hash processHash(Player player) throws CustomExceptions, InvalidOp, TimeOut {

        Message hashMSG = new Hash(game.getComUtils(), player.getSecret());
        // Our hash is sent before the opponent's is read, the same order as the secrets that
        // follow.
        hashMSG.writeMessage();

        Message reply = game.getTimeout().readMessage(game, game.getComUtils(),300000,60000);

        if(reply instanceof Hash){
            Hash hashReply = (Hash) reply;
            //Save logs
            game.getLogger().logHash("C", hashReply.getType(), hashReply.getData());
            game.getLogger().logHash("S", hashMSG.getType(), hashMSG.getData());
            return hashReply;
        }else{
            throw new InvalidOp();
        }
    }
    /**
     * Funció que rep i gestiona el missatge Secret, juntament amb la lògica interna.
     *
     * @param player instància del jugador per validar que el contrincant està fent bé la verificació.
     */

    private Secret processSecret(Player player) throws InvalidOp, TimeOut, CustomExceptions {
        Message secretMSG = new Secret(game.getComUtils(), player.getSecret());
        secretMSG.writeMessage();

        Message reply = game.getTimeout().readMessage(game, game.getComUtils(),300000,60000);

        if(reply instanceof Secret){
            Secret secretReply = (Secret) reply;
            //Save logs
            game.getLogger().logSecret("C", secretReply.getType(), secretReply.getData());
            game.getLogger().logSecret("S", secretMSG.getType(), secretMSG.getData());
            return secretReply;
        }else{
            throw new InvalidOp();
        }
    }


}
