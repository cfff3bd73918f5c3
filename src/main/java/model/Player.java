/*
 * Holds one player's server-side state: identity (name, id, secret), the opponent's name and id,
 * who moves first, and per-round duel counts with lists of insults and comebacks. Game keeps one
 * instance and clears the round data through resetInsults.
 */
package model;

import java.util.ArrayList;
import java.security.SecureRandom;

public class Player {
	private String name;
	private int id;
	private String secret;
	private int duelsGuanyats;
	private int duelsPerduts;
	private ArrayList<String> llistaInsults;
	private ArrayList<String> llistaComebacks;
	/**
	 * Stays false until setFirst is called.
	 */
	private boolean first;
	
	private String nomContrincant;
	private int idContrincant;
	
	public Player(String name) { //Constructor del player que sols es definex el seu nom
		this.name = name;
		this.duelsGuanyats = 0;
		this.duelsPerduts = 0;
		this.llistaInsults =  new ArrayList<String>();
		this.llistaComebacks = new ArrayList<String>();
		// The id can be any int, including negatives; the secret is the decimal text of a second
		// random int, so -42 gives "-42".
		SecureRandom rand = new SecureRandom();
		this.id = rand.nextInt(); //Li generem el seu id
		this.secret = String.valueOf(rand.nextInt()); //Li generem el seu secret
	}
	
	/**
	 * Clears only round data; name, id, secret, turn order and opponent fields are kept, so a new
	 * round keeps the same identity.
	 */
	public void resetInsults() {
		this.llistaInsults = new ArrayList<String>();
		this.llistaComebacks = new ArrayList<String>();
		this.duelsGuanyats = 0;
		this.duelsPerduts = 0;
	}
	
	public String getName() {  //Retornem el nom del player
		return name;
	}
	
	public void setName(String nom) {  //Definim el nom del player
		this.name = nom;
	}
	
	public int getId() {  //Retornem el id del player
		return this.id;
	}
	
	public String getSecret() {  //Retornem el secret del player
		return this.secret;
	}
	
	public boolean isFirst() { // Si el jugador te el primer torn o el segon
		return this.first;
	}
	
	public void setFirst(boolean first) {
		this.first = first;
	}
	
	public int getDuelsGuanyats() {
		return this.duelsGuanyats;
	}
	
	public void addDuelsGuanyats() {
		this.duelsGuanyats++;
	}
	
	public int getDuelsPerduts() {
		return this.duelsPerduts;
	}
	
	public void addDuelsPerduts() {
		this.duelsPerduts++;
	}
	
	public void resetDuelsGuanyats() {
		this.duelsGuanyats = 0;
	}
	
	public void resetDuelsPerduts() {
		this.duelsPerduts = 0;
	}
	
	/**
	 * Returns the live list, so callers that add to it change this player; a reset swaps in a new
	 * list and leaves earlier references on the old one.
	 */
	public ArrayList<String> getLlistaInsults() {
		return this.llistaInsults;
	}
	
	public ArrayList<String> getLlistaComebacks() {
		return this.llistaComebacks;
	}

	public void resetLlistaInsults() {
		this.llistaInsults =  new ArrayList<String>();
	}
	
	public void resetLlistaComebacks() {
		this.llistaComebacks = new ArrayList<String>();
	}
	
	public void addInsult(String insult) {
		this.llistaInsults.add(insult);
	}
	
	public void addComeback(String comeback) {
		this.llistaComebacks.add(comeback);
	}

	public String getNomContrincant() {
		return this.nomContrincant;
	}

	public void setNomContrincant(String nom) {
		this.nomContrincant = nom;
	}
	
	public void setIDContrincant(int id) {
		this.idContrincant = id;
	}
	
	public int getIdContrincant() {
		return this.idContrincant;
	}
	
	/**
	 * Overwrites the random id set by the constructor.
	 */
	public void setID(int id) {
		this.id = id;
	}
	
	public void setSecret(String secret) {
		this.secret = secret;
	}

}
