/*
 * Holds one excursion stop as plain fields with no checks. id and pays have setters but no
 * getters, so they can't be read back through this class.
 */
package com.dalbetec.object;

/**
 * One stop of an excursion, placed on the map by its coordinates.
 */
public class ExcursionDestination {

	private int id;
	private String description;
	private String region;
	private String pays;
	/**
	 * Degrees as a double, 0.0 until setLatitude is called; nothing here limits the range.
	 */
	private double latitude;
	private double longitude;

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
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
