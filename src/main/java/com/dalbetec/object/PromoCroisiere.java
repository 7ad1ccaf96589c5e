/*
 * Holds one cruise promotion: its id, start and end dates, description and tariff. The date
 * getters reformat the stored strings on every call, while toString shows the raw stored values.
 */
package com.dalbetec.object;

public class PromoCroisiere {
	
	private int idPromo;
	private String dateDebutPromo;
	private String dateFinPromo;
	private String descriptionPromo;
	private String tarifPromo;
	
	public int getIdPromo() {
		return idPromo;
	}
	public void setIdPromo(int idPromo) {
		this.idPromo = idPromo;
	}
	/**
	 * Takes characters 8 onward, then 5-6, then 0-3, so "YYYY-MM-DD" becomes "DD/MM/YYYY".
	 * Anything after the day, such as a time, stays attached to it. A null value throws
	 * NullPointerException, and a string shorter than 8 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getDateDebutPromo() {
		return dateDebutPromo.substring(8) + "/" + dateDebutPromo.substring(5, 7) + "/" + dateDebutPromo.substring(0, 4);
	}
	public void setDateDebutPromo(String dateDebutPromo) {
		this.dateDebutPromo = dateDebutPromo;
	}
	/**
	 * Uses the same slicing and has the same failure cases as getDateDebutPromo.
	 */
	public String getDateFinPromo() {
		return dateFinPromo.substring(8) + "/" + dateFinPromo.substring(5, 7) + "/" + dateFinPromo.substring(0, 4);
	}
	public void setDateFinPromo(String dateFinPromo) {
		this.dateFinPromo = dateFinPromo;
	}
	public String getTarifPromo() {
		return tarifPromo;
	}
	public void setTarifPromo(String tarifPromo) {
		this.tarifPromo = tarifPromo;
	}
	public String getDescriptionPromo() {
		return descriptionPromo;
	}
	public void setDescriptionPromo(String descriptionPromo) {
		this.descriptionPromo = descriptionPromo;
	}
	
	@Override
	public String toString() {
		return "PromoCroisiere [dateDebutPromo=" + dateDebutPromo
				+ ", dateFinPromo=" + dateFinPromo + ", idPromo=" + idPromo
				+ "]";
	}
	
}
