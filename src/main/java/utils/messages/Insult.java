package utils.messages;

import utils.ComUtils;

/**
 * Operació INSULT -> No operació - genera un insult
 */
public class Insult extends Message {

    //ATRIBUTS
    private String insult;


    /**
     * Constructor de la classe Insult (op4)
     * @param comUtils
     * @param insult
     */
    public Insult(ComUtils comUtils, String insult) {
        super(comUtils);
        this.insult = insult;
    }


    /**
     * Getter de la dada contenida al Insult (l'insult)
     * @return insult
     */
    @Override
    public String getData() {
        return this.insult;
    }


    /**
     * Getter del codi d'operació
     * @return codi d'operació
     */
    @Override
    public int getOPCode() {
        // Must match the opcode 4 branch in Message.readMessage. It is sent as this byte followed
        // by the zero-terminated insult.
        return 4;
    }


    /**
     * Getter del tipus de missatge
     * @return tipus de missatge
     */
    @Override
    public String getType() {
        return "INSULT";
    }
}
