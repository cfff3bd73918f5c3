package utils.messages;

import utils.ComUtils;

/**
 * Operació ERROR -> No operació - error
 */
public class Error extends Message {

    //ATRIBUTS
    private String error;


    /**
     * Constructor de la classe Error (op7)
     * @param comUtils
     * @param error
     */
    public Error(ComUtils comUtils, String error) {
        super(comUtils);
        this.error = error;
    }


    /**
     * Getter de la dada contenida en l'Error (l'error)
     * @return error
     */
    @Override
    public String getData() {
        return this.error;
    }


    /**
     * Getter del codi d'operació
     * @return codi d'operació
     */
    @Override
    public int getOPCode() {
        // Must match the opcode 7 branch in Message.readMessage. It is sent as this byte followed
        // by the zero-terminated error text.
        return 7;
    }


    /**
     * Getter del tipus de missatge
     * @return tipus de missatge
     */
    @Override
    public String getType() {
        return "ERROR";
    }
}
