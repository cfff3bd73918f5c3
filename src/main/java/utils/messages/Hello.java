package utils.messages;

import java.io.IOException;

import utils.ComUtils;

/**
 * Operació HELLO -> Informa l'identificador del grumet i la seva identitat
 */
public class Hello extends Message {

    //ATRIBUTS
    private String name;
    private int id;


    /**
     * Constructor de Hello (op1) (per a l'enviament del paquet)
     * @param comUtils
     * @param name
     * @param id
     */
    public Hello(ComUtils comUtils, String name, int id)  {
        super(comUtils);
        this.name = name;
        this.id = id;
    }


    /**
     * Constructor de Hello (op1) (per a la recepció del paquet)
     * @param comUtils
     * @param id
     * @param name
     */
    public Hello(ComUtils comUtils, int id, String name)  {
        // Differs from the sending constructor only in parameter order (int, String).
        // Message.readMessage uses this one.
        super(comUtils);
        this.id = id;
        this.name = name;
    }


    /**
     * Getter del id de Hello
     * @return id
     */
    public int getId() {
        return this.id;
    }


    /**
     * Getter del nom de l'usuari contingut en Hello (dada)
     * @return nom
     */
    @Override
    public String getData() {
        return this.name;
    }


    /**
     * Getter del codi d'operació
     * @return codi d'operació
     */
    @Override
    public int getOPCode() {
        return 1;
    }


    /**
     * Getter del tipus de missatge
     * @return tipus de missatge
     */
    @Override
    public String getType() { return "HELLO"; }


    /**
     * Mètode de creació del missatge (per a enviar el paquet)
     */
    @Override
    public void writeMessage() {
        // Wire order is opcode byte, 32-bit id, then the zero-terminated name. This must match the
        // reads for opcode 1 in Message.readMessage.
        try {
            this.comUtils.write_byte(getOPCode());
            this.comUtils.write_int32(this.id);
            this.comUtils.write_string_terminated_0(this.name);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
