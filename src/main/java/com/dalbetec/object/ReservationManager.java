/*
 * Sends booking requests of several kinds (hotel, charter, transfer, trip, excursion, cruise and
 * ticket) to a remote web service and returns what it answers. Each public method builds one JSON
 * object by string concatenation, passes every value through esc so that quotes, backslashes and
 * control characters cannot break the JSON, and wraps the text as a single form field named
 * "content". The method then runs a new ClientWeb with the POST constant and returns its string
 * response. No state is shared between calls, because each call creates its own parameter list and
 * client.
 */
package com.dalbetec.object;

import com.dalbetec.webservice.ClientWeb;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Has no fields, so every method builds its request from its arguments alone.
 */
public class ReservationManager {

	/**
	 * Every value is written as a quoted JSON string, so counts such as nbNuitees reach the server
	 * as text, and "mobile" is always the literal "android". A null getter result becomes the text
	 * "null" through esc, but a null remark throws NullPointerException, because replace runs
	 * before esc and nothing is sent.
	 */
	public String sendReservationHotels(MailReservationHotel m){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();		
		params.add(new BasicNameValuePair("content", "{\"promo_id\":\""+esc(m.getPromoId())+"\",\"hotel_id\":\""+esc(m.getHotelId())+"\",\"referenceReservation\":\""+esc(m.getReferenceReservation())+"\",\"dateArrivee\":\""+esc(m.getDateArrivee())+"\",\"nbNuitees\":\""+esc(m.getNbNuitees())+"\",\"nbChambreSingle\":\""+esc(m.getNbChambreSingle())+"\",\"nbAdultesSingle\":\""+esc(m.getNbAdultesSingle())+"\",\"nbEnfantsSingle\":\""+esc(m.getNbEnfantsSingle())+"\",\"arrangementSingle\":\""+esc(m.getArrangementSingle())+"\",\"nbChambreDouble\":\""+esc(m.getNbChambreDouble())+"\",\"nbAdultesDouble\":\""+esc(m.getNbAdultesDouble())+"\",\"nbEnfantsDouble\":\""+esc(m.getNbEnfantsDouble())+"\",\"arrangementDouble\":\""+esc(m.getArrangementDouble())+"\",\"nbChambreTriple\":\""+esc(m.getNbChambreTriple())+"\",\"nbAdultesTriple\":\""+esc(m.getNbAdultesTriple())+"\",\"nbEnfantsTriple\":\""+esc(m.getNbEnfantsTriple())+"\",\"arrangementTriple\":\""+esc(m.getArrangementTriple())+"\",\"nbChambreQuadruple\":\""+esc(m.getNbChambreQuadruple())+"\",\"nbAdultesQuadruple\":\""+esc(m.getNbAdultesQuadruple())+"\",\"nbEnfantsQuadruple\":\""+esc(m.getNbEnfantsQuadruple())+"\",\"arrangementQuadruple\":\""+esc(m.getArrangementQuadruple())+"\",\"civilite\":\""+esc(m.getCivilite())+"\",\"tel\":\""+esc(m.getTel())+"\",\"nom\":\""+esc(m.getNom())+"\",\"prenom\":\""+esc(m.getPrenom())+"\",\"email\":\""+esc(m.getEmail())+"\",\"mobile\":\"android\",\"adresse\":\""+esc(m.getAdresse())+"\",\"pays\":\""+esc(m.getPays())+"\",\"ville\":\""+esc(m.getVille())+"\",\"remarque\":\""+esc(m.getRemarque().replace("\n","*!*!*"))+"\",\"paiement\":\""+esc(m.getPayement())+"\"}"));
		ClientWeb webClient = new ClientWeb("http://booking.example/api.php/reservationHotel", params);
		// execute has to run before getStringResponse, since the response is read back from this
		// same client instance.
		webClient.execute(Constants.HTTP_METHOD_POST);
		return webClient.getStringResponse();
	}
	
	/**
	 * The JSON keys follow a different order from these parameters, so the arguments must be
	 * passed in exactly this order. sRemarque must not be null, for the same reason as in the
	 * hotel request.
	 */
	public String sendReservationCharter(String idCharter, String idDates, String titreReservation, String sDate, String sTypeVol, String sNbAdulte, String sNbEnfants, String sRemarque, String sModePaiement, String sCivilite, String sNom, String sPrenom, String sEmail, String sTel, String sAdresse, String sPays, String sVille){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();		
		// charter_date_id carries idDates, and the payment goes under "modePaiement" rather than
		// "paiement" as in the hotel body.
		params.add(new BasicNameValuePair("content", "{\"charter_id\":\""+esc(idCharter)+"\",\"charter_date_id\":\""+esc(idDates)+"\",\"titre\":\""+esc(titreReservation)+"\",\"date\":\""+esc(sDate)+"\",\"typeVol\":\""+esc(sTypeVol)+"\",\"nbAdulte\":\""+esc(sNbAdulte)+"\",\"nbEnfants\":\""+esc(sNbEnfants)+"\",\"modePaiement\":\""+esc(sModePaiement)+"\",\"civilite\":\""+esc(sCivilite)+"\",\"tel\":\""+esc(sTel)+"\",\"pays\":\""+esc(sPays)+"\",\"nom\":\""+esc(sNom)+"\",\"prenom\":\""+esc(sPrenom)+"\",\"email\":\""+esc(sEmail)+"\",\"mobile\":\"android\",\"adresse\":\""+esc(sAdresse)+"\",\"ville\":\""+esc(sVille)+"\",\"remarque\":\""+esc(sRemarque.replace("\n","*!*!*"))+"\"}"));
		ClientWeb webClient = new ClientWeb("http://booking.example/api.php/reservationCharter", params);
		webClient.execute(Constants.HTTP_METHOD_POST);
		return webClient.getStringResponse();
	}
	
	/**
	 * Takes every field from the MailTransfert getters. The category and count go under the short
	 * keys "cat" and "nb", and a null remark throws before any request is made.
	 */
	public String sendReservationTransfert(MailTransfert m){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();		
		// The body holds no civilite or pays key, unlike the hotel and charter bodies.
		params.add(new BasicNameValuePair("content", "{\"organisme\":\""+esc(m.getOrganisme())+"\",\"cat\":\""+esc(m.getCategorie())+"\",\"nb\":\""+esc(m.getNombre())+"\",\"depart\":\""+esc(m.getDepart())+"\",\"arrive\":\""+esc(m.getArrive())+"\",\"date\":\""+esc(m.getDate())+"\",\"heure\":\""+esc(m.getHeure())+"\",\"nom\":\""+esc(m.getNom())+"\",\"prenom\":\""+esc(m.getPrenom())+"\",\"tel\":\""+esc(m.getTel())+"\",\"email\":\""+esc(m.getEmail())+"\",\"mobile\":\"android\",\"adresse\":\""+esc(m.getAdresse())+"\",\"ville\":\""+esc(m.getVille())+"\",\"remarque\":\""+esc(m.getRemarque().replace("\n","*!*!*"))+"\",\"paiement\":\""+esc(m.getPaiement())+"\"}"));
		ClientWeb webClient = new ClientWeb("http://booking.example/api.php/reservationTransfert", params);
		webClient.execute(Constants.HTTP_METHOD_POST);
		return webClient.getStringResponse();
	}
	
	/**
	 * Same shape as the charter request without a flight type, date id or country. sRemarque must
	 * not be null.
	 */
	public String sendReservationVoyage(String idVoyage,String titreReservation,String sDate,String sNbAdulte,String sNbEnfants,String sRemarque,String sModePaiement,String sCivilite,String sNom,String sPrenom,String sEmail,String sTel,String sAdresse,String sVille){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();		
		params.add(new BasicNameValuePair("content", "{\"voyage_id\":\""+esc(idVoyage)+"\",\"titre\":\""+esc(titreReservation)+"\",\"date\":\""+esc(sDate)+"\",\"nbAdulte\":\""+esc(sNbAdulte)+"\",\"nbEnfants\":\""+esc(sNbEnfants)+"\",\"modePaiement\":\""+esc(sModePaiement)+"\",\"civilite\":\""+esc(sCivilite)+"\",\"tel\":\""+esc(sTel)+"\",\"nom\":\""+esc(sNom)+"\",\"prenom\":\""+esc(sPrenom)+"\",\"email\":\""+esc(sEmail)+"\",\"mobile\":\"android\",\"adresse\":\""+esc(sAdresse)+"\",\"ville\":\""+esc(sVille)+"\",\"remarque\":\""+esc(sRemarque.replace("\n","*!*!*"))+"\"}"));
		ClientWeb webClient = new ClientWeb("http://booking.example/api.php/reservationVoyage", params);
		webClient.execute(Constants.HTTP_METHOD_POST);
		return webClient.getStringResponse();
	}
	
	/**
	 * The title is sent as "name" and the date as "date_depart", and the payment goes under
	 * "paiement". No civilite or tel key is sent, so the server receives only the contact fields
	 * passed here.
	 */
	public String sendReservationExcursion(String idExcursion,String titreReservation,String sDate,String sNbAdulte,String sNbEnfants,String sRemarque,String sModePaiement,String sNom,String sPrenom,String sEmail,String sAdresse,String sVille){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();		
		params.add(new BasicNameValuePair("content", "{\"excursion_id\":\""+esc(idExcursion)+"\",\"name\":\""+esc(titreReservation)+"\",\"date_depart\":\""+esc(sDate)+"\",\"nbAdulte\":\""+esc(sNbAdulte)+"\",\"nbEnfants\":\""+esc(sNbEnfants)+"\",\"nom\":\""+esc(sNom)+"\",\"prenom\":\""+esc(sPrenom)+"\",\"email\":\""+esc(sEmail)+"\",\"mobile\":\"android\",\"adresse\":\""+esc(sAdresse)+"\",\"ville\":\""+esc(sVille)+"\",\"remarque\":\""+esc(sRemarque.replace("\n","*!*!*"))+"\",\"paiement\":\""+esc(sModePaiement)+"\"}"));
		ClientWeb webClient = new ClientWeb("http://booking.example/api.php/reservationExcursion", params);
		webClient.execute(Constants.HTTP_METHOD_POST);
		return webClient.getStringResponse();
	}
	
	/**
	 * sType is sent under "typeChambre", and the id key is spelled "croisier_id" exactly as the
	 * server endpoint receives it. sRemarque must not be null.
	 */
	public String sendReservationCroisiere(String idCroisiere,String titreReservation,String sDate,String sType,String sNbAdulte,String sNbEnfants,String sRemarque,String sModePaiement,String sCivilite,String sNom,String sPrenom,String sEmail,String sTel,String sAdresse,String sVille){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();		
		params.add(new BasicNameValuePair("content", "{\"croisier_id\":\""+esc(idCroisiere)+"\",\"titre\":\""+esc(titreReservation)+"\",\"date\":\""+esc(sDate)+"\",\"typeChambre\":\""+esc(sType)+"\",\"nbAdulte\":\""+esc(sNbAdulte)+"\",\"nbEnfants\":\""+esc(sNbEnfants)+"\",\"modePaiement\":\""+esc(sModePaiement)+"\",\"civilite\":\""+esc(sCivilite)+"\",\"tel\":\""+esc(sTel)+"\",\"nom\":\""+esc(sNom)+"\",\"prenom\":\""+esc(sPrenom)+"\",\"email\":\""+esc(sEmail)+"\",\"mobile\":\"android\",\"adresse\":\""+esc(sAdresse)+"\",\"ville\":\""+esc(sVille)+"\",\"remarque\":\""+esc(sRemarque.replace("\n","*!*!*"))+"\"}"));
		ClientWeb webClient = new ClientWeb("http://booking.example/api.php/reservationCroisiere", params);
		webClient.execute(Constants.HTTP_METHOD_POST);
		return webClient.getStringResponse();
	}
	
	/**
	 * This is the only body with no remark, so no newline marker is applied and no getter result
	 * can cause a NullPointerException here. Null values are sent as the text "null".
	 */
	public String sendReservationBilleterie(MailBilletrie m){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();		
		// Passport and CIN values are sent as plain JSON strings alongside the traveller counts
		// nb_jeune through nb_bebe.
		params.add(new BasicNameValuePair("content", "{\"type\":\""+esc(m.getTypeVol())+"\",\"depart\":\""+esc(m.getDepart())+"\",\"arrive\":\""+esc(m.getArrive())+"\",\"classe\":\""+esc(m.getClasse())+"\",\"date_depart\":\""+esc(m.getDateDepart())+"\",\"date_retour\":\""+esc(m.getDateRetour())+"\",\"nb_jeune\":\""+esc(m.getNbJeune())+"\",\"nb_etudiant\":\""+esc(m.getNbEtudiant())+"\",\"nb_adulte\":\""+esc(m.getNbAdulte())+"\",\"nb_enfant\":\""+esc(m.getNbEnfant())+"\",\"nb_bebe\":\""+esc(m.getNbBebe())+"\",\"passport\":\""+esc(m.getNumPassport())+"\",\"cin\":\""+esc(m.getCIN())+"\",\"company\":\""+esc(m.getCompanyPrefere())+"\",\"civilite\":\""+esc(m.getCivilite())+"\",\"nom\":\""+esc(m.getNom())+"\",\"prenom\":\""+esc(m.getPrenom())+"\",\"ville\":\""+esc(m.getVille())+"\",\"adresse\":\""+esc(m.getAdresse())+"\",\"email\":\""+esc(m.getEmail())+"\",\"mobile\":\"android\"}"));
		ClientWeb webClient = new ClientWeb("http://booking.example/api.php/reservationBilleterie", params);
		webClient.execute(Constants.HTTP_METHOD_POST);
		return webClient.getStringResponse();
	}

	/**
	 * Escapes one value for use inside a JSON string literal. The quotes around it are added by
	 * the callers, not here.
	 */
	private static String esc(Object value) {
		// String.valueOf turns null into the four letters "null" and boxes primitives into their
		// decimal text, so no value makes this step throw.
		String s = String.valueOf(value);
		// The buffer starts at the input length and grows as escapes add characters.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A quote or backslash gains a backslash in front, so a"b\c becomes a\"b\\c and cannot
			// end the string early.
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				// Everything else, including non-ASCII letters, is copied unchanged.
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
