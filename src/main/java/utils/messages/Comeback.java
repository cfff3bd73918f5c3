package utils.messages;

import utils.ComUtils;

/**
 * Operació COMEBACK -> No operació - réplica insult
 */
public class Comeback extends Message {

    //ATRIBUTS
    private String comeback;


    /**
     * Constructor de la classe Comeback (op5)
     * @param comUtils
     * @param comeback
     */
    public Comeback(ComUtils comUtils, String comeback) {
        super(comUtils);
        this.comeback = comeback;
    }


    /**
     * Getter de la dada contenida en el Comeback (la seva resposta )
     * @return comeback
     */
    @Override
    public String getData() {
        return this.comeback;
    }


    /**
     * Getter del codi d'operació
     * @return codi d'operació
     */
    @Override
    public int getOPCode() {
        // Must match the opcode 5 branch in Message.readMessage. The inherited writeMessage sends
        // this byte and then the comeback as a zero-terminated string.
        return 5;
    }


    /**
     * Getter del tipus de missatge
     * @return tipus de missatge
     */
    @Override
    public String getType() {
        return "COMEBACK";
    }
}
