/*
 * Holds the data for one trip offer: text fields, prices kept as strings, map coordinates, country
 * and photos. Plain getters and setters expose every field. The exception is setPhotos, which
 * takes one '#'-separated string and stores the split array. getPhotos returns that stored array
 * itself, so changes made through it affect this object.
 */
package com.dalbetec.object;

public class Voyage {

	private int Id;
	private String Name;
	private String Description;
	private String Duree;
	private String Link;
	/**
	 * Both price values are kept as text and never parsed here.
	 */
	private String Tarif, prixMin;
	private String ServiceInclus;
	private String serviceNonInclu;
	private String Gratuites;
	private String Reductions;
	private double Longitude;
	private double Latitude;
	private String Pays;
	private String[] Photos;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDescription() {
		return Description;
	}

	public String getDuree() {
		return Duree;
	}

	public void setDuree(String duree) {
		this.Duree = duree;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getTarif() {
		return Tarif;
	}

	public void setTarif(String tarif) {
		Tarif = tarif;
	}

	public String getServiceInclus() {
		return ServiceInclus;
	}

	public void setServiceInclus(String serviceInclus) {
		ServiceInclus = serviceInclus;
	}

	public String getServiceNonInclu() {
		return serviceNonInclu;
	}

	public void setServiceNonInclu(String serviceNonInclu) {
		this.serviceNonInclu = serviceNonInclu;
	}

	public String getReductions() {
		return Reductions;
	}

	public void setReductions(String reductions) {
		Reductions = reductions;
	}

	public String getGratuites() {
		return Gratuites;
	}

	public void setGratuites(String gratuites) {
		Gratuites = gratuites;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public String getPrixMin() {
		return prixMin;
	}

	public void setPrixMin(String prixMin) {
		this.prixMin = prixMin;
	}

	public String getPays() {
		return Pays;
	}

	public void setPays(String pays) {
		Pays = pays;
	}

	public String[] getPhotos() {
		return Photos;
	}

	/**
	 * Splits on '#', so "a.jpg#b.jpg" gives two entries. An empty string gives one empty entry,
	 * and trailing empty entries are dropped by String.split.
	 */
	public void setPhotos(String photos) {

		this.Photos = photos.split("#");
	}
}
