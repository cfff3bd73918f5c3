package utils.messages;

import utils.ComUtils;

/**
 * Operació SHOUT -> No operació - genera una ditxeros
 */
public class Shout extends Message {

    //ATRIBUTS
    private String shout;


    /**
     * Constructor de la classe Shout (op6)
     * @param comUtils
     * @param shout
     */
    public Shout(ComUtils comUtils, String shout) {
        super(comUtils);
        this.shout = shout;
    }


    /**
     * Getter de la dada contenida en el Shout (el missatge de ditxeros)
     * @return shout
     */
    @Override
    public String getData() {
        return this.shout;
    }


    /**
     * Getter del codi d'operació
     * @return codi d'operació
     */
    @Override
    public int getOPCode() {
        // Must match the opcode 6 branch in Message.readMessage. It is sent as this byte followed
        // by the zero-terminated shout text.
        return 6;
    }


    /**
     * Getter del tipus de missatge
     * @return tipus de missatge
     */
    @Override
    public String getType() {
        return "SHOUT";
    }
}
