/*
 * Holds one cruise stop as plain fields, set one by one with no checks. The id can be written but
 * not read back, since it has no getter. Latitude and longitude stay 0.0 until set, which is also
 * a real position, so an unset stop can't be told apart from one at 0,0.
 */
package com.dalbetec.object;

/**
 * One day of a cruise: departure and arrival times, the port's region and country, and its
 * coordinates.
 */
public class CroisiereDestination {

	private int id;
	private String jour;
	private String depart;
	private String arrivee;
	private String region;
	private String pays;
	private double latitude;
	private double longitude;

	public void setId(int id) {
		this.id = id;
	}

	public String getJour() {
		return jour;
	}

	public void setJour(String jour) {
		this.jour = jour;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	public String getArrivee() {
		return arrivee;
	}

	public void setArrivee(String arrivee) {
		this.arrivee = arrivee;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPays() {
		return pays;
	}

	public void setPays(String pays) {
		this.pays = pays;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
