package utils.exceptions;

import utils.messages.Message;

/**
 * Classe d'excepcions que salta quan s'ha rebut un missatge incomplet
 */
public class IncompleteMessage extends Exception {

    //ATRIBUTS
    private Message msg;


    /**
     * Constructor de la classe amb el missatge d'error per defecte
     */
    public IncompleteMessage() {
        // Uses the same fixed text as the other constructor. No message is attached, so
        // getMissatge() returns null.
        super ("¡Mensaje incompleto, grumete! ¡Hasta la vista!");
    }


    /**
     * Constructor de la classe amb el missatge d'error per defecte i el missatge rebut
     * @param msg
     */
    public IncompleteMessage(Message msg) {
        super ("¡Mensaje incompleto, grumete! ¡Hasta la vista!");
        this.msg = msg;
    }


    /**
     * Getter del missatge
     * @return missatge
     */
    public Message getMissatge() {
        return this.msg;
    }


    /**
     * Getter de l'error
     */
    public String getError() {
        // Fixed text, whichever constructor was used. It is separate from getMessage(), which
        // holds the text shown to the other player.
        return "rebut missatge incomplet";
    }
}
