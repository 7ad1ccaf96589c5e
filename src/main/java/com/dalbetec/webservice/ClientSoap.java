/*
 * Fetches travel catalogue data (hotels, hotels near a position, trips, charters, excursions and
 * cruises) from a single SOAP endpoint and turns each reply into lists of the app's model objects.
 * Every public method follows the same path: it builds a SOAP 1.1 request with its parameters,
 * posts it over HTTP, reads the reply's string form as a JSON array, and maps each element field
 * by field onto a new model object. Each call first resets the list field it fills and then
 * returns that field, so the instance keeps the last result of each kind. Errors are caught and
 * logged inside each method rather than thrown, so callers detect failure through a null or short
 * list.
 */
package com.dalbetec.webservice;

import android.util.Log;

import com.dalbetec.object.Charter;
import com.dalbetec.object.Croisiere;
import com.dalbetec.object.CroisiereDestination;
import com.dalbetec.object.Excursion;
import com.dalbetec.object.ExcursionDestination;
import com.dalbetec.object.Hotel;
import com.dalbetec.object.PromoHotel;
import com.dalbetec.object.Voyage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ClientSoap {

	
	/**
	 * Holds the last list built by getHotels or getHotelsAutour; both methods write it, so a later
	 * call of either replaces the other's result.
	 */
	private ArrayList<Hotel> arrayHotels;
	/**
	 * Result holder for getExcursion, reset to null at the start of each call.
	 */
	private ArrayList<Excursion> arrayExcursion;
	/**
	 * Result holder for getVoyages, reset to null at the start of each call.
	 */
	private ArrayList<Voyage> arrayVoyage;
	/**
	 * Result holder for getCroisiere, reset to null at the start of each call.
	 */
	private ArrayList<Croisiere> arrayCroisiere;
	/**
	 * Result holder for getCharters, reset to null at the start of each call.
	 */
	private ArrayList<Charter> charters;
	
	/**
	 * Returns the hotels matching critere, with limit sent to the service as a parameter. The
	 * result is null if the call or the JSON parse fails before the list is created. If a later
	 * element fails to parse, the result holds only the hotels read before it, because the list
	 * already exists when the exception is caught.
	 */
	public ArrayList<Hotel>   getHotels(String critere,int limit){
		// Clears the previous result so a failure before the list is built yields null rather than
		// stale hotels.
		arrayHotels=null;
		String NAMESPACE = "http://tours.example//webservice/";
		String SOAP_ACTION ="http://tours.example//webservice/get_hotels" ;
		String METHOD_NAME="get_hotels";
		SoapObject request ;  
		SoapSerializationEnvelope envelope;
		   try { 
			        // ksoap2 takes the namespace first and the element name second, so the request
			        // element is qualified by the action URL string. The call below passes the
			        // namespace string as the SOAPAction value.
			        request = new SoapObject(SOAP_ACTION,METHOD_NAME);  
				 	request.addProperty("critere",critere);  
				 	// The int is added as a property object and serialized by the envelope; the
				 	// server receives it together with critere under these two names.
				 	request.addProperty("limit",limit);  
								
		  
				// SOAP 1.1 envelope; only the request body is set, and no headers are added.
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
				envelope.setOutputSoapObject(request);  
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://tours.example//webservice/service.php");
				// Blocks the calling thread until the HTTP exchange finishes, so this method must
				// run off the Android main thread. Any network or fault error goes to the catch
				// below.
				androidHttpTransport.call(NAMESPACE, envelope);
				// getResponse gives the first body value, whose string form is expected to be the
				// text of a JSON array; anything else makes the JSONArray constructor throw.
				Object result  = envelope.getResponse();
				 String sHotels = result.toString();
				if(sHotels!=null){
					JSONArray ob = new JSONArray(sHotels);
					// Created only after the reply parses, which is what separates the null result
					// (request or parse failed) from an empty or partial list.
					arrayHotels = new ArrayList<Hotel>();	
					for(int i = 0; i < ob.length();i++)
						{
							// Each key read below is required: a missing key or a value that
							// cannot be converted throws a JSONException and ends the loop.
							JSONObject jObj = ob.getJSONObject(i);
							Hotel h = new Hotel();
							h.setId(jObj.getInt("id"));
							h.setNom(jObj.getString("nom"));
							h.setDescription(jObj.getString("description_hotel"));
							h.setNbEtoile(jObj.getInt("nb_etoile"));
							h.setAdresse(jObj.getString("adresse"));
							h.setEmail(jObj.getString("email"));
							h.setSite(jObj.getString("site"));
							h.setTel1(jObj.getString("tel1"));
							h.setTel2(jObj.getString("tel2"));
							h.setTel3(jObj.getString("tel3"));
							h.setFax1(jObj.getString("fax1"));
							h.setLink(jObj.getString("link"));
							// Type is set to a fixed 0 for every hotel returned by this call.
							h.setTypeHotel(0);
							h.setLongitude(jObj.getDouble("longitude"));
							h.setLatitude(jObj.getDouble("latitude"));
							h.setRegion(jObj.getString("nom_region"));
							h.setIdRegion(jObj.getInt("region"));
							h.setPays(jObj.getString("nom_pays"));
							h.setIdPays(jObj.getInt("pays"));
							// The photos string is split on '#', so "a.jpg#b.jpg" gives two
							// entries, while an empty string gives one empty entry.
							h.setPhotos(jObj.getString("photos").split("#"));
							h.setGratuites(jObj.getString("gratuites"));
							h.setReductions(jObj.getString("reductions"));
							h.setSingle_lpd(jObj.getDouble("single_lpd"));
							h.setDouble_lpd(jObj.getDouble("double_lpd"));
							h.setTriple_lpd(jObj.getDouble("triple_lpd"));
							h.setQuadruple_lpd(jObj.getDouble("quadruple_lpd"));
							h.setSingle_dp(jObj.getDouble("single_dp"));
							// Kept in a local variable because the same double-room half-board
							// price is passed to the promotion's minimum-price calculation below.
							double double_dp_hotel = jObj.getDouble("double_dp");
							h.setDouble_dp(double_dp_hotel);
							h.setTriple_dp(jObj.getDouble("triple_dp"));
							h.setQuadruple_dp(jObj.getDouble("quadruple_dp"));
							h.setSingle_pc(jObj.getDouble("single_pc"));
							h.setDouble_pc(jObj.getDouble("double_pc"));
							h.setTriple_pc(jObj.getDouble("triple_pc"));
							h.setQuadruple_pc(jObj.getDouble("quadruple_pc"));
							h.setSingle_ai(jObj.getDouble("single_ai"));
							h.setDouble_ai(jObj.getDouble("double_ai"));
							h.setTriple_ai(jObj.getDouble("triple_ai"));
							h.setQuadruple_ai(jObj.getDouble("quadruple_ai"));
							// Runs after all sixteen price setters (four room sizes for each of
							// the lpd, dp, pc and ai plans), so it works on the complete set of
							// prices.
							h.calculatePrixMin();
							
							// getJSONArray throws if the key is missing or not an array, which
							// aborts this hotel and all remaining ones. A hotel without a
							// promotion must therefore still carry an empty array.
							JSONArray jArrayPromo = jObj.getJSONArray("promo");
							// Only a non-empty array creates a promotion; with length 0 the hotel
							// is added without one.
							if(jArrayPromo != null && !jArrayPromo.equals("null") && jArrayPromo.length()>0){
								PromoHotel promo = new PromoHotel();
								// Only the first promotion is read, and any further entries in the
								// array are ignored.
								JSONObject jPromo = jArrayPromo.getJSONObject(0);
								promo.setIdPromo(jPromo.getInt("id_promo"));
								promo.setIdHotelPromo(jPromo.getInt("id_hotel"));
								promo.setDate_debutPromo(jPromo.getString("date_debut"));
								promo.setDate_finPromo(jPromo.getString("date_fin"));
								promo.setDescriptionPromo(jPromo.getString("promo_description"));
								promo.setSingle_lpdPromo(jPromo.getDouble("promo_single_lpd"));
								promo.setDouble_lpdPromo(jPromo.getDouble("promo_double_lpd"));
								promo.setTriple_lpdPromo(jPromo.getDouble("promo_triple_lpd"));
								promo.setQuadruple_lpdPromo(jPromo.getDouble("promo_quadruple_lpd"));
								promo.setSingle_dpPromo(jPromo.getDouble("promo_single_dp"));
								promo.setDouble_dpPromo(jPromo.getDouble("promo_double_dp"));
								promo.setTriple_dpPromo(jPromo.getDouble("promo_triple_dp"));
								promo.setQuadruple_dpPromo(jPromo.getDouble("promo_quadruple_dp"));
								promo.setSingle_pcPromo(jPromo.getDouble("promo_single_pc"));
								promo.setDouble_pcPromo(jPromo.getDouble("promo_double_pc"));
								promo.setTriple_pcPromo(jPromo.getDouble("promo_triple_pc"));
								promo.setQuadruple_pcPromo(jPromo.getDouble("promo_quadruple_pc"));
								promo.setSingle_aiPromo(jPromo.getDouble("promo_single_ai"));
								promo.setDouble_aiPromo(jPromo.getDouble("promo_double_ai"));
								promo.setTriple_aiPromo(jPromo.getDouble("promo_triple_ai"));
								promo.setQuadruple_aiPromo(jPromo.getDouble("promo_quadruple_ai"));
								// Called after all promotional prices are set and given the
								// hotel's own double_dp price, which is why that value was held in
								// double_dp_hotel.
								promo.calculatePrixMinPromo(double_dp_hotel);
								h.setPromotion(promo);
							}
							
							arrayHotels.add(h);
						}

					
				}else{
					Log.i("get_hotels", "Problème !!!!!!!!!!!!!");

				}

			     
			   } catch (Exception e) {  
				   // The exception is logged here and not rethrown; the caller gets whatever
				   // arrayHotels held at that moment (null or a partial list).
				   Log.i("get_hotels", "Exception e = "+e.getMessage());
				   e.printStackTrace();
			   }
			   return arrayHotels;
	}
	
	
	/**
	 * Returns hotels near the given coordinates, parsing each element exactly as getHotels does.
	 * It shares the arrayHotels field with getHotels and follows the same null or partial-list
	 * rules on failure.
	 */
	public ArrayList<Hotel>   getHotelsAutour(Double latitude,Double longitude){
		arrayHotels=null;
		String NAMESPACE = "http://tours.example//webservice/";
		String SOAP_ACTION ="http://tours.example//webservice/get_hotels_autour" ;
		String METHOD_NAME="get_hotels_autour";
		SoapObject request ;  
		SoapSerializationEnvelope envelope;
		   try { 
			        request = new SoapObject(SOAP_ACTION,METHOD_NAME);  
				 	// The Double is concatenated to a string, so 36.8 is sent as "36.8" and a null
				 	// argument as the text "null". The service therefore receives both coordinates
				 	// as strings.
				 	request.addProperty("latitude",""+latitude);  
				 	request.addProperty("longitude",""+longitude);  
								
		  
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
				envelope.setOutputSoapObject(request);  
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://tours.example//webservice/service.php");
				androidHttpTransport.call(NAMESPACE, envelope);
				Object result  = envelope.getResponse();
				 String sHotels = result.toString();
				if(sHotels!=null){
					JSONArray ob = new JSONArray(sHotels);
					arrayHotels = new ArrayList<Hotel>();
					for(int i = 0; i < ob.length();i++)
						{
						JSONObject jObj = ob.getJSONObject(i);
						Hotel h = new Hotel();
						h.setId(jObj.getInt("id"));
						h.setNom(jObj.getString("nom"));
						h.setDescription(jObj.getString("description_hotel"));
						h.setNbEtoile(jObj.getInt("nb_etoile"));
						h.setAdresse(jObj.getString("adresse"));
						h.setEmail(jObj.getString("email"));
						h.setSite(jObj.getString("site"));
						h.setTel1(jObj.getString("tel1"));
						h.setTel2(jObj.getString("tel2"));
						h.setTel3(jObj.getString("tel3"));
						h.setFax1(jObj.getString("fax1"));
						h.setLink(jObj.getString("link"));
						h.setTypeHotel(0);
						h.setLongitude(jObj.getDouble("longitude"));
						h.setLatitude(jObj.getDouble("latitude"));
						h.setRegion(jObj.getString("nom_region"));
						h.setIdRegion(jObj.getInt("region"));
						h.setPays(jObj.getString("nom_pays"));
						h.setIdPays(jObj.getInt("pays"));
						h.setPhotos(jObj.getString("photos").split("#"));
						h.setGratuites(jObj.getString("gratuites"));
						h.setReductions(jObj.getString("reductions"));
						h.setSingle_lpd(jObj.getDouble("single_lpd"));
						h.setDouble_lpd(jObj.getDouble("double_lpd"));
						h.setTriple_lpd(jObj.getDouble("triple_lpd"));
						h.setQuadruple_lpd(jObj.getDouble("quadruple_lpd"));
						h.setSingle_dp(jObj.getDouble("single_dp"));
						double double_dp_hotel = jObj.getDouble("double_dp");
						h.setDouble_dp(double_dp_hotel);
						h.setTriple_dp(jObj.getDouble("triple_dp"));
						h.setQuadruple_dp(jObj.getDouble("quadruple_dp"));
						h.setSingle_pc(jObj.getDouble("single_pc"));
						h.setDouble_pc(jObj.getDouble("double_pc"));
						h.setTriple_pc(jObj.getDouble("triple_pc"));
						h.setQuadruple_pc(jObj.getDouble("quadruple_pc"));
						h.setSingle_ai(jObj.getDouble("single_ai"));
						h.setDouble_ai(jObj.getDouble("double_ai"));
						h.setTriple_ai(jObj.getDouble("triple_ai"));
						h.setQuadruple_ai(jObj.getDouble("quadruple_ai"));
						h.calculatePrixMin();
						
						// Same rule as in getHotels: a missing or non-array promo key aborts this
						// hotel and the rest of the reply.
						JSONArray jArrayPromo = jObj.getJSONArray("promo");
						if(jArrayPromo != null && !jArrayPromo.equals("null") && jArrayPromo.length()>0){
							PromoHotel promo = new PromoHotel();
							JSONObject jPromo = jArrayPromo.getJSONObject(0);
							promo.setIdPromo(jPromo.getInt("id_promo"));
							promo.setIdHotelPromo(jPromo.getInt("id_hotel"));
							promo.setDate_debutPromo(jPromo.getString("date_debut"));
							promo.setDate_finPromo(jPromo.getString("date_fin"));
							promo.setDescriptionPromo(jPromo.getString("promo_description"));
							promo.setSingle_lpdPromo(jPromo.getDouble("promo_single_lpd"));
							promo.setDouble_lpdPromo(jPromo.getDouble("promo_double_lpd"));
							promo.setTriple_lpdPromo(jPromo.getDouble("promo_triple_lpd"));
							promo.setQuadruple_lpdPromo(jPromo.getDouble("promo_quadruple_lpd"));
							promo.setSingle_dpPromo(jPromo.getDouble("promo_single_dp"));
							promo.setDouble_dpPromo(jPromo.getDouble("promo_double_dp"));
							promo.setTriple_dpPromo(jPromo.getDouble("promo_triple_dp"));
							promo.setQuadruple_dpPromo(jPromo.getDouble("promo_quadruple_dp"));
							promo.setSingle_pcPromo(jPromo.getDouble("promo_single_pc"));
							promo.setDouble_pcPromo(jPromo.getDouble("promo_double_pc"));
							promo.setTriple_pcPromo(jPromo.getDouble("promo_triple_pc"));
							promo.setQuadruple_pcPromo(jPromo.getDouble("promo_quadruple_pc"));
							promo.setSingle_aiPromo(jPromo.getDouble("promo_single_ai"));
							promo.setDouble_aiPromo(jPromo.getDouble("promo_double_ai"));
							promo.setTriple_aiPromo(jPromo.getDouble("promo_triple_ai"));
							promo.setQuadruple_aiPromo(jPromo.getDouble("promo_quadruple_ai"));
							promo.calculatePrixMinPromo(double_dp_hotel);
							h.setPromotion(promo);
						}
						// The list keeps the reply's order; no sorting or distance filtering
						// happens on the client.
						arrayHotels.add(h);
					}
				}else{
					Log.i("get_hotels_autour", "Problème !!!!!!!!!!!!!");

				}

			   } catch (Exception e) {  
				   // Logs and swallows the error; the method then returns null or the hotels
				   // parsed so far.
				   e.printStackTrace();
				   Log.i("get_hotels_autour", ""+e.getMessage());
			   }
			   return arrayHotels;
	}
	
	
	/**
	 * Returns trips of the given type, with the service applying limit. Unlike the hotel lists,
	 * every text field is stored unsplit, photos included. The same null or partial-list rules
	 * apply on failure.
	 */
	public ArrayList<Voyage>   getVoyages(int type,int limit){
		arrayVoyage=null;
		String NAMESPACE = "http://tours.example//webservice/";
		String SOAP_ACTION ="http://tours.example//webservice/get_voyages" ;
		String METHOD_NAME="get_voyages";
		SoapObject request ;  
		SoapSerializationEnvelope envelope;
		   try { 
			        request = new SoapObject(SOAP_ACTION,METHOD_NAME);  
				 	// Both ints travel as typed properties under the names the service expects,
				 	// "type" and "limit".
				 	request.addProperty("type",type);  
				 	request.addProperty("limit",limit);  
								
		  
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
				envelope.setOutputSoapObject(request);  
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://tours.example//webservice/service.php");
				androidHttpTransport.call(NAMESPACE, envelope);
				Object result  = envelope.getResponse();
				 String sVoyages = result.toString();
				if(sVoyages!=null){
					JSONArray ob = new JSONArray(sVoyages);
					arrayVoyage = new ArrayList<Voyage>();		
					for(int i = 0; i < ob.length();i++)
						{
							JSONObject jObj = ob.getJSONObject(i);
							Voyage voyage = new Voyage();
							voyage.setId(jObj.getInt("id"));
							voyage.setName(jObj.getString("nom"));
							voyage.setDescription(jObj.getString("description"));
							voyage.setDuree(jObj.getString("duree"));
							voyage.setLongitude(jObj.getDouble("longitude"));
							voyage.setLatitude(jObj.getDouble("latitude"));
							voyage.setPays(jObj.getString("pays"));
							voyage.setTarif(jObj.getString("tarif"));
							// Photos are stored as the raw string here; any splitting is left to
							// the Voyage object or its users.
							voyage.setPhotos(jObj.getString("photos"));
							voyage.setServiceInclus(jObj.getString("service_inclus"));
							voyage.setServiceNonInclu(jObj.getString("services_non_inclus"));
							// The reply uses the singular keys "reduction" and "gratuite" for
							// these fields, unlike the plural keys in the hotel reply.
							voyage.setReductions(jObj.getString("reduction"));
							voyage.setGratuites(jObj.getString("gratuite"));
							voyage.setLink(jObj.getString("link"));
							// The minimum price arrives and is stored as a string, not computed on
							// the client as it is for hotels.
							voyage.setPrixMin(jObj.getString("prixmin"));
							arrayVoyage.add(voyage);
						}								
				}else{
					Log.i("get_voyages", "Problème !!!!!!!!!!!!!");
				}
			   } catch (Exception e) {  
				   e.printStackTrace();
				   Log.i("get_voyages", ""+e.getMessage());
			   }
			   return arrayVoyage;
	}
	
/**
 * Returns the charters matching critere. Dates and photos are split on '#' into arrays, and every
 * other field is copied as text.
 */
public ArrayList<Charter> getCharters(String critere){
		
		// Reset first so that a failure before the list is created returns null.
		charters=null;
		String NAMESPACE = "http://tours.example//webservice/";
		String SOAP_ACTION ="http://tours.example//webservice/get_charter" ;
		String METHOD_NAME="get_charter";
		SoapObject request ;  
		SoapSerializationEnvelope envelope;
		   try { 
			   request = new SoapObject(SOAP_ACTION,METHOD_NAME);  
				 	request.addProperty("critere",critere);  
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
				envelope.setOutputSoapObject(request);  
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://tours.example//webservice/service.php");
				androidHttpTransport.call(NAMESPACE, envelope);
				Object result  = envelope.getResponse();
				 String sCharter = result.toString();
				if(sCharter!=null){
					JSONArray ob = new JSONArray(sCharter);
					charters = new ArrayList<Charter>();	
					for(int i = 0; i < ob.length();i++)
						{
							JSONObject jObj = ob.getJSONObject(i);
							Charter chart = new Charter();
							chart.setIdCharter(jObj.getInt("id"));
							chart.setTitre(jObj.getString("titre"));
							chart.setParcours(jObj.getString("parcours"));
							chart.setLink(jObj.getString("link"));
							chart.setDescription(jObj.getString("description"));
							chart.setTarification(jObj.getString("tarification"));
							// getString throws if the key is absent, so "dates" must exist even
							// when it is blank.
							String dates = jObj.getString("dates");
							// A blank or whitespace-only value skips setDates entirely, leaving
							// the Charter's own default instead of a one-element array holding an
							// empty string. For example, "12/05#19/05" becomes two dates.
							if(dates != null && dates.trim().length()>0){
								chart.setDates(jObj.getString("dates").split("#"));
							}
							// Photos are split without the blank check, so an empty photos string
							// yields a single empty entry.
							chart.setPhotos(jObj.getString("photos").split("#"));
							charters.add(chart);
							
							
						}
						
				}else{
					Log.i("get_charter", "Problème !!!!!!!!!!!!!");
				}
			   } catch (Exception e) {  
				   e.printStackTrace();
				   Log.i("get_charter", ""+e.getMessage());
			   }
			   return charters;
	
	}
	

	

		  
	/**
	 * Returns excursions, each with its list of destinations parsed from a nested JSON array.
	 * limit is the only parameter sent, and the same null or partial-list rules apply on failure.
	 */
	public ArrayList<Excursion>   getExcursion(int limit){
		arrayExcursion=null;
		String NAMESPACE = "http://tours.example//webservice/";
		String SOAP_ACTION ="http://tours.example//webservice/get_excursion" ;
		String METHOD_NAME="get_excursion";
		SoapObject request ;  
		SoapSerializationEnvelope envelope;
		   try { 
			        request = new SoapObject(SOAP_ACTION,METHOD_NAME);  
				 	request.addProperty("limit",limit);  
								
		  
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
				envelope.setOutputSoapObject(request);  
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://tours.example//webservice/service.php");
				androidHttpTransport.call(NAMESPACE, envelope);
				Object result  = envelope.getResponse();
				 String sExcursions = result.toString();
				if(sExcursions!=null){
					JSONArray ob = new JSONArray(sExcursions);
					arrayExcursion = new ArrayList<Excursion>();
					
					for(int i = 0; i < ob.length();i++)
						{
							JSONObject jObj = ob.getJSONObject(i);
							Excursion excursion = new Excursion();
							excursion.setId(jObj.getInt("id"));
							// Writes each excursion's id and title to the log as it is parsed.
							Log.i("id  excursdjhsk", ""+jObj.getInt("id"));
							Log.i("id  excursdjhsk", ""+jObj.getString("titre"));
							excursion.setTitre(jObj.getString("titre"));
							excursion.setPrixMin(jObj.getString("prixmin"));
							excursion.setTarifs(jObj.getString("tarif"));
							excursion.setLink(jObj.getString("link"));
							excursion.setGratuite(jObj.getString("gratuite"));
							excursion.setReduction(jObj.getString("reduction"));
							excursion.setPhotos(jObj.getString("photos"));
							excursion.setDescription(jObj.getString("description"));
							// Reading the value with getString and then parsing it accepts both a
							// real JSON array and a string containing array text. Anything else
							// throws and ends the outer loop.
							JSONArray ob1 = new JSONArray(jObj.getString("destination"));
							ArrayList<ExcursionDestination> destination = new ArrayList<ExcursionDestination>();
							
							// An empty destination array still produces an excursion, with an
							// empty destination list.
							for(int j = 0; j < ob1.length();j++)
							{
								JSONObject jObj1 = ob1.getJSONObject(j);
								
								ExcursionDestination d = new ExcursionDestination();
								d.setId(jObj1.getInt("id"));
								d.setDescription(jObj1.getString("description"));
								d.setRegion(jObj1.getString("region_name"));
								d.setPays(jObj1.getString("pays_name"));
								d.setLatitude(jObj1.getDouble("latitude"));
								d.setLongitude(jObj1.getDouble("longitude"));
								destination.add(d);
								
							}
							
							// The destination list is attached only after it is complete. If a
							// destination fails to parse, the excursion is never added.
							excursion.setExcursions(destination);
							
							
							
						
								arrayExcursion.add(excursion);

							 
													
						}

					
				}else{
					// This method logs under the "get_hotels" tag, so its messages appear together
					// with those of the hotel calls.
					Log.i("get_hotels", "Problème !!!!!!!!!!!!!");

				}

			     
			   } catch (Exception e) {  
				    
				   e.printStackTrace();
				   Log.i("get_hotels", ""+e.getMessage());
				   
			   }
			   return arrayExcursion;
	}
	
	

	/**
	 * Returns cruises with their day-by-day stops parsed from the nested "destination" array.
	 * limit is the only parameter sent, and the same null or partial-list rules apply on failure.
	 */
	public ArrayList<Croisiere>   getCroisiere(int limit){
		arrayCroisiere=null;
		String NAMESPACE = "http://tours.example//webservice/";
		String SOAP_ACTION ="http://tours.example//webservice/get_croisiere" ;
		String METHOD_NAME="get_croisiere";
		SoapObject request ;  
		SoapSerializationEnvelope envelope;
		   try { 
			        request = new SoapObject(SOAP_ACTION,METHOD_NAME);  
				 	request.addProperty("limit",limit);  
								
		  
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);  
				envelope.setOutputSoapObject(request);  
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://tours.example//webservice/service.php");
				androidHttpTransport.call(NAMESPACE, envelope);
				Object result  = envelope.getResponse();
				 String sCroisieres = result.toString();
				if(sCroisieres!=null){
					JSONArray ob = new JSONArray(sCroisieres);
					arrayCroisiere = new ArrayList<Croisiere>();
					
					for(int i = 0; i < ob.length();i++)
						{
							JSONObject jObj = ob.getJSONObject(i);
							Croisiere croisiere = new Croisiere();
							croisiere.setId(jObj.getInt("id"));
							croisiere.setTitre(jObj.getString("titre"));
							croisiere.setPeriode(jObj.getString("periode"));
							croisiere.setTarif(jObj.getString("tarif"));
							croisiere.setLink(jObj.getString("link"));
							croisiere.setPrixMin(jObj.getString("prixmin"));
							croisiere.setGratuite(jObj.getString("gratuite"));
							croisiere.setReduction(jObj.getString("reduction"));
							croisiere.setPhotos(jObj.getString("photos"));
							croisiere.setDescription(jObj.getString("description"));
							// Same string-then-parse step as in getExcursion; each element must
							// provide jour, depart, arrivee, the region and country names, and
							// coordinates.
							JSONArray ob1 = new JSONArray(jObj.getString("destination"));
							ArrayList<CroisiereDestination> destination = new ArrayList<CroisiereDestination> ();
							
							for(int j = 0; j < ob1.length();j++)
							{
								JSONObject jObj1 = ob1.getJSONObject(j);
								
								CroisiereDestination d = new CroisiereDestination();
								d.setId(jObj1.getInt("id"));
								d.setJour(jObj1.getString("jour"));
								d.setDepart(jObj1.getString("depart"));
								d.setArrivee(jObj1.getString("arrivee"));
								d.setRegion(jObj1.getString("region_name"));
								d.setPays(jObj1.getString("pays_name"));
								d.setLatitude(jObj1.getDouble("latitude"));
								d.setLongitude(jObj1.getDouble("longitude"));
								destination.add(d);
							}
							
							croisiere.setCroisieres(destination);
							// Every cruise from this call is marked with is_promo set to 0, and no
							// promotion data is read from the reply.
							croisiere.setIs_promo(0);
							arrayCroisiere.add(croisiere);
						}

					
				}else{
					Log.i("get_croisiere", "Problème !!!!!!!!!!!!!");

				}

			     
			   } catch (Exception e) {  
				   e.printStackTrace();
				   Log.i("get_croisiere", ""+e.getMessage());
				   
			   }
			   // Returns null if the request or the top-level parse failed; otherwise returns the
			   // cruises parsed before any element error.
			   return arrayCroisiere;
		
	}
}
