/*
 * Gathers a flight ticket request as text fields set one by one, then read back when the request
 * is sent. Nothing here checks, parses or trims a value: counts, dates and codes stay strings, and
 * any field left unset is null. tel has a setter but no getter, so it is stored but can't be read
 * back through this class.
 */
package com.dalbetec.object;

/**
 * A ticket request as the form fills it, sent by ReservationManager.sendReservationBilleterie.
 */
public class MailBilletrie {

	/**
	 * Flight type as free text; no list of values is enforced here.
	 */
	private String typeVol;
	private String depart;
	private String arrive;
	private String classe;
	/**
	 * Dates as whatever text the form gives; no format is checked, and nothing checks that the
	 * return comes after the departure.
	 */
	private String dateDepart;
	private String dateRetour;
	/**
	 * Passenger counts by category, kept as text; a non-numeric value is stored as it is.
	 */
	private String nbJeune;
	private String nbEtudiant;
	private String nbAdulte;
	private String nbEnfant;
	private String nbBebe;
	/**
	 * Passport number and CIN are separate fields, and this class requires neither of them.
	 */
	private String numPassport;
	private String CIN;
	/**
	 * Preferred carrier as text; null when it is left unset.
	 */
	private String companyPrefere;
	private String civilite;
	private String nom;
	private String prenom;
	private String tel;
	private String email;
	private String adresse;
	private String ville;

	public String getTypeVol() {
		return typeVol;
	}

	public void setTypeVol(String typeVol) {
		this.typeVol = typeVol;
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

	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	public String getDateDepart() {
		return dateDepart;
	}

	public void setDateDepart(String dateDepart) {
		this.dateDepart = dateDepart;
	}

	public String getDateRetour() {
		return dateRetour;
	}

	public void setDateRetour(String dateRetour) {
		this.dateRetour = dateRetour;
	}

	public String getNbJeune() {
		return nbJeune;
	}

	public void setNbJeune(String nbJeune) {
		this.nbJeune = nbJeune;
	}

	public String getNbEtudiant() {
		return nbEtudiant;
	}

	public void setNbEtudiant(String nbEtudiant) {
		this.nbEtudiant = nbEtudiant;
	}

	public String getNbAdulte() {
		return nbAdulte;
	}

	public void setNbAdulte(String nbAdulte) {
		this.nbAdulte = nbAdulte;
	}

	public String getNbEnfant() {
		return nbEnfant;
	}

	public void setNbEnfant(String nbEnfant) {
		this.nbEnfant = nbEnfant;
	}

	public String getNbBebe() {
		return nbBebe;
	}

	public void setNbBebe(String nbBebe) {
		this.nbBebe = nbBebe;
	}

	public String getNumPassport() {
		return numPassport;
	}

	public void setNumPassport(String numPassport) {
		this.numPassport = numPassport;
	}

	public String getCIN() {
		return CIN;
	}

	public void setCIN(String CIN) {
		this.CIN = CIN;
	}

	public String getCompanyPrefere() {
		return companyPrefere;
	}

	public void setCompanyPrefere(String companyPrefere) {
		this.companyPrefere = companyPrefere;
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

	/**
	 * Write-only: there is no getTel, so no method of this class returns what is stored here.
	 */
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
}
