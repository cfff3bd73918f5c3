package utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Classe que llegeix i escriu les dades del protocol (i dels logs) sobre els streams d'un socket o d'un fitxer
 */
public class ComUtils {

    //ATRIBUTS
    private static final int HASH_LENGTH = 32;
    private final Socket socket;
    private final DataInputStream dataInputStream;
    private final DataOutputStream dataOutputStream;


    /**
     * Constructor amb els streams del socket
     * @param socket
     * @throws IOException
     */
    public ComUtils(Socket socket) throws IOException {
        this(socket, socket.getInputStream(), socket.getOutputStream());
    }


    /**
     * Constructor amb streams propis (l'input pot ser null, com en el Logger)
     * @param inputStream
     * @param outputStream
     * @throws IOException
     */
    public ComUtils(InputStream inputStream, OutputStream outputStream) throws IOException {
        this(null, inputStream, outputStream);
    }

    private ComUtils(Socket socket, InputStream inputStream, OutputStream outputStream) {
        this.socket = socket;
        this.dataInputStream = inputStream == null ? null : new DataInputStream(inputStream);
        this.dataOutputStream = new DataOutputStream(outputStream);
    }


    /**
     * Getter del socket (null si no n'hi ha)
     * @return socket
     */
    public Socket getSocket() {
        return this.socket;
    }


    /**
     * Getter de l'encoding de tots els strings (un byte per caracter)
     * @return encoding
     */
    public Charset getEncoding() {
        return StandardCharsets.ISO_8859_1;
    }


    /**
     * Llegeix un byte (0..255)
     * @return byte llegit
     * @throws IOException (EOFException si l'altre extrem ha tancat)
     */
    public int read_byte() throws IOException {
        return this.dataInputStream.readUnsignedByte();
    }

    public void write_byte(int b) throws IOException {
        this.dataOutputStream.write(b);
        this.dataOutputStream.flush();
    }


    /**
     * Llegeix un enter de 4 bytes (big-endian)
     * @return enter llegit
     * @throws IOException
     */
    public int read_int32() throws IOException {
        return this.dataInputStream.readInt();
    }

    public void write_int32(int number) throws IOException {
        this.dataOutputStream.writeInt(number);
        this.dataOutputStream.flush();
    }


    /**
     * Llegeix un string acabat en un byte 0
     * @return string llegit
     * @throws IOException
     */
    public String read_string_terminated_0() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = read_byte()) != 0) {
            bytes.write(b);
        }
        return new String(bytes.toByteArray(), getEncoding());
    }

    public void write_string_terminated_0(String text) throws IOException {
        this.dataOutputStream.write(text.getBytes(getEncoding()));
        write_byte(0);
    }


    /**
     * Llegeix un hash de 32 bytes
     * @return hash llegit
     * @throws IOException
     */
    public byte[] read_hash() throws IOException {
        byte[] hash = new byte[HASH_LENGTH];
        this.dataInputStream.readFully(hash);
        return hash;
    }

    public void write_hash(byte[] hash) throws IOException {
        this.dataOutputStream.write(hash, 0, HASH_LENGTH);
        this.dataOutputStream.flush();
    }


    /**
     * Genera el hash SHA-256 del string
     * @param text
     * @return hash de 32 bytes
     * @throws NoSuchAlgorithmException
     */
    public byte[] generate_hash(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(getEncoding()));
    }


    /**
     * Escriu els primers size bytes del text al log
     * @param size
     * @param text
     * @throws IOException
     */
    public void write_log(int size, String text) throws IOException {
        this.dataOutputStream.write(text.getBytes(getEncoding()), 0, size);
        this.dataOutputStream.flush();
    }


    /**
     * Tanca el socket, o els streams si no n'hi ha
     */
    public void close() {
        try {
            if (this.socket != null) {
                this.socket.close();
            } else {
                if (this.dataInputStream != null) {
                    this.dataInputStream.close();
                }
                this.dataOutputStream.close();
            }
        } catch (IOException e) {
            System.out.println("Error tancant la connexio: " + e.getMessage());
        }
    }
}
