package utils.messages;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import utils.ComUtils;

/**
 * Operació HASH -> El servidor retorna el hash del secret
 */
public class Hash extends Message {

    //ATRIBUTS
    private String secret;
    /**
     * Raw digest bytes. The sending constructor computes them from the secret. The receiving
     * constructor takes them from the wire, and secret stays null there.
     */
    private byte[] hash;


    /**
     * Constructor de la classe Hash (op2) (per a l'enviament del paquet)
     * @param comUtils
     * @param secret
     */
    public Hash(ComUtils comUtils, String secret) {
        super(comUtils);
        this.secret = secret;

        // If the hash algorithm is unavailable, the error is only printed and the object is still
        // built with hash left null.
        try {
            hash = this.comUtils.generate_hash(secret);
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Error durant la creació del objecte Hash:");
            e.printStackTrace();
        }
    }


    /**
     * Constructor de la classe Hash (op2) (per a la recepció del paquet)
     * @param comUtils
     * @param hash
     */
    public Hash(ComUtils comUtils, byte[] hash) {
        super(comUtils);
        this.hash = hash;
    }


    /**
     * Getter de la dada contenida a Hash (codificat amb l'encoding de comUtils)
     * @return hash com a text
     */
    @Override
    public String getData() {
        // Decodes arbitrary digest bytes as text, which may not round-trip. getHash() keeps the
        // exact bytes.
        return new String(this.hash, this.comUtils.getEncoding());
    }


    /**
     * Getter del secret original
     * @return secret
     */
    public String getSecret() {
        return this.secret;
    }


    /**
     * Getter del hash acompanyant al Hash
     * @return hash
     */
    public byte[] getHash() {
        return this.hash;
    }


    /**
     * Getter del codi d'operació
     * @return codi d'operació
     */
    @Override
    public int getOPCode() {
        return 2;
    }


    /**
     * Getter del tipus de missatge op
     * @return tipus de missatge
     */
    @Override
    public String getType() { return "HASH"; }


    /**
     * Mètode de creació del missatge (per a enviar el paquet)
     */
    @Override
    public void writeMessage() {
        // Overrides the default because the payload is binary: the opcode byte, then write_hash
        // instead of a zero-terminated string. Message.readMessage reads it back with read_hash.
        try {
            this.comUtils.write_byte(getOPCode());
            this.comUtils.write_hash(this.hash);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
