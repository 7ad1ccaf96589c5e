/*
 * Holds one excursion offer: destinations, title, prices and tariffs as strings, link,
 * free-of-charge and reduction texts, description and photos. Photos arrive as one '#'-separated
 * string and are split into an array; the other fields are plain accessors.
 */
package com.dalbetec.object;

import java.util.ArrayList;

public class Excursion {
	
	 private int Id;
	 private ArrayList<ExcursionDestination> Excursions;
	 private String Titre;
	 private String PrixMin;
	 private String Tarifs;
	 private String Link;
	 private String Gratuite;
	 private String Reduction;
	 private String Description;
	 private String[] Photos;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getTitre() {
		return Titre;
	}

	public void setTitre(String titre) {
		Titre = titre;
	}

	public String getPrixMin() {
		return PrixMin;
	}

	public void setPrixMin(String prixMin) {
		PrixMin = prixMin;
	}

	public String getTarifs() {
		return Tarifs;
	}

	public void setTarifs(String tarifs) {
		Tarifs = tarifs;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public String getGratuite() {
		return Gratuite;
	}

	public void setGratuite(String gratuite) {
		Gratuite = gratuite;
	}

	public String getReduction() {
		return Reduction;
	}

	public void setReduction(String reduction) {
		Reduction = reduction;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String[] getPhotos() {
		return Photos;
	}

	/**
	 * "a.jpg#b.jpg" becomes two entries. A null argument throws NullPointerException, and
	 * getPhotos returns null until this runs.
	 */
	public void setPhotos(String photos) {
		Photos = photos.split("#");
	}


	public ArrayList<ExcursionDestination> getExcursions() {
		return Excursions;
	}

	public void setExcursions(ArrayList<ExcursionDestination> excursions) {
		Excursions = excursions;
	}
}
