/*
 * Carries one transfer request as text fields: provider and vehicle category, count, route, date
 * and time, then the client's contact block, a remark and the payment choice. Each setter stores
 * its value with no check, and each getter returns it unchanged, or null if it was never set.
 */
package com.dalbetec.object;

/**
 * A transfer request as the form fills it, sent by ReservationManager.sendReservationTransfert.
 */
public class MailTransfert {

	private String organisme;
	private String categorie;
	/**
	 * Count as text, never parsed here, so a non-numeric value is kept as it is.
	 */
	private String nombre;
	/**
	 * Departure and arrival places as free text; nothing compares them, so they may be equal.
	 */
	private String depart;
	private String arrive;
	/**
	 * Date and time are separate strings; nothing here combines or checks them.
	 */
	private String date;
	private String heure;
	private String nom;
	private String prenom;
	private String tel;
	private String email;
	private String adresse;
	private String ville;
	private String remarque;
	/**
	 * Spelled paiement here but payement in MailReservationHotel, so code that copies between the
	 * two forms must map the name.
	 */
	private String paiement;

	public String getOrganisme() {
		return organisme;
	}

	public void setOrganisme(String organisme) {
		this.organisme = organisme;
	}

	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getArrive() {
		return arrive;
	}

	public void setArrive(String arrive) {
		this.arrive = arrive;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHeure() {
		return heure;
	}

	public void setHeure(String heure) {
		this.heure = heure;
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

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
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

	public String getPaiement() {
		return paiement;
	}

	public void setPaiement(String paiement) {
		this.paiement = paiement;
	}
}
