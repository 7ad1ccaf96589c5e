/*
 * Holds one charter offer as plain fields with getters and setters and no checks. Every reference
 * field stays null until it is set, and arrays are stored and returned as given.
 */
package com.dalbetec.object;

/**
 * One charter flight offer: route, description, tariff, departure dates and photos.
 */
public class Charter {

	private int idCharter;
	private String titre;
	private String parcours;
	private String link;
	private String description;
	private String tarification;
	/**
	 * Stays null when the web service gives no dates; FicheCharter then offers no booking.
	 */
	private String[] dates;
	/**
	 * Null until setPhotos is called, like every other reference field here.
	 */
	private String[] photos;

	public int getIdCharter() {
		return idCharter;
	}

	public void setIdCharter(int idCharter) {
		this.idCharter = idCharter;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getParcours() {
		return parcours;
	}

	public void setParcours(String parcours) {
		this.parcours = parcours;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTarification() {
		return tarification;
	}

	public void setTarification(String tarification) {
		this.tarification = tarification;
	}

	public String[] getDates() {
		return dates;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through getDates.
	 */
	public void setDates(String[] dates) {
		this.dates = dates;
	}

	public String[] getPhotos() {
		return photos;
	}

	public void setPhotos(String[] photos) {
		this.photos = photos;
	}
}
