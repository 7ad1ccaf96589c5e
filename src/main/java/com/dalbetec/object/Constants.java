/*
 * Holds web-service endpoints, image locations, sort codes, HTTP settings and flags, plus
 * process-wide static caches of Proprietes lists. The caches start null, are filled through their
 * setters and read back through their getters, and isProprietesLoaded reports whether they are
 * filled. getListLabels turns any of these lists into a label array, with an optional extra entry
 * at the start or end.
 */
package com.dalbetec.object;

import java.util.ArrayList;

public class Constants {
	
	// URL Web Services
    public final static String URL_WS_COMPANY = "http://agency.example/api.php/company.json";
    public final static String URL_WS_PAYS = "http://agency.example/api.php/pays.json";
    public final static String URL_WS_VILLE = "http://agency.example/api.php/ville.json";
    public final static String URL_WS_REGION = "http://agency.example/api.php/region.json";
    public final static String URL_WS_REGION_VOL = "http://agency.example/api.php/regionVol.json";
    public final static String URL_WS_HOTELS = "http://agency.example/api.php/hotel.json";
    public final static String URL_WS_RESERVATION_EXCURSION = "http://agency.example/api.php/reservationExcursion";
    public final static String URL_WS_RESERVATION_CROISIERE = "http://agency.example/api.php/reservationCroisiere";
    public final static String URL_WS_RESERVATION_VOYAGE = "http://agency.example/api.php/reservationVoyage";
    public final static String URL_WS_RESERVATION_HOTEL = "http://agency.example/api.php/reservationHotel";
    public final static String URL_WS_RESERVATION_TRANSFERT = "http://agency.example/api.php/reservationTransfert";
    public final static String URL_WS_RESERVATION_CHARTER = "http://agency.example/api.php/reservationCharter";
    public final static String URL_WS_RESERVATION_BILLETERIE = "http://agency.example/api.php/reservationBilleterie";
    public final static String URL_WS_DATES_CHARTER = "http://agency.example/api.php/charter.json";
    
    public final static String BASE_URL_WS_WEB = "http://agency.example/api.php/";
    
    public final static String URL_WS_SOAP = "http://agency.example//webservice/";
    
    // Nom du fichier
    public final static String FILE_WS_SOAP = "safar.php";

    // Image URL
    public final static String URL_IMG = "http://agency.example/uploads/gallery/";
    public final static String URL_IMG_THUMBNAILS = "http://agency.example/uploads/gallery/";
    
    // Parametres
    public final static int IS_NO_ORDER_PRICE = 0;
    public final static int IS_ORDER_PRICE_DESC = 1;
    public final static int IS_ORDER_PRICE_ASC = 2;
    

    // Les parametres WS
    public final static String WS_USER_NAME = "";
    public final static String WS_PASSWORD = "";

    // Activer les LOGS
    public final static boolean ENABLE_LOGS = false;
    
	public final static int HTTP_ERROR = 404;
    /**
     * Method selectors passed to ClientWeb.execute; HotelsManager always uses GET.
     */
    public static final int HTTP_METHOD_GET = 0;
    public static final int HTTP_METHOD_POST = 1;
    public static final int CONNECTION_TIME_OUT = 30000;
    public static final int SOCKET_TIME_OUT = 30000;    
    public static final String APP_NAME = "**AGENCY**";
    
    
    /**
     * Static caches stay null until their setter runs and are shared by every caller in the
     * process. Each setter stores the given list reference itself, so later changes to that list
     * are visible here.
     */
    private static ArrayList<Proprietes> arrayPays;
    private static ArrayList<Proprietes> arrayVille;
    private static ArrayList<Proprietes> arrayRegion;
    private static ArrayList<Proprietes> arrayRegionVol;
    private static ArrayList<Proprietes> arrayCompany;
    private static ArrayList<Proprietes> arrayDatesCharter;

    
	public static ArrayList<Proprietes> getArrayPays() {
		return arrayPays;
	}
	public static void setArrayPays(ArrayList<Proprietes> arrayPays) {
		Constants.arrayPays = arrayPays;
	}
	
	public static ArrayList<Proprietes> getArrayVille() {
		return arrayVille;
	}
	public static void setArrayVille(ArrayList<Proprietes> arrayVille) {
		Constants.arrayVille = arrayVille;
	}
	
	public static ArrayList<Proprietes> getArrayRegion() {
		return arrayRegion;
	}
	public static void setArrayRegion(ArrayList<Proprietes> arrayRegion) {
		Constants.arrayRegion = arrayRegion;
	}
	
	public static ArrayList<Proprietes> getArrayRegionVol() {
		return arrayRegionVol;
	}
	public static void setArrayRegionVol(ArrayList<Proprietes> arrayRegionVol) {
		Constants.arrayRegionVol = arrayRegionVol;
	}
	
	public static ArrayList<Proprietes> getArrayCompany() {
		return arrayCompany;
	}
	public static void setArrayCompany(ArrayList<Proprietes> arrayCompany) {
		Constants.arrayCompany = arrayCompany;
	}
	public static ArrayList<Proprietes> getArrayDatesCharter() {
		return arrayDatesCharter;
	}
	public static void setArrayDatesCharter(
			ArrayList<Proprietes> arrayDatesCharter) {
		Constants.arrayDatesCharter = arrayDatesCharter;
	}
	
	/**
	 * Builds one label per Proprietes, in list order. If withInit is set, sInitEnd goes first;
	 * otherwise, if withEnd is set, it goes last; withInit wins when both are set. Example: labels
	 * A and B with withEnd give {A, B, sInitEnd}, and with withInit they give {sInitEnd, A, B}. A
	 * null or empty list never yields a zero-length array: it gives {sInitEnd} when either flag is
	 * set, else one empty string.
	 */
	public static String[] getListLabels(ArrayList<Proprietes> arrayProp, boolean withInit, boolean withEnd, String sInitEnd)
	{
		String[] listLabels = new String[]{""};
		
		if((arrayProp == null) || (arrayProp != null && arrayProp.size() <= 0))
		{
			if(withInit || withEnd)
        		listLabels = new String[]{sInitEnd};
        	else
        		listLabels = new String[]{""};
		}
		else
		{
			if(withInit)
        	{
        		// One extra slot so that index 0 holds sInitEnd and label i moves to i+1.
        		listLabels = new String[(arrayProp.size() + 1)];
        		listLabels[0] = sInitEnd;
        		for(int i=0;i<arrayProp.size();i++)
        		{
        			listLabels[(i+1)] = arrayProp.get(i).getLabel();
        		}
        	}
			else
			{
				if(withEnd)
            	{
					// The extra slot is the last index, arrayProp.size(), which is filled after
					// the loop.
					listLabels = new String[(arrayProp.size() + 1)];
            		for(int i=0;i<arrayProp.size();i++)
            		{
            			listLabels[i] = arrayProp.get(i).getLabel();
            		}
            		listLabels[arrayProp.size()] = sInitEnd; 
            	}
				else
				{
					listLabels = new String[(arrayProp.size())];
					for(int i=0;i<arrayProp.size();i++)
        			{
        				listLabels[i] = arrayProp.get(i).getLabel();
        			}
				}
			}
		}
		
		return listLabels;
	}
	
	/**
	 * True only when the five lists are non-null, even if they are empty. arrayDatesCharter is not
	 * checked, so it may still be null when this returns true.
	 */
	public static boolean isProprietesLoaded()
	{
		return ((arrayPays != null) && (arrayVille != null) && (arrayRegion != null) && (arrayRegionVol != null) && (arrayCompany != null));
	}
}
