package utils.exceptions;

/**
 * Classe d'excepció genèrica amb un missatge propi
 */
public class CustomExceptions extends Exception {

    /**
     * Constructor de la classe amb el missatge de l'excepció
     */
    public CustomExceptions(String msg) {
        // getMessage() returns the given text unchanged.
        super(msg);
    }
}
