/*
 * Holds one hotel promotion as received from JSON: ids, description, start and end date strings, a
 * type code and sixteen promo prices, one for each occupancy (single to quadruple) and board code
 * (lpd, dp, pc, ai). The string constants name the JSON keys for these values. Dates stay in their
 * stored text form and are turned from yyyy-MM-dd into dd/MM/yyyy only when read, while isPromoNow
 * compares them with the current time. The minimum price is derived rather than set: fill in the
 * prices first, then call calculatePrixMinPromo, then read getPrixMinPromo.
 */
package com.dalbetec.object;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PromoHotel {
	
	// JSON keys :
	public static final String ID_PROMO = "id";
	public static final String ID_HOTEL_PROMO = "hotel_id";
	public static final String DESCRIPTION_PROMO = "description_promo";
	public static final String DATE_DEBUT = "date_debut";
	public static final String DATE_FIN = "date_fin";
	public static final String TYPE_PROMO = "type_prix";
	
	public static final String IS_ACTIVATED = "is_activated";
	
	public static final String SINGLE_LPD = "single_lpd_promo";
	public static final String DOUBLE_LPD = "double_lpd_promo";
	public static final String TRIPLE_LPD = "triple_lpd_promo";
	public static final String QUADRUPLE_LPD = "quadruple_lpd_promo";
	
	public static final String SINGLE_DP = "single_dp_promo";
	public static final String DOUBLE_DP = "double_dp_promo";
	public static final String TRIPLE_DP = "triple_dp_promo";
	public static final String QUADRUPLE_DP = "quadruple_dp_promo";
	
	public static final String SINGLE_PC = "single_pc_promo";
	public static final String DOUBLE_PC = "double_pc_promo";
	public static final String TRIPLE_PC = "triple_pc_promo";
	public static final String QUADRUPLE_PC = "quadruple_pc_promo";
	
	public static final String SINGLE_AI = "single_ai_promo";
	public static final String DOUBLE_AI = "double_ai_promo";
	public static final String TRIPLE_AI = "triple_ai_promo";
	public static final String QUADRUPLE_AI = "quadruple_ai_promo";
	
		
	// Global vars : 
	private int idPromo;
	private int idHotelPromo;
	private String descriptionPromo;
	/**
	 * Raw start date text, expected as yyyy-MM-dd; it may be null or the literal string "null",
	 * which the date methods treat as missing.
	 */
	private String date_debutPromo;
	private String date_finPromo;
	private double prixPromo;
	private int typePromo;
	/**
	 * Stays 0 until calculatePrixMinPromo runs; after that call, 0 still means no positive promo
	 * price was found.
	 */
	private double prixMinPromo = 0;
	/**
	 * Each of the sixteen prices defaults to 0, and a value of 0 or below counts as no price for
	 * that combination when the minimum is computed.
	 */
	private double single_lpdPromo = 0;
	private double double_lpdPromo = 0;
	private double triple_lpdPromo = 0;
	private double quadruple_lpdPromo = 0;
	
	private double single_dpPromo = 0;
	private double double_dpPromo = 0;
	private double triple_dpPromo = 0;
	private double quadruple_dpPromo = 0;
	
	private double single_pcPromo = 0;
	private double double_pcPromo = 0;
	private double triple_pcPromo = 0;
	private double quadruple_pcPromo = 0;
	
	private double single_aiPromo = 0;
	private double double_aiPromo = 0;
	private double triple_aiPromo = 0;
	private double quadruple_aiPromo = 0;
	
	
	
	public int getIdPromo() {
		return idPromo;
	}
	public void setIdPromo(int idPromo) {
		this.idPromo = idPromo;
	}
	
	public int getIdHotelPromo() {
		return idHotelPromo;
	}
	public void setIdHotelPromo(int idHotelPromo) {
		this.idHotelPromo = idHotelPromo;
	}
	
	public String getDescriptionPromo() {
		return descriptionPromo;
	}
	public void setDescriptionPromo(String descriptionPromo) {
		this.descriptionPromo = descriptionPromo;
	}
	
	/**
	 * Parses the stored text as yyyy-MM-dd and formats it as dd/MM/yyyy, so year-month-day becomes
	 * day/month/year. Returns null when the text is null, "null", shorter than 8 characters or
	 * unparseable. Only the leading date is read, so any trailing time part is ignored.
	 */
	public String getDate_debutPromo() {
		String dateDebutFormat = null;
		if(date_debutPromo != null && !date_debutPromo.equals("null") && date_debutPromo.length() >= 8){
			try {
				Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date_debutPromo);
				dateDebutFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
			} catch (ParseException e) {
				// A parse failure only prints the stack trace, and the method returns null.
				e.printStackTrace();
			}
		}
		return dateDebutFormat;
	}
	public void setDate_debutPromo(String date_debutPromo) {
		this.date_debutPromo = date_debutPromo;
	}
	
	/**
	 * Same conversion and null rules as getDate_debutPromo, applied to the end date.
	 */
	public String getDate_finPromo() {
		String dateFinFormat = null;
		if(date_finPromo != null && !date_finPromo.equals("null") && date_finPromo.length() >= 8){
			try {
				Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date_finPromo);
				dateFinFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dateFinFormat;
	}
	public void setDate_finPromo(String date_finPromo) {
		this.date_finPromo = date_finPromo;
	}
	
	/**
	 * Both bounds are strict, and each parsed date is midnight local time. The promo counts as
	 * current from just after the start midnight until just before the end midnight, so the end
	 * day itself is excluded. A parse failure or a missing date gives false.
	 */
	public boolean isPromoNow(){
		boolean isNow = false;
		try {
			Date dateNow = new Date();
			// A null date string makes parse throw NullPointerException, which the catch below
			// turns into a false result.
			Date dateDeb = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date_debutPromo);
			Date dateFin = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date_finPromo);
			if(dateNow.after(dateDeb) && dateNow.before(dateFin))
				isNow = true;
		} catch (ParseException | NullPointerException e) {
			e.printStackTrace();
		}
		return isNow;
		
	}
	public double getPrixPromo() {
		return prixPromo;
	}
	public void setPrixPromo(double prixPromo) {
		this.prixPromo = prixPromo;
	}
	public int getTypePromo() {
		return typePromo;
	}
	public void setTypePromo(int typePromo) {
		this.typePromo = typePromo;
	}
	/**
	 * Returns the value stored by the last calculatePrixMinPromo call; changing a price afterwards
	 * does not update it.
	 */
	public double getPrixMinPromo() {
		return prixMinPromo;
	}
	
	// Uses the double DP promo price when both hotel and promo have one, otherwise the lowest positive promo price
	public void calculatePrixMinPromo(double double_dp_hotel) {
		// Only the sign of double_dp_hotel matters; its amount is never used. Example: a hotel
		// price of 80, a double DP promo of 60 and a single AI promo of 40 give 60, not 40,
		// because this branch skips the scan.
		if(double_dp_hotel > 0 && double_dpPromo > 0)
			prixMinPromo = double_dpPromo;
		else{
			// The order of this array does not matter, since only the smallest positive entry is
			// kept.
			double[] listPrix = new double[]{single_aiPromo,single_dpPromo,single_lpdPromo,single_pcPromo,
					double_aiPromo,double_dpPromo,double_lpdPromo,double_pcPromo,
					triple_aiPromo,triple_dpPromo,triple_lpdPromo,triple_pcPromo,
					quadruple_aiPromo,quadruple_dpPromo,quadruple_lpdPromo,quadruple_pcPromo};
			// 999999 is a sentinel: no price at or above it is ever picked, and if it survives the
			// loop the result falls back to 0. Example: prices of 0, 55 and 30 with the rest at 0
			// give 30, and all zeros give 0.
			prixMinPromo = 999999;
	    	for(int i = 0; i < listPrix.length; i++){
	    		if(listPrix[i] > 0 && listPrix[i] < prixMinPromo)
	    			prixMinPromo = listPrix[i];
	        }
	    	if(prixMinPromo == 999999)
	    		prixMinPromo = 0;
	    }
	}
	
	/**
	 * The setters below only store the value, and none of them recomputes prixMinPromo.
	 */
	public double getSingle_lpdPromo() {
		return single_lpdPromo;
	}
	public void setSingle_lpdPromo(double single_lpdPromo) {
		this.single_lpdPromo = single_lpdPromo;
	}
	public double getDouble_lpdPromo() {
		return double_lpdPromo;
	}
	public void setDouble_lpdPromo(double double_lpdPromo) {
		this.double_lpdPromo = double_lpdPromo;
	}
	public double getTriple_lpdPromo() {
		return triple_lpdPromo;
	}
	public void setTriple_lpdPromo(double triple_lpdPromo) {
		this.triple_lpdPromo = triple_lpdPromo;
	}
	public double getQuadruple_lpdPromo() {
		return quadruple_lpdPromo;
	}
	public void setQuadruple_lpdPromo(double quadruple_lpdPromo) {
		this.quadruple_lpdPromo = quadruple_lpdPromo;
	}
	public double getSingle_dpPromo() {
		return single_dpPromo;
	}
	public void setSingle_dpPromo(double single_dpPromo) {
		this.single_dpPromo = single_dpPromo;
	}
	public double getDouble_dpPromo() {
		return double_dpPromo;
	}
	public void setDouble_dpPromo(double double_dpPromo) {
		this.double_dpPromo = double_dpPromo;
	}
	public double getTriple_dpPromo() {
		return triple_dpPromo;
	}
	public void setTriple_dpPromo(double triple_dpPromo) {
		this.triple_dpPromo = triple_dpPromo;
	}
	public double getQuadruple_dpPromo() {
		return quadruple_dpPromo;
	}
	public void setQuadruple_dpPromo(double quadruple_dpPromo) {
		this.quadruple_dpPromo = quadruple_dpPromo;
	}
	public double getSingle_pcPromo() {
		return single_pcPromo;
	}
	public void setSingle_pcPromo(double single_pcPromo) {
		this.single_pcPromo = single_pcPromo;
	}
	public double getDouble_pcPromo() {
		return double_pcPromo;
	}
	public void setDouble_pcPromo(double double_pcPromo) {
		this.double_pcPromo = double_pcPromo;
	}
	public double getTriple_pcPromo() {
		return triple_pcPromo;
	}
	public void setTriple_pcPromo(double triple_pcPromo) {
		this.triple_pcPromo = triple_pcPromo;
	}
	public double getQuadruple_pcPromo() {
		return quadruple_pcPromo;
	}
	public void setQuadruple_pcPromo(double quadruple_pcPromo) {
		this.quadruple_pcPromo = quadruple_pcPromo;
	}
	public double getSingle_aiPromo() {
		return single_aiPromo;
	}
	public void setSingle_aiPromo(double single_aiPromo) {
		this.single_aiPromo = single_aiPromo;
	}
	public double getDouble_aiPromo() {
		return double_aiPromo;
	}
	public void setDouble_aiPromo(double double_aiPromo) {
		this.double_aiPromo = double_aiPromo;
	}
	public double getTriple_aiPromo() {
		return triple_aiPromo;
	}
	public void setTriple_aiPromo(double triple_aiPromo) {
		this.triple_aiPromo = triple_aiPromo;
	}
	public double getQuadruple_aiPromo() {
		return quadruple_aiPromo;
	}
	public void setQuadruple_aiPromo(double quadruple_aiPromo) {
		this.quadruple_aiPromo = quadruple_aiPromo;
	}
	
	
	

	@Override
	public String toString() {
		// Shows the raw date strings, not the dd/MM/yyyy form returned by the getters.
		return "PromoHotel [idPromo=" + idPromo + ", idHotelPromo=" + idHotelPromo + ", date_debutPromo="
				+ date_debutPromo + ", date_finPromo=" + date_finPromo + ", prixMinPromo=" + prixMinPromo + "]";
	}
	
	

}
