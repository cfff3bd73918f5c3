/*
 * Holds a fixed set of sixteen insults and sixteen comebacks, paired by array position, and
 * answers which comeback matches a given insult. The constructor builds both lists and a map from
 * each insult to the comeback at the same index, and getResponse looks the answer up in that map.
 * The getters hand out the live lists and map, so changes a caller makes to them show up in every
 * later lookup and in getLength.
 */
package utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import utils.exceptions.CustomExceptions;

/**
 * Classe de la llista d'insults que mantenen servidor i client per al seu joc
 */
public class InsultList {

    private ArrayList<String> insults;
    private ArrayList<String> comebacks;
    private Map<String, String> diccionari;

    /**
     * Constructor
     */
    public InsultList() {
        // Order matters: the insult at index i is answered by the comeback at index i of the next
        // array, so entries must be added, removed or reordered in both arrays together.
        String[] insult = {
                "¿Has dejado ya de usar pañales?",
                "¡No hay palabras para describir lo asqueroso que eres!",
                "¡He hablado con simios más educados que tu!",
                "¡Llevarás mi espada como si fueras un pincho moruno!",
                "¡Luchas como un ganadero!",
                "¡No pienso aguantar tu insolencia aquí sentado!",
                "¡Mi pañuelo limpiará tu sangre!",
                "¡Ha llegado tu HORA, palurdo de ocho patas!",
                "¡Una vez tuve un perro más listo que tu!",
                "¡Nadie me ha sacado sangre jamás, y nadie lo hará!",
                "¡Me das ganas de vomitar!",
                "¡Tienes los modales de un mendigo!",
                "¡He oído que eres un soplón despreciable!",
                "¡La gente cae a mis pies al verme llegar!",
                "¡Demasiado bobo para mi nivel de inteligencia!",
                "Obtuve esta cicatriz en una batalla a muerte!"};
        insults = new ArrayList<>(Arrays.asList(insult));

        String[] comeback = {
                "¿Por qué? ¿Acaso querías pedir uno prestado?",
                "Sí que las hay, sólo que nunca las has aprendido.",
                "Me alegra que asistieras a tu reunión familiar diaria.",
                "Primero deberías dejar de usarla como un plumero.",
                "Qué apropiado, tú peleas como una vaca.",
                "Ya te están fastidiando otra vez las almorranas, ¿Eh?",
                "Ah, ¿Ya has obtenido ese trabajo de barrendero?",
                "Y yo tengo un SALUDO para ti, ¿Te enteras?",
                "Te habrá enseñado todo lo que sabes.",
                "¿TAN rápido corres?",
                "Me haces pensar que alguien ya lo ha hecho.",
                "Quería asegurarme de que estuvieras a gusto conmigo.",
                "Qué pena me da que nadie haya oído hablar de ti",
                "¿Incluso antes de que huelan tu aliento?",
                "Estaría acabado si la usases alguna vez.",
                "Espero que ya hayas aprendido a no tocarte la nariz."};
        comebacks = new ArrayList<>(Arrays.asList(comeback));


        // Pairs by index, so i=4 maps "¡Luchas como un ganadero!" to "Qué apropiado, tú peleas
        // como una vaca.". Collectors.toMap throws IllegalStateException on a duplicate key, so
        // two identical insults would make the constructor fail, and a comeback array shorter than
        // the insult array throws ArrayIndexOutOfBoundsException.
        diccionari = IntStream.range(0, insult.length)
                .boxed()
                .collect(Collectors.toMap(i -> insult[i], i -> comeback[i]));
    }


    /**
     * Getter llista d'insults
     * @return llista d'insults
     */
    public ArrayList<String> getInsults() { return insults; }


    /**
     * Getter llista de comebacks
     * @return llista de comebacks
     */
    public ArrayList<String> getComebacks() { return comebacks; }


    /**
     * Getter diccionari d'insults
     * @return diccionari d'insults
     */
    public Map<String, String> getDiccionari() { return diccionari; }


    /**
     * Getter resposta al insult demanat
     * @return resposta al insult demanat
     * @throws CustomExceptions si no existeix l'insult a la llista
     */
    public String getResponse(String insult) throws CustomExceptions {
        // No stored comeback is null, so a null from get means the insult is absent; the match is
        // on the exact string, punctuation and accents included.
        if (diccionari.get(insult) != null) {
            return diccionari.get(insult);
        } else {
            throw new CustomExceptions("INSULT " + insult + " DOESN'T EXIST");
        }
    }


    /**
     * Getter longitud de la llista d'insults
     * @return longitud de la llista d'insults
     */
    public int getLength() {
        // Counts the insult list, not the map; it is sixteen unless a caller changes that list.
        return insults.size();
    }
}
