/*
 * Collects one hotel booking request field by field, as text, for the sender to read back. For
 * each room type there is a group of four values (room count, adults, children, arrangement),
 * repeated in parallel for single, double, triple and quadruple rooms. Nothing is validated or
 * parsed, and unset fields stay null.
 */
package com.dalbetec.object;

/**
 * A hotel booking request as the form fills it, sent by ReservationManager.sendReservationHotels.
 * Every value is text: counts, ids and list positions included.
 */
public class MailReservationHotel {

	/**
	 * Promotion id as text, kept next to hotelId; this class does not check that the two belong
	 * together.
	 */
	private String promoId;
	private String hotelId;
	/**
	 * Reference stored as given; this class neither generates nor checks it.
	 */
	private String referenceReservation;
	/**
	 * Arrival date as text, with no format enforced; nothing here works out an end date from it
	 * and nbNuitees.
	 */
	private String dateArrivee;
	/**
	 * Night count as text. It is never parsed here, so a non-numeric value is accepted.
	 */
	private String nbNuitees;
	/**
	 * Single-room group: rooms, adults, children and arrangement, each kept apart from the other
	 * room types.
	 */
	private String nbChambreSingle;
	private String nbAdultesSingle;
	private String nbEnfantsSingle;
	/**
	 * Each room type has its own arrangement, so different board choices can be asked for in one
	 * request.
	 */
	private String arrangementSingle;
	/**
	 * Double-room group, with the same four values as the single group.
	 */
	private String nbChambreDouble;
	private String nbAdultesDouble;
	private String nbEnfantsDouble;
	private String arrangementDouble;
	/**
	 * Triple-room group, with the same layout.
	 */
	private String nbChambreTriple;
	private String nbAdultesTriple;
	private String nbEnfantsTriple;
	private String arrangementTriple;
	/**
	 * Quadruple-room group, with the same layout.
	 */
	private String nbChambreQuadruple;
	private String nbAdultesQuadruple;
	private String nbEnfantsQuadruple;
	private String arrangementQuadruple;
	/**
	 * Guest contact block, stored as entered; email and tel are not checked for format.
	 */
	private String civilite;
	private String nom;
	private String prenom;
	private String email;
	private String tel;
	private String adresse;
	/**
	 * Country and city are separate text fields, and neither is tied to the hotel's own country.
	 */
	private String pays;
	private String ville;
	/**
	 * Free text, null until setRemarque is called.
	 */
	private String remarque;
	/**
	 * Payment choice stored as text; no list of allowed values is kept here.
	 */
	private String payement;

	public String getPromoId() {
		return promoId;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getReferenceReservation() {
		return referenceReservation;
	}

	public void setReferenceReservation(String referenceReservation) {
		this.referenceReservation = referenceReservation;
	}

	public String getDateArrivee() {
		return dateArrivee;
	}

	public void setDateArrivee(String dateArrivee) {
		this.dateArrivee = dateArrivee;
	}

	public String getNbNuitees() {
		return nbNuitees;
	}

	public void setNbNuitees(String nbNuitees) {
		this.nbNuitees = nbNuitees;
	}

	public String getNbChambreSingle() {
		return nbChambreSingle;
	}

	/**
	 * Each setter only stores its value; calling one twice keeps the last value.
	 */
	public void setNbChambreSingle(String nbChambreSingle) {
		this.nbChambreSingle = nbChambreSingle;
	}

	public String getNbAdultesSingle() {
		return nbAdultesSingle;
	}

	public void setNbAdultesSingle(String nbAdultesSingle) {
		this.nbAdultesSingle = nbAdultesSingle;
	}

	public String getNbEnfantsSingle() {
		return nbEnfantsSingle;
	}

	public void setNbEnfantsSingle(String nbEnfantsSingle) {
		this.nbEnfantsSingle = nbEnfantsSingle;
	}

	public String getArrangementSingle() {
		return arrangementSingle;
	}

	public void setArrangementSingle(String arrangementSingle) {
		this.arrangementSingle = arrangementSingle;
	}

	public String getNbChambreDouble() {
		return nbChambreDouble;
	}

	public void setNbChambreDouble(String nbChambreDouble) {
		this.nbChambreDouble = nbChambreDouble;
	}

	public String getNbAdultesDouble() {
		return nbAdultesDouble;
	}

	public void setNbAdultesDouble(String nbAdultesDouble) {
		this.nbAdultesDouble = nbAdultesDouble;
	}

	public String getNbEnfantsDouble() {
		return nbEnfantsDouble;
	}

	public void setNbEnfantsDouble(String nbEnfantsDouble) {
		this.nbEnfantsDouble = nbEnfantsDouble;
	}

	public String getArrangementDouble() {
		return arrangementDouble;
	}

	public void setArrangementDouble(String arrangementDouble) {
		this.arrangementDouble = arrangementDouble;
	}

	public String getNbChambreTriple() {
		return nbChambreTriple;
	}

	public void setNbChambreTriple(String nbChambreTriple) {
		this.nbChambreTriple = nbChambreTriple;
	}

	public String getNbAdultesTriple() {
		return nbAdultesTriple;
	}

	public void setNbAdultesTriple(String nbAdultesTriple) {
		this.nbAdultesTriple = nbAdultesTriple;
	}

	public String getNbEnfantsTriple() {
		return nbEnfantsTriple;
	}

	public void setNbEnfantsTriple(String nbEnfantsTriple) {
		this.nbEnfantsTriple = nbEnfantsTriple;
	}

	public String getArrangementTriple() {
		return arrangementTriple;
	}

	public void setArrangementTriple(String arrangementTriple) {
		this.arrangementTriple = arrangementTriple;
	}

	public String getNbChambreQuadruple() {
		return nbChambreQuadruple;
	}

	public void setNbChambreQuadruple(String nbChambreQuadruple) {
		this.nbChambreQuadruple = nbChambreQuadruple;
	}

	public String getNbAdultesQuadruple() {
		return nbAdultesQuadruple;
	}

	public void setNbAdultesQuadruple(String nbAdultesQuadruple) {
		this.nbAdultesQuadruple = nbAdultesQuadruple;
	}

	public String getNbEnfantsQuadruple() {
		return nbEnfantsQuadruple;
	}

	public void setNbEnfantsQuadruple(String nbEnfantsQuadruple) {
		this.nbEnfantsQuadruple = nbEnfantsQuadruple;
	}

	public String getArrangementQuadruple() {
		return arrangementQuadruple;
	}

	public void setArrangementQuadruple(String arrangementQuadruple) {
		this.arrangementQuadruple = arrangementQuadruple;
	}

	public String getCivilite() {
		return civilite;
	}

	public void setCivilite(String civilite) {
		this.civilite = civilite;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public String getPays() {
		return pays;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public String getVille() {
		return ville;
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

	public String getRemarque() {
		return remarque;
	}

	public void setRemarque(String remarque) {
		this.remarque = remarque;
	}

	public String getPayement() {
		return payement;
	}

	public void setPayement(String payement) {
		this.payement = payement;
	}
}
