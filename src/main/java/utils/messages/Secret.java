package utils.messages;

import utils.ComUtils;

/**
 * Operació SECRET -> El client envía el secret
 */
public class Secret extends Message {

    //ATRIBUTS
    private String secret;


    /**
     * Constructor de la classe Secret (op3)
     * @param comUtils
     * @param secret
     */
    public Secret(ComUtils comUtils, String secret) {
        super(comUtils);
        this.secret = secret;
    }


    /**
     * Getter de la dada contenida al Secret (el secret)
     * @return secret
     */
    @Override
    public String getData() {
        return this.secret;
    }


    /**
     * Getter del codi d'operació
     * @return codi d'operació
     */
    @Override
    public int getOPCode() {
        // Must match the opcode 3 branch in Message.readMessage. It is sent as this byte followed
        // by the zero-terminated secret.
        return 3;
    }


    /**
     * Getter del tipus de missatge
     * @return tipus de missatge
     */
    @Override
    public String getType() {
        return "SECRET";
    }
}
