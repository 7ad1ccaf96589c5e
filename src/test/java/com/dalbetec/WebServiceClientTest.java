/*
 * Checks the data layer directly against the stub server. ClientSoap, HotelsManager,
 * ProprietesManager and ReservationManager are called, and their parsed objects are compared with
 * the server's known data. Hotel, PromoHotel, Proprietes and Constants are given values by hand to
 * pin down their rules for prices, promo dates and list labels. served feeds a given reply to one
 * call, and withServerDown shows how each client fails. The last test drives BitmapManager's
 * background loading into ImageViews.
 */
package com.dalbetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalbetec.activity.R;
import com.dalbetec.object.Charter;
import com.dalbetec.object.Constants;
import com.dalbetec.object.Croisiere;
import com.dalbetec.object.Excursion;
import com.dalbetec.object.Hotel;
import com.dalbetec.object.HotelsManager;
import com.dalbetec.object.MailTransfert;
import com.dalbetec.object.PromoHotel;
import com.dalbetec.object.Proprietes;
import com.dalbetec.object.ProprietesManager;
import com.dalbetec.object.ReservationManager;
import com.dalbetec.utils.BitmapManager;
import com.dalbetec.webservice.ClientSoap;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 16 and 17: the web service clients, their parsers and rules, and the image loader. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest extends AppTest {

	private static List<String> names(List<Hotel> hotels) {
		List<String> out = new ArrayList<String>();
		for (Hotel h : hotels)
			out.add(h.getNom());
		return out;
	}

	private static List<String> labels(List<Proprietes> rows) {
		// Both flags are false, so no extra entry is added; the rows are copied because
		// getListLabels takes an ArrayList.
		return Arrays.asList(Constants.getListLabels(new ArrayList<Proprietes>(rows), false, false, ""));
	}

	/** One hotel as get_hotels sends it, with every key the parser reads and no promotion. */
	private static JSONObject soapHotel(int id, String nom) throws Exception {
		JSONObject h = new JSONObject().put("id", id).put("nom", nom).put("nb_etoile", 3).put("region", 1)
				.put("pays", 1).put("latitude", 36.8).put("longitude", 10.2).put("promo", new JSONArray());
		// Every key the parser reads is present, with an empty value, so a missing key in a test
		// comes only from what that test removes.
		for (String key : "description_hotel adresse email site tel1 tel2 tel3 fax1 link nom_region nom_pays photos gratuites reductions".split(" "))
			h.put(key, "");
		// Sixteen price keys in the form room_board, covering four room sizes and four boards, all
		// set to 50.
		for (String room : new String[] { "single", "double", "triple", "quadruple" })
			for (String board : new String[] { "lpd", "dp", "pc", "ai" })
				h.put(room + "_" + board, 50);
		return h;
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void soapClientParsesHotelsNearbyHotelsTripsChartersExcursionsAndCruises() {
		ClientSoap soap = new ClientSoap();
		// An empty search with 0 returns all five hotels in the server's order.
		ArrayList<Hotel> hotels = soap.getHotels("", 0);
		assertEquals(Arrays.asList("Carthage Palace", "Médina Centre", "Lac Résidence", "Sousse Marhaba Beach",
				"Hammamet Jasmin"), names(hotels));
		Hotel carthage = hotels.get(0);
		assertEquals("Tunis", carthage.getRegion());
		assertEquals("Tunisie", carthage.getPays());
		assertArrayEquals(new String[] { "mer.png", "jardin.png" }, carthage.getPhotos());
		// Carthage's minimum price is 140 and its promotion minimum is 115, with the promotion's
		// start date shown day first.
		assertEquals(140, carthage.getPrix());
		assertEquals(115, carthage.getPromotion().getPrixMinPromo(), 0);
		assertEquals("01/12/2026", carthage.getPromotion().getDate_debutPromo());
		assertNull(hotels.get(1).getPromotion());
		// The search text "marhaba" matches part of a name written with a capital M.
		assertEquals(Arrays.asList("Sousse Marhaba Beach"), names(soap.getHotels("marhaba", 0)));

		// A point in central Tunis brings back the three Tunis hotels, in the order this assertion
		// fixes.
		assertEquals(Arrays.asList("Médina Centre", "Lac Résidence", "Carthage Palace"),
				names(soap.getHotelsAutour(36.8065, 10.1815)));

		assertEquals("Dubaï, lune de miel", soap.getVoyages(1, 0).get(0).getName());
		assertEquals(1, soap.getVoyages(2, 1).size());

		ArrayList<Charter> charters = soap.getCharters("");
		// Each charter date arrives as a "departure | return" string; the second charter has none
		// and gives null, not an empty array.
		assertArrayEquals(new String[] { "2027-03-20 | 2027-03-27", "2027-04-17 | 2027-04-24" },
				charters.get(0).getDates());
		assertNull(charters.get(1).getDates());

		Excursion excursion = soap.getExcursion(0).get(0);
		assertEquals("Carthage et Sidi Bou Saïd", excursion.getTitre());
		assertEquals("Village de Sidi Bou Saïd", excursion.getExcursions().get(1).getDescription());
		assertEquals("Tunis", excursion.getExcursions().get(1).getRegion());

		Croisiere cruise = soap.getCroisiere(0).get(0);
		// Each cruise carries its stops, and each stop's day, region and country come back as
		// separate fields.
		assertEquals(4, cruise.getCroisieres().size());
		assertEquals("Jour 2", cruise.getCroisieres().get(1).getJour());
		assertEquals("Palerme", cruise.getCroisieres().get(1).getRegion());
		assertEquals("Italie", cruise.getCroisieres().get(1).getPays());
	}

	@Test
	public void soapHotelWithoutPromoKeyEndsTheParseWithTheHotelsSoFar() throws Exception {
		JSONArray reply = new JSONArray().put(soapHotel(1, "Premier")).put(soapHotel(2, "Second"))
				.put(soapHotel(3, "Troisième"));
		reply.getJSONObject(1).remove("promo");
		// The JSON becomes the text of the return element in a SOAP envelope. & is escaped before
		// <, so the &lt; added for < is not escaped a second time.
		String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><E:Envelope xmlns:E=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<E:Body><r><return>" + reply.toString().replace("&", "&amp;").replace("<", "&lt;")
				+ "</return></r></E:Body></E:Envelope>";
		// The second hotel lacks "promo", so parsing stops there: only the first hotel, parsed
		// before it, is returned, and the third is never reached.
		assertEquals(Arrays.asList("Premier"), names(served(envelope, () -> new ClientSoap().getHotels("", 0))));
	}

	@Test
	public void clientsGiveNullWhenTheServerCannotBeReached() {
		// Each client returns null, not an empty list, when the server cannot be reached.
		withServerDown(() -> {
			assertNull(new ClientSoap().getHotels("", 0));
			assertNull(new ProprietesManager().getPays());
			assertNull(new HotelsManager().getHotelsPromo());
		});
	}

	@Test
	public void hotelsManagerSendsFiltersSortAndPage() {
		HotelsManager hm = new HotelsManager();
		// The arguments are page 1 and a sort order, then two filters that -1 leaves out, then a
		// search text that "-" leaves open, as the five-hotel call below shows. A fourth argument
		// of 1 keeps the three Tunis hotels, most expensive first.
		ArrayList<Hotel> tunis = hm.getHotels(1, Constants.IS_ORDER_PRICE_DESC, -1, 1, "-");
		assertEquals(Arrays.asList("Carthage Palace", "Lac Résidence", "Médina Centre"), names(tunis));
		assertEquals(140, tunis.get(0).getPrix());
		assertEquals("Tunisie", tunis.get(0).getPays());
		assertEquals("carthage-palace", tunis.get(0).getGallery());
		// The gallery is a folder name, and the cover is a photo path inside that folder.
		assertEquals("carthage-palace/mer.png", tunis.get(0).getCouverture());
		assertEquals(Arrays.asList("Médina Centre", "Lac Résidence", "Carthage Palace"),
				names(hm.getHotels(1, Constants.IS_ORDER_PRICE_ASC, -1, 1, null)));
		assertEquals(Arrays.asList("Lac Résidence", "Sousse Marhaba Beach"),
				names(hm.getHotels(1, Constants.IS_NO_ORDER_PRICE, 4, -1, "-")));
		assertEquals(Arrays.asList("Carthage Palace"), names(hm.getHotels(1, Constants.IS_NO_ORDER_PRICE, -1, -1, "palace")));
		assertEquals(5, hm.getHotels(1, Constants.IS_NO_ORDER_PRICE, -1, -1, "-").size());
		// Page 2 is empty because all five hotels fit on page 1.
		assertTrue(hm.getHotels(2, Constants.IS_NO_ORDER_PRICE, -1, -1, "-").isEmpty());
	}

	@Test
	public void hotelListKeepsOnlyActivatedCurrentPromosAndPricesThemByType() {
		ArrayList<Hotel> all = new HotelsManager().getHotels(1, Constants.IS_NO_ORDER_PRICE, -1, -1, "-");
		// Only the first and fourth hotels keep a promotion. The third's is switched off and the
		// fifth's is over, and both leave getPromotion null.
		assertTrue(all.get(0).isEnPromo());
		assertEquals(115, all.get(0).getPromotion().getPrixPromo(), 0); // type 5: double half board
		assertEquals(99, all.get(3).getPromotion().getPrixPromo(), 0); // type 7: double all inclusive
		assertFalse(all.get(2).isEnPromo()); // switched off
		assertNull(all.get(2).getPromotion());
		assertNull(all.get(4).getPromotion()); // over
	}

	@Test
	public void promoHotelsKeepEveryPromoGivenAndAnUnknownTypeHasNoPrice() throws IOException {
		// The first promo is inactive and long past, yet it is still kept: getHotelsPromo keeps
		// every promo it is given. Type 12 takes quadruple_lpd_promo, 77, while type 16 prices at
		// -1 even though a double_dp price is present.
		String reply = "[{\"id\":9,\"hotel_name\":\"Ancienne\",\"promos\":[{\"is_activated\":false,\"date_debut\":\"2020-01-01\","
				+ "\"date_fin\":\"2020-02-01\",\"type_prix\":12,\"quadruple_lpd_promo\":77}]},"
				+ "{\"id\":10,\"hotel_name\":\"Autre\",\"promos\":[{\"type_prix\":16,\"double_dp_promo\":60}]}]";
		ArrayList<Hotel> promos = served(reply, () -> new HotelsManager().getHotelsPromo());
		assertTrue(promos.get(0).isEnPromo());
		assertEquals(77, promos.get(0).getPromotion().getPrixPromo(), 0);
		assertEquals(-1, promos.get(1).getPromotion().getPrixPromo(), 0);
	}

	@Test
	public void proprietesManagerParsesReferenceListsAndOneChartersDates() {
		ProprietesManager pm = new ProprietesManager();
		assertEquals(Arrays.asList("Tunisie", "Turquie", "France", "Émirats arabes unis", "Italie", "Espagne"),
				labels(pm.getPays()));
		Proprietes istanbul = pm.getVille().get(3);
		assertEquals("Istanbul", istanbul.getLabel());
		assertEquals(2, istanbul.getRef_id());
		assertEquals(9, pm.getRegion().size());
		assertEquals("Afrique du Nord", pm.getRegionVol().get(0).getLabel());
		assertEquals("Tunisair", pm.getCompany().get(0).getLabel());

		// Charter 1's dates become "departure | return" labels, while charter 2 has none and gives
		// an empty list rather than null.
		ArrayList<Proprietes> dates = pm.getDatesCharter("1");
		assertEquals(Arrays.asList("2027-03-20 | 2027-03-27", "2027-04-17 | 2027-04-24"), labels(dates));
		assertEquals(1, dates.get(0).getRef_id());
		assertTrue(pm.getDatesCharter("2").isEmpty());

		Proprietes noArrival = new Proprietes();
		noArrival.setDates_charter(true);
		noArrival.setDate_depart("2027-05-01");
		// A charter date whose arrival is the string "null" gets an empty label rather than half a
		// range.
		noArrival.setDate_arrivee("null");
		assertEquals("", noArrival.getLabel());
	}

	@Test
	public void transferBookingReachesTheServerWithEachFieldUnderItsKey() {
		MailTransfert m = new MailTransfert();
		m.setNom("Ben Salah");
		m.setPrenom("Amira");
		m.setTel("+216 20 000 000");
		m.setDepart("Aéroport Tunis-Carthage");
		m.setRemarque("Vol TU 123\n2 valises");
		String reply = new ReservationManager().sendReservationTransfert(m);
		assertTrue(reply.contains("OK"));
		List<Map<String, Object>> bookings = server.getBookings("reservationTransfert");
		Map<String, Object> last = bookings.get(bookings.size() - 1);
		assertEquals("Amira", last.get("prenom"));
		assertEquals("+216 20 000 000", last.get("tel"));
		assertEquals("Ben Salah", last.get("nom"));
		assertEquals("Aéroport Tunis-Carthage", last.get("depart"));
		// The newline in the remark is sent as "*!*!*", and the request also carries mobile
		// "android".
		assertEquals("Vol TU 123*!*!*2 valises", last.get("remarque"));
		assertEquals("android", last.get("mobile"));
	}

	@Test
	public void minimumPricesPreferDoubleHalfBoardElseLowestPositiveElseZero() {
		Hotel h = new Hotel();
		h.setDouble_dp(140);
		h.setSingle_lpd(100);
		// Double half board wins when it is set: 140 beats the cheaper single 100. With it at 0,
		// the lowest positive price is used, 55.5 from quadruple_pc, read back as 55. With no
		// prices at all the result is 0.
		h.calculatePrixMin();
		assertEquals(140, h.getPrix());
		h.setDouble_dp(0);
		h.setQuadruple_pc(55.5);
		h.calculatePrixMin();
		assertEquals(55, h.getPrix());
		Hotel none = new Hotel();
		none.calculatePrixMin();
		assertEquals(0, none.getPrix());

		PromoHotel p = new PromoHotel();
		p.setDouble_dpPromo(115);
		p.setSingle_lpdPromo(95);
		// For promotions the argument decides: with 140 the double half-board promo, 115, is
		// taken, and with 0 the lowest, 95. With no promo prices the result is 0.
		p.calculatePrixMinPromo(140);
		assertEquals(115, p.getPrixMinPromo(), 0);
		p.calculatePrixMinPromo(0);
		assertEquals(95, p.getPrixMinPromo(), 0);
		PromoHotel empty = new PromoHotel();
		empty.calculatePrixMinPromo(140);
		assertEquals(0, empty.getPrixMinPromo(), 0);
	}

	@Test
	public void promoDatesAreShownDayFirstAndCountOnlyStrictlyInsideThePeriod() {
		PromoHotel p = new PromoHotel();
		p.setDate_debutPromo("2026-12-01 08:00:00");
		p.setDate_finPromo("2030-12-31");
		// Only the date part of "2026-12-01 08:00:00" is kept and shown as 01/12/2026, while
		// "null" and the malformed "2026-1" both read back as null.
		assertEquals("01/12/2026", p.getDate_debutPromo());
		assertEquals("31/12/2030", p.getDate_finPromo());
		p.setDate_debutPromo("null");
		assertNull(p.getDate_debutPromo());
		p.setDate_debutPromo("2026-1");
		assertNull(p.getDate_debutPromo());

		LocalDate today = LocalDate.now();
		p.setDate_debutPromo(today.minusDays(1).toString());
		p.setDate_finPromo(today.plusDays(1).toString());
		// A promo counts only if today lies strictly between its dates. Yesterday to tomorrow
		// counts, but ending today, starting tomorrow, or having no dates at all does not.
		assertTrue(p.isPromoNow());
		p.setDate_finPromo(today.toString());
		assertFalse(p.isPromoNow()); // the end day is out
		p.setDate_debutPromo(today.plusDays(1).toString());
		p.setDate_finPromo(today.plusDays(5).toString());
		assertFalse(p.isPromoNow());
		assertFalse(new PromoHotel().isPromoNow());
	}

	@Test
	public void listLabelsAddTheInitOrEndEntry() {
		ArrayList<Proprietes> two = new ArrayList<Proprietes>();
		for (String label : new String[] { "Tunis", "Sousse" }) {
			Proprietes p = new Proprietes();
			p.setLabel(label);
			two.add(p);
		}
		// The first flag puts the extra label before the rows, the second puts it after, and both
		// false leaves it out. An empty list with the first flag gives only the extra label, and a
		// null list gives a single empty string.
		assertArrayEquals(new String[] { "Toutes", "Tunis", "Sousse" }, Constants.getListLabels(two, true, false, "Toutes"));
		assertArrayEquals(new String[] { "Tunis", "Sousse", "Autre" }, Constants.getListLabels(two, false, true, "Autre"));
		assertArrayEquals(new String[] { "Tunis", "Sousse" }, Constants.getListLabels(two, false, false, "x"));
		assertArrayEquals(new String[] { "Toutes" }, Constants.getListLabels(new ArrayList<Proprietes>(), true, false, "Toutes"));
		assertArrayEquals(new String[] { "" }, Constants.getListLabels(null, false, false, "x"));
	}

	@Test
	public void bitmapManagerShowsPlaceholderThenScaledPhotoAndNotAReusedViewsOldOne() {
		Application app = RuntimeEnvironment.getApplication();
		Bitmap placeholder = BitmapFactory.decodeResource(app.getResources(), R.drawable.img_defaut);
		// The placeholder must decode here, or the assertSame below would compare against null.
		assertNotNull(placeholder);
		BitmapManager.INSTANCE.setPlaceholder(placeholder);
		// A path of its own per run, as the images are cached by URL.
		String gallery = "http://images.example/uploads/gallery/" + System.nanoTime() + "/";
		ImageView view = new ImageView(app);
		BitmapManager.INSTANCE.loadBitmap(gallery + "mer.png", view, 60, 45);
		// The placeholder is shown as soon as loadBitmap returns, and the photo that replaces it
		// is scaled to exactly the 60 by 45 asked for.
		assertSame(placeholder, shown(view));
		await(() -> shown(view) != placeholder);
		assertEquals(60, shown(view).getWidth());
		assertEquals(45, shown(view).getHeight());

		// The row is reused for another photo before the first one arrives.
		BitmapManager.INSTANCE.loadBitmap(gallery + "sable.png", view, 20, 20);
		// The same view is asked for two photos in a row, and the later one, jardin.png at 30
		// wide, is what it ends up showing.
		BitmapManager.INSTANCE.loadBitmap(gallery + "jardin.png", view, 30, 40);
		await(() -> shown(view).getWidth() == 30);
		ImageView other = new ImageView(app);
		BitmapManager.INSTANCE.loadBitmap(gallery + "sable.png", other, 20, 20);
		await(() -> shown(other).getWidth() == 20);
		// Loading sable.png into another view proves that photo does arrive, yet the first view
		// still shows jardin, so a view keeps only the photo last asked for it.
		assertEquals(30, shown(view).getWidth());
	}
}
