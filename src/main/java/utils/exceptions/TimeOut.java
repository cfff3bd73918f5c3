package utils.exceptions;

/**
 * Classe d'excepcions que salta quan sha esgotat el temps d'espera per rebre dades
 */
public class TimeOut extends Exception {

    /**
     * Constructor
     */
    public TimeOut() {
        // Fixed text. There is no constructor taking a cause or a custom message.
        super ("¡Me he candado de esperar tus mensajes, mequetrefe! ¡Hasta la vista!");
    }
}
