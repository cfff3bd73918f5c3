package utils.messages;

import java.io.IOException;

import utils.ComUtils;
import utils.exceptions.InvalidOp;

/**
 * Classe abstracte que genera i interpreta els missatges que s'envïen
 */
public abstract class Message {


    //ATRIBUTS
    protected ComUtils comUtils;


    /**
     * Mètode que realitza la lectura de missatges rebuts i determina el seu tipus
     * @param comUtils
     * @return missatge creat amb el tipus detectat
     * @throws IOException
     * @throws InvalidOp
     */
    public static Message readMessage(ComUtils comUtils) throws IOException, InvalidOp {
        // One byte selects the type. Each branch then reads the payload in the same order that
        // class's writeMessage writes it.
        int opcode = comUtils.read_byte();

        if(opcode == 1) {
            int id = comUtils.read_int32();
            String name = comUtils.read_string_terminated_0();

            return new Hello(comUtils, id, name);

        } else if (opcode == 2) {
            // Hash is the only payload not read as a zero-terminated string.
            byte[] hash = comUtils.read_hash();

            return new Hash(comUtils, hash);

        } else if (opcode == 3) {
            String secret = comUtils.read_string_terminated_0();

            return new Secret(comUtils, secret);

        } else if (opcode == 4) {
            String insult = comUtils.read_string_terminated_0();

            return new Insult(comUtils, insult);

        } else if (opcode == 5) {
            String replica = comUtils.read_string_terminated_0();

            return new Comeback(comUtils, replica);

        } else if (opcode == 6) {
            String shout = comUtils.read_string_terminated_0();

            return new Shout(comUtils, shout);

        } else if (opcode == 7) {
            String error = comUtils.read_string_terminated_0();

            return new Error(comUtils, error);

        } else {
            // The bytes after an unknown opcode are left unread, and the exception carries no
            // message.
            throw new InvalidOp();
        }
    }


    /**
     * Constructor de message
     * @param comUtils
     */
    public Message(ComUtils comUtils) {
        this.comUtils = comUtils;
    }


    /**
     * Getter de la dada del missatge
     * @return composició del missatge
     */
    public abstract String getData();


    /**
     * Getter del codi d'operació del missatge
     * @return codi d'operació
     */
    public abstract int getOPCode();


    /**
     * Getter del tipus de missatge
     */
    public abstract String getType();


    /**
     * Mètode de creació del missatge (per a enviar el paquet)
     */
    public void writeMessage() {
        // Default wire form for text payloads is the opcode byte, then getData() zero-terminated.
        // Hello and Hash override it. An IOException is only printed, so the caller is not told
        // the send failed.
        try {
            this.comUtils.write_byte(getOPCode());
            this.comUtils.write_string_terminated_0(getData());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
