/*
 * A generic id and label entry used for countries, cities, regions, flight regions, companies and
 * charter date pairs, filled by ProprietesManager from the JSON keys named by the constants.
 * ref_id points to a parent record, such as the country of a city or the charter of a date pair.
 */
package com.dalbetec.object;

public class Proprietes{
	
	// REST :
	public static final String ID = "id";
	public static final String LABEL_PAYS = "pays_name";
	public static final String LABEL_VILLE = "ville_name";
	public static final String LABEL_REGION = "region_name";
	public static final String LABEL_REGION_VOL = "region_vol_name";
	public static final String LABEL_COMPANY = "nom";
	public static final String REF_PAYS = "pays_id";
	public static final String REF_CHARTER = "charter_id";
	public static final String ORDRE = "ordre";
	public static final String DATE_DEPART = "date_depart";
	public static final String DATE_ARRIVEE = "date_arrivee";
	
	
	// Global vars : 
	private int id;
	private String label;
	private int ref_id;
	private int ordre;
	private String date_depart;
	private String date_arrivee;
	/**
	 * While this is false, getLabel returns the stored label unchanged.
	 */
	private boolean dates_charter = false;
	
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	// For charter dates, the label is built as "departure | arrival"
	public String getLabel() {
		// When the flag is set, the label field is overwritten on every call, so any value given
		// to setLabel is lost. It becomes an empty string if either date is null or "null".
		if(isDates_charter()){
			label = "";
			if(date_depart != null && !date_depart.equals("null") && date_arrivee != null && !date_arrivee.equals("null"))
				label = date_depart.trim() + " | " + date_arrivee.trim();
		}
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public int getRef_id() {
		return ref_id;
	}
	
	public void setRef_id(int ref_id) {
		this.ref_id = ref_id;
	}
	
	public int getOrdre() {
		return ordre;
	}

	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

	public String getDate_depart() {
		return date_depart;
	}

	public void setDate_depart(String date_depart) {
		this.date_depart = date_depart;
	}

	public String getDate_arrivee() {
		return date_arrivee;
	}

	public void setDate_arrivee(String date_arrivee) {
		this.date_arrivee = date_arrivee;
	}

	public boolean isDates_charter() {
		return dates_charter;
	}

	public void setDates_charter(boolean dates_charter) {
		this.dates_charter = dates_charter;
	}

	@Override
	public String toString() {
		// Reads the label field directly, so for charter dates it shows what the last getLabel
		// call built, or null before any call.
		return "Proprietes [id=" + id + ", label=" + label + "]";
	}
	
	
	
	
}
