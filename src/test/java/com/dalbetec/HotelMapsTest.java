/*
 * Runs the around-me screens, the hotel map and the itinerary map under Robolectric, driving them
 * through their views, dialogs, map overlays and the intents they start. Each test first fixes the
 * device position with locateAt, then builds an activity, waits with await for the background load
 * to fill its views, and asserts on texts, list rows and markers. The helpers read the around-me
 * list through its adapter, the showing dialog through ShadowDialog, and map overlays by index in
 * the MapView's overlay list. The tab host does not start its tabs here, so the tests build each
 * tab's activity from the intent its spec records. HotelSafar.arrayHotels is shared static state
 * that one test sets directly before opening the map.
 */
package com.dalbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbetec.activity.AutourDeMoiActivity;
import com.dalbetec.activity.FicheHotel;
import com.dalbetec.activity.HotelSafar;
import com.dalbetec.activity.HotelsOnMaps;
import com.dalbetec.activity.ItineraireActivity;
import com.dalbetec.activity.ListAutourDeMoiActivity;
import com.dalbetec.activity.R;
import com.dalbetec.activity.SplashSafar;
import com.dalbetec.object.Constants;
import com.dalbetec.object.Hotel;
import com.dalbetec.object.HotelsManager;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import greendroid.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Hotels around me (AutourDeMoiActivity, ListAutourDeMoiActivity), hotels on a map, the itinerary. */
@RunWith(RobolectricTestRunner.class)
public class HotelMapsTest extends AppTest {

	/**
	 * The position most tests fix. Médina Centre at (36.799, 10.17) lies about 1.3 km from it and
	 * Carthage Palace at (36.8528, 10.3233) about 13.6 km, which the 5 km and 20 km assertions
	 * below rely on.
	 */
	private static final double TUNIS_LAT = 36.8065, TUNIS_LON = 10.1815;

	/**
	 * Joins the getNom() of every item in the around-me adapter with ", ", in adapter order. An
	 * adapter with no items gives the empty string, and every item must be a Hotel or the cast
	 * fails.
	 */
	private static String names(Activity a) {
		ListAdapter adapter = ((ListView) a.findViewById(R.id.listannonce)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			sb.append(i > 0 ? ", " : "").append(((Hotel) adapter.getItem(i)).getNom());
		return sb.toString();
	}

	/** The message of the latest around-me dialog, null while none shows. */
	private static String dialogMessage() {
		// getLatestDialog keeps returning the last dialog created even after it is dismissed, so
		// isShowing separates an open dialog from an old one; a dialog without txtMsg also yields
		// null.
		Dialog d = ShadowDialog.getLatestDialog();
		TextView msg = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.txtMsg);
		return msg == null ? null : msg.getText().toString();
	}

	private static void tapDialogButton(int id) {
		// Clicks the view with this id on the latest dialog, whether or not it still shows.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static ItemizedOverlay<?> overlay(Activity a, int mapId, int index) {
		MapView map = (MapView) a.findViewById(mapId);
		// A negative index counts from the end, so -1 with two overlays picks index 1, the hotel
		// markers, while 0 is the first overlay, my position.
		return (ItemizedOverlay<?>) map.getOverlays().get(index < 0 ? map.getOverlays().size() + index : index);
	}

	/** Taps marker i and then its balloon; returns what that started. */
	private static Intent tapBalloon(Activity a, ItemizedOverlay<?> markers, int i) {
		// tapItem opens the balloon for that item, and clicking the balloon view starts an
		// activity; getNextStartedActivity removes that intent from the shadow's queue, so each
		// call returns the next start in order.
		markers.tapItem(i);
		((BalloonItemizedOverlay<?>) markers).getBalloonView().performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static ListAutourDeMoiActivity openList() {
		// Builds the list with no intent extras and runs it through create, start and resume.
		return Robolectric.buildActivity(ListAutourDeMoiActivity.class).setup().get();
	}

	/** The intent of a tab, which the host (Robolectric's TabHost) records but does not start. */
	private static Intent tabIntent(AutourDeMoiActivity tabs, String tag) {
		// The tag is "Liste" or "Carte", the specs AutourDeMoiActivity adds to its TabHost.
		return shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	@Test
	public void aroundMeListsHotelsWithin20KmNarrowsWithSeekBarAndMapsThemOnCarteTab() {
		locateAt(TUNIS_LAT, TUNIS_LON);
		AutourDeMoiActivity tabs = Robolectric.buildActivity(AutourDeMoiActivity.class).setup().get();
		assertEquals("Hôtels autour de moi", ((ActionBar) tabs.findViewById(R.id.gd_action_bar)).getTitle());
		ListAutourDeMoiActivity list = Robolectric.buildActivity(ListAutourDeMoiActivity.class, tabIntent(tabs, "Liste")).setup().get();
		// The hotels load off the main thread, so the count is polled until it reads 3; the
		// asserted order then runs from nearest to farthest.
		await(() -> text(list, R.id.nbHotelsAutour).equals("3"));
		assertEquals("Médina Centre, Lac Résidence, Carthage Palace", names(list));
		// The fix set by locateAt is what both HotelSafar.getMyLocation and
		// SplashSafar.getMyLocation return, compared exactly with delta 0.
		assertEquals(TUNIS_LAT, HotelSafar.getMyLocation(list).getLatitude(), 0);
		assertEquals(TUNIS_LAT, SplashSafar.getMyLocation(list).getLatitude(), 0);
		destroyWhileLoading(ListAutourDeMoiActivity.class);

		HotelsOnMaps map = Robolectric.buildActivity(HotelsOnMaps.class, tabIntent(tabs, "Carte")).setup().get();
		// The Carte tab's intent makes HotelsOnMaps show the same three around-me hotels as
		// markers in its last overlay.
		ItemizedOverlay<?> markers = overlay(map, R.id.mapview, -1);
		assertEquals(3, markers.size());
		// Tapping marker 2's balloon starts the hotel sheet with provenance "autour_moi" and the
		// marker's index as position.
		Intent fromMap = tapBalloon(map, markers, 2);
		assertEquals("autour_moi", fromMap.getStringExtra("provenance"));
		assertEquals(2, fromMap.getIntExtra("position", -1));

		((SeekBar) list.findViewById(R.id.monseek)).setProgress(5);
		assertEquals("5 Km", text(list, R.id.distance_saisie));
		assertEquals("1", text(list, R.id.nbHotelsAutour));
		assertEquals("Médina Centre", names(list));

		ListView rows = (ListView) list.findViewById(R.id.listannonce);
		// performItemClick needs a row view, which getView builds for position 0; the intent it
		// starts is then opened as FicheHotel to check it shows that row's hotel.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent fiche = shadowOf(list).getNextStartedActivity();
		assertEquals("autour_moi", fiche.getStringExtra("provenance"));
		FicheHotel f = Robolectric.buildActivity(FicheHotel.class, fiche).setup().get();
		assertEquals("Médina Centre", text(f, R.id.txtTitre));
		assertEquals("Rue de la Kasbah, Tunis", text(f, R.id.txtAdresse));
	}

	@Test
	public void aroundMeRadiusKeepsOnlyHotelsStrictlyCloserAndWidensBackLocally() {
		// With the fix on Médina Centre, that hotel's distance is zero.
		locateAt(36.799, 10.17); // on Médina Centre itself
		ListAutourDeMoiActivity list = openList();
		await(() -> text(list, R.id.nbHotelsAutour).equals("3"));
		SeekBar seek = (SeekBar) list.findViewById(R.id.monseek);

		seek.setProgress(0);
		// A radius of 0 keeps not even the hotel at distance 0, so the filter keeps only distances
		// strictly below the radius.
		assertEquals("0", text(list, R.id.nbHotelsAutour));
		seek.setProgress(1);
		assertEquals("Médina Centre", names(list));
		// Widening back to 20 restores all three rows with no await, so the filter works on the
		// hotels already held and not on a new load.
		seek.setProgress(20);
		assertEquals("Médina Centre, Lac Résidence, Carthage Palace", names(list));
	}

	@Test
	public void aroundMeAsksToRetryWithoutLocationAndSaysWhenNoneFoundOrLoadFails() {
		locateAt(null, null);
		ListAutourDeMoiActivity noFix = openList();
		// Without a fix the list shows a retry dialog instead of loading.
		assertEquals("Nous n'avons pas pu localiser votre emplacement actuel. Voulez-vous réessayer?", dialogMessage());
		// retry once located far from any hotel
		locateAt(40.0, 20.0);
		tapDialogButton(R.id.btn1);
		await(() -> "Nous n'avons trouvé aucun hôtel dans un rayon de 20Km.".equals(dialogMessage()));
		assertEquals("0", text(noFix, R.id.nbHotelsAutour));
		// In the "none found" dialog btn1 closes the around-me screen instead of retrying.
		tapDialogButton(R.id.btn1);
		assertTrue(noFix.isFinishing());

		locateAt(TUNIS_LAT, TUNIS_LON);
		// A one-element array holds the activity because the lambda below cannot assign a local
		// variable.
		ListAutourDeMoiActivity[] failing = new ListAutourDeMoiActivity[1];
		// The list is opened while loads fail, so the load-error dialog is awaited inside the
		// block.
		withServerDown(() -> {
			failing[0] = openList();
			await(() -> "Problème de chargement des données. Voulez-vous réessayer?".equals(dialogMessage()));
		});
		// "-" stands in the count while no load has succeeded.
		assertEquals("-", text(failing[0], R.id.nbHotelsAutour));
		// Once loads succeed again, the retry fills the list with the three hotels and the screen
		// stays open.
		tapDialogButton(R.id.btn1);
		await(() -> text(failing[0], R.id.nbHotelsAutour).equals("3"));
		assertFalse(failing[0].isFinishing());
	}

	@Test
	public void hotelsMapHasOneMarkerPerLocatedHotelPlusMineAndBalloonOpensTheHotel() {
		locateAt(TUNIS_LAT, TUNIS_LON);
		// cheapest first puts Hammamet Jasmin, which has no coordinates, at list position 0
		HotelSafar.arrayHotels = new HotelsManager().getHotels(1, Constants.IS_ORDER_PRICE_ASC, -1, -1, "-");
		// Provenance "hotels" makes the map show HotelSafar.arrayHotels rather than the around-me
		// results.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelsOnMaps.class).putExtra("provenance", "hotels");
		HotelsOnMaps map = Robolectric.buildActivity(HotelsOnMaps.class, intent).setup().get();

		// Overlay 0 holds my position; GeoPoint stores degrees times 1E6 as an int, so 36.8065
		// becomes 36806500 after the cast.
		ItemizedOverlay<?> me = overlay(map, R.id.mapview, 0);
		assertEquals("Ma position actuelle", me.getItem(0).getTitle());
		assertEquals((int) (TUNIS_LAT * 1E6), me.getItem(0).getPoint().getLatitudeE6());
		ItemizedOverlay<?> markers = overlay(map, R.id.mapview, -1);
		// Five hotels give four markers because Hammamet Jasmin has no coordinates; only two
		// overlays exist, mine and the hotels'.
		assertEquals(4, markers.size());
		assertEquals(2, ((MapView) map.findViewById(R.id.mapview)).getOverlays().size());
		assertEquals("Médina Centre", markers.getItem(0).getTitle());
		assertEquals("Rue de la Kasbah, Tunis", markers.getItem(0).getSnippet());
		assertEquals((int) (36.799 * 1E6), markers.getItem(0).getPoint().getLatitudeE6());

		// Marker 0 is Médina Centre, list position 1, and the sheet it opens shows Médina Centre,
		// so a balloon maps back to its hotel rather than to the list entry at the marker's index.
		Intent fiche = tapBalloon(map, markers, 0);
		assertEquals(FicheHotel.class.getName(), fiche.getComponent().getClassName());
		assertEquals("hotels", fiche.getStringExtra("provenance"));
		FicheHotel f = Robolectric.buildActivity(FicheHotel.class, fiche).setup().get();
		assertEquals("Médina Centre", text(f, R.id.txtTitre));
	}

	@Test
	public void itineraryShowsMeAndTheHotelAndTogglesFollowAndSatellite() {
		locateAt(TUNIS_LAT, TUNIS_LON);
		// The extras name the destination and give its coordinates, which the map shows in overlay
		// 1 beside my position in overlay 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraireActivity.class)
				.putExtra("nom", "Carthage Palace").putExtra("adresse", "Avenue de la République, Carthage")
				.putExtra("latitude", 36.8528).putExtra("longitude", 10.3233);
		ItineraireActivity it = Robolectric.buildActivity(ItineraireActivity.class, intent).setup().get();
		MapView map = (MapView) it.findViewById(R.id.myGmapItineraire);
		assertEquals("Ma position actuelle", overlay(it, R.id.myGmapItineraire, 0).getItem(0).getTitle());
		assertEquals((int) (TUNIS_LON * 1E6), overlay(it, R.id.myGmapItineraire, 0).getItem(0).getPoint().getLongitudeE6());
		assertEquals("Carthage Palace", overlay(it, R.id.myGmapItineraire, 1).getItem(0).getTitle());
		// The map starts centred on the hotel.
		assertEquals((int) (36.8528 * 1E6), map.getMapCenter().getLatitudeE6());

		// Turning follow on recentres on my position and swaps the button to its active drawable;
		// a second click recentres on the hotel.
		it.findViewById(R.id.imgMesuivre).performClick();
		assertEquals((int) (TUNIS_LAT * 1E6), map.getMapCenter().getLatitudeE6());
		assertEquals(R.drawable.mesuivre_active, background(it, R.id.imgMesuivre));
		it.findViewById(R.id.imgMesuivre).performClick();
		assertEquals((int) (36.8528 * 1E6), map.getMapCenter().getLatitudeE6());
		assertEquals(R.drawable.mesuivre_nonactive, background(it, R.id.imgMesuivre));

		// The satellite button toggles the map mode and its own background the same way.
		it.findViewById(R.id.imgSatellite).performClick();
		assertTrue(map.isSatellite());
		assertEquals(R.drawable.satellite_active, background(it, R.id.imgSatellite));
		it.findViewById(R.id.imgSatellite).performClick();
		assertFalse(map.isSatellite());
		assertEquals(R.drawable.satellite_nonactive, background(it, R.id.imgSatellite));
	}

	private static int background(Activity a, int id) {
		// getCreatedFromResId returns the drawable resource the background was inflated from,
		// which tells the active state from the inactive one.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
