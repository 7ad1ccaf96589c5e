/*
 * Loads reference lists from the REST API and turns each JSON array reply into a list of
 * Proprietes. Every public getter builds a ClientWeb for one endpoint, runs a GET, reads the
 * string reply right after execute returns and hands it to parseProprietes with a code that picks
 * which JSON key fills the label. A getter returns null when the reply is null or the text "null".
 * Otherwise it returns whatever parseProprietes built, which may be empty or cut short by a parse
 * error.
 */
package com.dalbetec.object;

import android.util.Log;

import com.dalbetec.webservice.ClientWeb;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProprietesManager {
	
	
	// Global vars :
	private static final int parse_pays = 1;
	private static final int parse_ville = 2;
	private static final int parse_region = 3;
	private static final int parse_region_vol = 4;
	private static final int parse_company = 5;
	private static final int parse_dates_charter = 6;
	
	
	public ArrayList<Proprietes> getPays(){
		ArrayList<Proprietes> arrayPays = null;
		// Instanciate client web :
		ClientWeb webClient = new ClientWeb("http://travel-api.example/api.php/pays.json", null);
		webClient.execute(Constants.HTTP_METHOD_GET);

		String response = webClient.getStringResponse();
		// The literal text "null" is treated like no reply at all, so the list stays null.
		if(response != null && !response.equals("null")){
			arrayPays = parseProprietes(response, parse_pays);
		}else
			Log.i("*ResponseGetPays*", "PROB => response = "+response);

		return arrayPays;
	}
	
	
	/**
	 * Besides the label, each city also gets its country id in ref_id.
	 */
	public ArrayList<Proprietes> getVille(){
		ArrayList<Proprietes> arrayVille = null;
		// Instanciate client web :
		ClientWeb webClient = new ClientWeb("http://travel-api.example/api.php/ville.json", null);
		webClient.execute(Constants.HTTP_METHOD_GET);
		
		String response = webClient.getStringResponse();
		if(response != null && !response.equals("null")){
			arrayVille = parseProprietes(response, parse_ville);
			if(arrayVille == null)
				Log.i("*ResultGetVille*", "PROB => arrayVille = "+arrayVille);
		}
		else
			Log.i("*ResponseGetVille*", "PROB => response = "+response);

		return arrayVille;
	}
	
	
	public ArrayList<Proprietes> getRegion(){
		ArrayList<Proprietes> arrayRegion = null;
		// Instanciate client web :
		ClientWeb webClient = new ClientWeb("http://travel-api.example/api.php/region.json", null);
		webClient.execute(Constants.HTTP_METHOD_GET);
	
		String response = webClient.getStringResponse();
		if(response != null && !response.equals("null")){
			arrayRegion = parseProprietes(response, parse_region);
			if(arrayRegion == null)
				Log.i("*ResultGetRegion*", "PROB => arrayRegion = "+arrayRegion);
		}
		else
			Log.i("*ResultGetRegion*", "PROB => response = "+response);
	
		return arrayRegion;
	}
	
	
	public ArrayList<Proprietes> getRegionVol(){
		ArrayList<Proprietes> arrayRegionVol = null;
		// Instanciate client web :
		ClientWeb webClient = new ClientWeb("http://travel-api.example/api.php/regionVol.json", null);
		webClient.execute(Constants.HTTP_METHOD_GET);
	
		String response = webClient.getStringResponse();
		if(response != null && !response.equals("null")){
			arrayRegionVol = parseProprietes(response, parse_region_vol);
			if(arrayRegionVol == null)
				Log.i("*ResultGetRegionVol*", "PROB => arrayRegionVol = "+arrayRegionVol);
		}
		else
			Log.i("*ResultGetRegionVol*", "PROB => response = "+response);
	
		return arrayRegionVol;
	}
	
	
	public ArrayList<Proprietes> getCompany(){
		ArrayList<Proprietes> arrayCompany = null;
		// Instanciate client web :
		ClientWeb webClient = new ClientWeb("http://travel-api.example/api.php/company.json", null);
		webClient.execute(Constants.HTTP_METHOD_GET);
	
		String response = webClient.getStringResponse();
		if(response != null && !response.equals("null")){
			arrayCompany = parseProprietes(response, parse_company);
			if(arrayCompany == null)
				Log.i("*ResultGetCompany*", "PROB => arrayCompany = "+arrayCompany);
		}
		else
			Log.i("*ResultGetCompany*", "PROB => response = "+response);
	
		return arrayCompany;
	}
	
	
	/**
	 * Sends the charter id as the charter_id parameter. Each returned entry is marked as a charter
	 * date pair, so its label is built from the two dates.
	 */
	public ArrayList<Proprietes> getDatesCharter(String idCharter){
		ArrayList<Proprietes> arrayDatesCharter = null;
		
		// Params :
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Proprietes.REF_CHARTER, idCharter));
		
		// Instanciate client web :
		ClientWeb webClient = new ClientWeb("http://travel-api.example/api.php/charter.json", params);
		webClient.execute(Constants.HTTP_METHOD_GET);
		
		String response = webClient.getStringResponse();
		if(response != null && !response.equals("null")){
			arrayDatesCharter = parseProprietes(response, parse_dates_charter);
			if(arrayDatesCharter == null)
				Log.i("*ResultGetDatesCharter*", "PROB => arrayDatesCharter = "+arrayDatesCharter);
		}
		else
			Log.i("*ResultGetDatesCharter*", "PROB => response = "+response);
	
		return arrayDatesCharter;
	}
	
	
	
	
	
	
	
	/**
	 * Expects a top-level JSON array of objects, each with a numeric id. Any exception, such as
	 * malformed JSON, a missing key or a wrong type, stops the loop and returns the items built so
	 * far, so the result is never null. Example: three objects where the second lacks its label
	 * key give a list holding only the first.
	 */
	private ArrayList<Proprietes> parseProprietes(String responseJson, int parse_rubrique) {
		
		ArrayList<Proprietes> arrayProp = new ArrayList<Proprietes>();
		
		try {
			JSONArray ob = new JSONArray(responseJson);
	
			for(int i = 0; i < ob.length(); i++) {	
	
	            final JSONObject jObj = ob.getJSONObject(i);
	
	            Proprietes prop = new Proprietes();
	            // A missing id, or one that cannot be read as a number, throws here, before the
	            // entry is added to the list.
	            prop.setId(jObj.getInt(Proprietes.ID));
	
	            switch (parse_rubrique) {
				case parse_pays:
					prop.setLabel(jObj.getString(Proprietes.LABEL_PAYS));
					break;
					
				case parse_ville:
					prop.setLabel(jObj.getString(Proprietes.LABEL_VILLE));
					prop.setRef_id(jObj.getInt(Proprietes.REF_PAYS));
					break;
					
				case parse_region:
					prop.setLabel(jObj.getString(Proprietes.LABEL_REGION));
					break;
					
				case parse_region_vol:
					prop.setLabel(jObj.getString(Proprietes.LABEL_REGION_VOL));
					break;
					
				case parse_company:
					prop.setLabel(jObj.getString(Proprietes.LABEL_COMPANY));
					break;
					
				case parse_dates_charter:
					// Charter entries read no label key; Proprietes.getLabel builds it from the
					// departure and arrival dates.
					prop.setRef_id(jObj.getInt(Proprietes.REF_CHARTER));
					prop.setOrdre(jObj.getInt(Proprietes.ORDRE));
					prop.setDate_depart(jObj.getString(Proprietes.DATE_DEPART));
					prop.setDate_arrivee(jObj.getString(Proprietes.DATE_ARRIVEE));
					prop.setDates_charter(true);
					break;
	
				// An unknown code leaves the entry with only its id set, and the entry is still
				// added.
				default:
					break;
				}
	            
	            arrayProp.add(prop);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("*ParseProprietes*", "Exception => "+e.getMessage());
		}
						
		return arrayProp;

	}
	
	
	
}
