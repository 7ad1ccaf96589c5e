/*
 * Fetches hotel lists from the hotel web service and turns the JSON reply into Hotel objects.
 * getHotels builds filter, sort and paging parameters, while getHotelsPromo asks only for
 * promotions. Both send a GET through ClientWeb and pass the response body to parseHotels,
 * returning null only when there was no response. parseHotels maps each array element field by
 * field with default values, attaches at most one PromoHotel taken from the first promo entry, and
 * derives that promo's display price from its type code.
 */
package com.dalbetec.object;

import android.util.Log;

import com.dalbetec.webservice.ClientWeb;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HotelsManager {

    /**
     * Sentinel values skip filters: a null or "-" nameHotel omits hotel_name, and -1 omits
     * region_id or nb_etoile. Example: page 2, sort 2, stars 4, region -1 and name "-" send
     * nb_etoile=4, sort_by=prix, sort_order=asc, page=2 and is_active=1.
     */
    public ArrayList<Hotel> getHotels(int page, int param_sort_prix, int nb_etoile, int id_region, String nameHotel) {

        ArrayList<Hotel> arrayHotels = null;
        String responseJson;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        if (nameHotel != null && !nameHotel.equals("-")) {
            params.add(new BasicNameValuePair("hotel_name", "" + nameHotel));
        }
        if (id_region != -1) {
            params.add(new BasicNameValuePair("region_id", "" + id_region));
        }

        if (nb_etoile != -1) {
            params.add(new BasicNameValuePair("nb_etoile", "" + nb_etoile));
        }
        if (param_sort_prix == Constants.IS_ORDER_PRICE_DESC) {
            params.add(new BasicNameValuePair("sort_by", "prix"));
            params.add(new BasicNameValuePair("sort_order", "desc"));
        } else if (param_sort_prix == Constants.IS_ORDER_PRICE_ASC) {
            params.add(new BasicNameValuePair("sort_by", "prix"));
            params.add(new BasicNameValuePair("sort_order", "asc"));
        }
        // page and is_active=1 are always sent, whatever the filters.
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("is_active", "1"));

        ClientWeb webClient = new ClientWeb(Constants.URL_WS_HOTELS, params);
        // execute must run before getStringResponse. A null response gives a null result rather
        // than an empty list, so callers can tell "no reply" apart from "no hotels".
        webClient.execute(Constants.HTTP_METHOD_GET);
        responseJson = webClient.getStringResponse();

        arrayHotels = responseJson == null ? null : parseHotels(responseJson, true);

        return arrayHotels;
    }

    /**
     * Sends only getpromos=1, with no paging or is_active parameter, and parses with the promo
     * test off, so the first promo entry is accepted whatever its activation flag or dates.
     */
    public ArrayList<Hotel> getHotelsPromo() {

        ArrayList<Hotel> arrayHotels = null;
        String responseJson;

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("getpromos", "1"));

        ClientWeb webClient = new ClientWeb(Constants.URL_WS_HOTELS, params);
        webClient.execute(Constants.HTTP_METHOD_GET);
        responseJson = webClient.getStringResponse();

        arrayHotels = responseJson == null ? null : parseHotels(responseJson, false);

        return arrayHotels;
    }

    /**
     * Parser le resultat json des hotels
     *
     * @param responseJson reponse json du web service
     * @param test_activated_promo ne garder la promo que si elle est activee et en cours
     * @return la liste des hotels
     */
    private ArrayList<Hotel> parseHotels(String responseJson, boolean test_activated_promo) {

        // Created before the try, so a failure part-way through returns the hotels parsed so far
        // rather than null.
        ArrayList<Hotel> arrayHotels = new ArrayList<Hotel>();

        try {
            // The reply must be a top-level JSON array. Anything else throws, and the catch
            // returns an empty list.
            JSONArray ob = new JSONArray(responseJson);
            for (int i = 0; i < ob.length(); i++) {
                JSONObject jObj = ob.getJSONObject(i);
                Hotel h = new Hotel();

                // Missing fields take defaults: -1 for id, stars, type and prix, 0 for coordinates
                // and rates, and "" for text. A latitude of 0 can therefore mean either "missing"
                // or a real zero.
                h.setId(jObj.optInt("id", -1));
                h.setNom(jObj.optString("hotel_name", ""));
                h.setNbEtoile(jObj.optInt("nb_etoile", -1));
                h.setDescription(jObj.optString("description_hotel", ""));
                h.setAdresse(jObj.optString("adresse", ""));
                h.setGratuites(jObj.optString("gratuites", ""));
                h.setReductions(jObj.optString("reductions", ""));
                h.setLink(jObj.optString("link", ""));
                h.setCouverture(jObj.optString("couverture", ""));
                h.setLatitude(jObj.optDouble("latitude", 0));
                h.setLongitude(jObj.optDouble("longitude", 0));
                h.setTypeHotel(jObj.optInt("type", -1));

                // Read with optInt, so a fractional price loses its decimals.
                h.setPrix(jObj.optInt("prix", -1));

                h.setSingle_lpd(jObj.optDouble("single_lpd", 0));
                h.setDouble_lpd(jObj.optDouble("double_lpd", 0));
                h.setTriple_lpd(jObj.optDouble("triple_lpd", 0));
                h.setQuadruple_lpd(jObj.optDouble("quadruple_lpd", 0));

                h.setSingle_dp(jObj.optDouble("single_dp", 0));
                h.setDouble_dp(jObj.optDouble("double_dp", 0));
                h.setTriple_dp(jObj.optDouble("triple_dp", 0));
                h.setQuadruple_dp(jObj.optDouble("quadruple_dp", 0));

                h.setSingle_pc(jObj.optDouble("single_pc", 0));
                h.setDouble_pc(jObj.optDouble("double_pc", 0));
                h.setTriple_pc(jObj.optDouble("triple_pc", 0));
                h.setQuadruple_pc(jObj.optDouble("quadruple_pc", 0));

                h.setSingle_ai(jObj.optDouble("single_ai", 0));
                h.setDouble_ai(jObj.optDouble("double_ai", 0));
                h.setTriple_ai(jObj.optDouble("triple_ai", 0));
                h.setQuadruple_ai(jObj.optDouble("quadruple_ai", 0));

                JSONObject tempObj;
                // When Pays, Region or Gallery is absent, the matching setters are not called and
                // those fields keep whatever a new Hotel starts with.
                tempObj = jObj.optJSONObject("Pays");
                if (tempObj != null) {
                    h.setPays(tempObj.optString("pays_name", ""));
                }
                tempObj = jObj.optJSONObject("Region");
                if (tempObj != null) {
                    h.setRegion(tempObj.optString("region_name", ""));
                }
                tempObj = jObj.optJSONObject("Gallery");
                if (tempObj != null) {
                    h.setGallery(tempObj.optString("slug", ""));

                    // Photos are set only when Gallery contains a Photos array, and they are
                    // copied in the same order.
                    JSONArray arrayPhotos = tempObj.optJSONArray("Photos");
                    if (arrayPhotos != null) {
                        String[] photos = new String[arrayPhotos.length()];
                        for (int j = 0; j < arrayPhotos.length(); j++) {
                            photos[j] = arrayPhotos.getString(j);
                        }
                        h.setPhotos(photos);
                    }
                }

                JSONArray tempArray;
                // Only the first element of promos is examined; any later promo entries are
                // ignored.
                tempArray = jObj.optJSONArray("promos");
                if (tempArray != null) {
                    if (tempArray.length() > 0) {
                        tempObj = tempArray.optJSONObject(0);
                        if (tempObj != null) {
                            PromoHotel promo = new PromoHotel();

                            promo.setDate_debutPromo(tempObj.optString("date_debut", ""));
                            promo.setDate_finPromo(tempObj.optString("date_fin", ""));

                            // With test_activated_promo true, the promo counts only if
                            // is_activated is true and promo.isPromoNow() returns true, and the
                            // dates are assigned before that check. With false it always counts.
                            boolean is_activate = false;
                            if (test_activated_promo) {
                                if (tempObj.optBoolean("is_activated", false))
                                    if (promo.isPromoNow())
                                        is_activate = true;
                            } else
                                is_activate = true;

                            // A rejected promo explicitly clears enPromo and the promotion. When
                            // promos is missing, empty or starts with a non-object, neither setter
                            // is called.
                            if (is_activate) {
                                promo.setIdPromo(tempObj.optInt("id", -1));
                                promo.setIdHotelPromo(tempObj.optInt("hotel_id", -1));
                                promo.setDescriptionPromo(tempObj.optString("description_promo", ""));

                                promo.setSingle_lpdPromo(tempObj.optDouble("single_lpd_promo", 0));
                                promo.setDouble_lpdPromo(tempObj.optDouble("double_lpd_promo", 0));
                                promo.setTriple_lpdPromo(tempObj.optDouble("triple_lpd_promo", 0));
                                promo.setQuadruple_lpdPromo(tempObj.optDouble("quadruple_lpd_promo", 0));

                                promo.setSingle_dpPromo(tempObj.optDouble("single_dp_promo", 0));
                                promo.setDouble_dpPromo(tempObj.optDouble("double_dp_promo", 0));
                                promo.setTriple_dpPromo(tempObj.optDouble("triple_dp_promo", 0));
                                promo.setQuadruple_dpPromo(tempObj.optDouble("quadruple_dp_promo", 0));

                                promo.setSingle_pcPromo(tempObj.optDouble("single_pc_promo", 0));
                                promo.setDouble_pcPromo(tempObj.optDouble("double_pc_promo", 0));
                                promo.setTriple_pcPromo(tempObj.optDouble("triple_pc_promo", 0));
                                promo.setQuadruple_pcPromo(tempObj.optDouble("quadruple_pc_promo", 0));

                                promo.setSingle_aiPromo(tempObj.optDouble("single_ai_promo", 0));
                                promo.setDouble_aiPromo(tempObj.optDouble("double_ai_promo", 0));
                                promo.setTriple_aiPromo(tempObj.optDouble("triple_ai_promo", 0));
                                promo.setQuadruple_aiPromo(tempObj.optDouble("quadruple_ai_promo", 0));

                                promo.setTypePromo(tempObj.optInt("type_prix", -1));

                                // type_prix picks which promo rate becomes prixPromo: codes 0-3
                                // are single, 4-7 double, 8-11 triple and 12-15 quadruple, each in
                                // the order lpd, dp, pc, ai, so the room is code/4 and the board
                                // is code%4. Example: 6 gives 6/4=1 (double) and 6%4=2 (pc), so
                                // double_pc_promo. Any other code, including the -1 default, sets
                                // -1.
                                switch (promo.getTypePromo()) {
                                    case 0:
                                        promo.setPrixPromo(promo.getSingle_lpdPromo());
                                        break;
                                    case 1:
                                        promo.setPrixPromo(promo.getSingle_dpPromo());
                                        break;
                                    case 2:
                                        promo.setPrixPromo(promo.getSingle_pcPromo());
                                        break;
                                    case 3:
                                        promo.setPrixPromo(promo.getSingle_aiPromo());
                                        break;
                                    case 4:
                                        promo.setPrixPromo(promo.getDouble_lpdPromo());
                                        break;
                                    case 5:
                                        promo.setPrixPromo(promo.getDouble_dpPromo());
                                        break;
                                    case 6:
                                        promo.setPrixPromo(promo.getDouble_pcPromo());
                                        break;
                                    case 7:
                                        promo.setPrixPromo(promo.getDouble_aiPromo());
                                        break;
                                    case 8:
                                        promo.setPrixPromo(promo.getTriple_lpdPromo());
                                        break;
                                    case 9:
                                        promo.setPrixPromo(promo.getTriple_dpPromo());
                                        break;
                                    case 10:
                                        promo.setPrixPromo(promo.getTriple_pcPromo());
                                        break;
                                    case 11:
                                        promo.setPrixPromo(promo.getTriple_aiPromo());
                                        break;
                                    case 12:
                                        promo.setPrixPromo(promo.getQuadruple_lpdPromo());
                                        break;
                                    case 13:
                                        promo.setPrixPromo(promo.getQuadruple_dpPromo());
                                        break;
                                    case 14:
                                        promo.setPrixPromo(promo.getQuadruple_pcPromo());
                                        break;
                                    case 15:
                                        promo.setPrixPromo(promo.getQuadruple_aiPromo());
                                        break;
                                    default:
                                        promo.setPrixPromo(-1);
                                        break;
                                }

                                h.setEnPromo(true);
                                h.setPromotion(promo);
                            } else {
                                h.setEnPromo(false);
                                h.setPromotion(null);
                            }
                        }
                    }
                }

                // Every element is added, whether or not it has a promo or only default values.
                arrayHotels.add(h);
            }


            return arrayHotels;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("*parseHotels*", "Exception => " + e.getMessage());
        }

        return arrayHotels;
    }

}
