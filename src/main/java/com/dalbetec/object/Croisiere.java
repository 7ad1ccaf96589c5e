/*
 * Holds one cruise offer: its destinations, title, link, free-of-charge and reduction texts,
 * description, prices and period kept as strings, a photo list, an is_promo flag and an optional
 * PromoCroisiere. Every field is set and read through plain accessors, except for photos, which
 * arrive as one '#'-separated string and are split on input.
 */
package com.dalbetec.object;

import java.util.ArrayList;

public class Croisiere {
	
	 private int Id;
	 private ArrayList<CroisiereDestination> Croisieres;
	 private String Titre;
	 private String Link;
	 private String Gratuite;
	 private String Reduction;
	 private String Description;
	 private String[] Photos;
	 private String PrixMin;
	 private String Tarif;
	 private String Periode;
	 private int is_promo;
	 
	 private PromoCroisiere promoCroisiere;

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

	public String getTarif() {
		return Tarif;
	}

	public void setTarif(String tarif) {
		Tarif = tarif;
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

	public String getPrixMin() {
		return PrixMin;
	}

	public void setPrixMin(String prixMin) {
		PrixMin = prixMin;
	}

	public String[] getPhotos() {
		return Photos;
	}

	/**
	 * Splits on '#', so "a.jpg#b.jpg" gives two entries. Trailing empty parts are dropped by
	 * String.split, and a null argument throws NullPointerException. getPhotos returns null until
	 * this has run.
	 */
	public void setPhotos(String photos) {
		Photos = photos.split("#");
	}


	public ArrayList<CroisiereDestination> getCroisieres() {
		return Croisieres;
	}

	public void setCroisieres(ArrayList<CroisiereDestination> croisieres) {
		Croisieres = croisieres;
	}
	
	public String getPeriode() {
		return Periode;
	}

	public void setPeriode(String periode) {
		this.Periode = periode;
	}

	public int getIs_promo() {
		return is_promo;
	}

	/**
	 * Stored as given; the class does not link this flag to whether promoCroisiere is set.
	 */
	public void setIs_promo(int isPromo) {
		is_promo = isPromo;
	}

	public PromoCroisiere getPromoCroisiere() {
		return promoCroisiere;
	}

	public void setPromoCroisiere(PromoCroisiere promoCroisiere) {
		this.promoCroisiere = promoCroisiere;
	}
	
	
}
