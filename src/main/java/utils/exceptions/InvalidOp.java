package utils.exceptions;

import utils.messages.Message;

/**
 * Classe d'excepcions que salta quan les dades rebudes no s'ajusten a les operacions acceptats
 */
public class InvalidOp extends Exception {

    //ATRIBUTS
    private Message msg;


    /**
     * Constructor
     */
    public InvalidOp() {
        // Message.readMessage uses this constructor for an unknown opcode, so getMissatge() then
        // returns null.
        super ("¡ Código de operación inválido, marinero de agua dulce! ¡Hasta la vista!");
    }


    /**
     * Constructor
     * @param msg
     */
    public InvalidOp(Message msg) {
        super ("¡ Código de operación inválido, marinero de agua dulce! ¡Hasta la vista!");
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
     * @return error
     */
    public String getError() {
        // Fixed description, independent of the user-facing text passed to Exception.
        return "Les dades rebudes no son vàlides";
    }
}
