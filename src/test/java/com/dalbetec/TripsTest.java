/*
 * Covers trips, excursions and cruises end to end against the stub server. Each list screen is
 * built and awaited until its adapter is set. A row is then clicked, and the detail activity is
 * built by open from the intent the click started; the map and booking screens follow the same
 * way. Bookings are checked with booked, which finds the server's record by the nom that fill
 * typed, so each test uses a nom of its own. The static helpers here are also imported by
 * TransferTicketTest.
 */
package com.dalbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import agencystub.StubAgencyServer;

import com.dalbetec.activity.CroisiereActivity;
import com.dalbetec.activity.DetailCroisiereActivity;
import com.dalbetec.activity.DetailVoyage;
import com.dalbetec.activity.DetailsExcursionActivity;
import com.dalbetec.activity.ExcursionActivity;
import com.dalbetec.activity.GoogleMapsCroisiereActivity;
import com.dalbetec.activity.GoogleMapsExcursionActivity;
import com.dalbetec.activity.HotelsOnMaps;
import com.dalbetec.activity.R;
import com.dalbetec.activity.ReserverCroisiere;
import com.dalbetec.activity.ReserverVoyage;
import com.dalbetec.activity.VoyageActivity;
import com.dalbetec.object.Constants;
import com.dalbetec.object.Croisiere;
import com.dalbetec.object.CroisiereDestination;
import com.dalbetec.object.PromoCroisiere;
import com.dalbetec.object.ProprietesManager;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import greendroid.app.GDActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Trips, excursions and cruises: lists, detail screens, maps and their bookings. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest extends AppTest {

	/**
	 * Every validation toast starts with this header, followed by one "- label" line per bad
	 * field.
	 */
	static final String CHECK = "Veuillez vérifier le(s) champ(s) suivant(s) :\n";

	@Before
	public void loadCities() {
		Constants.setArrayVille(new ProprietesManager().getVille());
		// These trip lists are static fields, so they are set to null to make each test start
		// without lists held from another test.
		VoyageActivity.voyagesorganises = VoyageActivity.voyagesdenoces = VoyageActivity.voyagesdecouverte = null;
	}

	@Test
	public void tripTabsLoadTheirTypeAndATripIsBookedFromItsDetail() {
		VoyageActivity trips = Robolectric.buildActivity(VoyageActivity.class).setup().get();
		ListView list = trips.findViewById(R.id.listvoyages);
		// The adapter is set only once the load has completed, so the test waits for it before
		// reading rows.
		await(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Istanbul, ville des deux continents", "Paris et les châteaux de la Loire"), names(list, R.id.nom));
		trips.findViewById(R.id.noce).performClick();
		await(() -> names(list, R.id.nom).equals(Arrays.asList("Dubaï, lune de miel")));
		assertEquals("Voyages de noces", trips.getActionBar_2().getTitle().toString());
		trips.findViewById(R.id.decouverte).performClick();
		await(() -> names(list, R.id.nom).equals(Arrays.asList("Sahara tunisien : Tozeur et Douz")));
		trips.findViewById(R.id.organise).performClick();
		// There is no wait here: the two organised trips are expected in the list as soon as the
		// click returns.
		assertEquals(2, list.getAdapter().getCount());

		// performItemClick takes the view, the position and the id; position 1 selects the second
		// row, the Paris trip.
		list.performItemClick(null, 1, 1);
		DetailVoyage detail = open(trips, DetailVoyage.class);
		assertEquals("Paris et les châteaux de la Loire", text(detail, R.id.txtTitre));
		assertEquals("7 jours / 6 nuits", text(detail, R.id.txtDuree));
		assertEquals("à partir de 1890Dt", text(detail, R.id.txtTarif));
		assertEquals(1, ((Gallery) detail.findViewById(R.id.galerie)).getAdapter().getCount());
		detail.findViewById(R.id.btnPartager).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		// The share button starts a chooser, so the link sits in the intent wrapped under
		// EXTRA_INTENT.
		assertEquals("http://travel-agency.example/voyages/paris-loire",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// Action item 0 starts HotelsOnMaps with the trip's coordinates as extras.
		actionItem(detail, 0).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(HotelsOnMaps.class.getName(), map.getComponent().getClassName());
		assertEquals(48.8566, map.getDoubleExtra("latitude", 0), 1e-6);

		detail.findViewById(R.id.btnReserver).performClick();
		ReserverVoyage form = open(detail, ReserverVoyage.class);
		fill(form, "Voyageur", "Amel", "71000111", "amel@mail.tn");
		form.findViewById(R.id.valider).performClick();
		await(form::isFinishing);
		assertEquals("Votre demande a bien été envoyée.", ShadowToast.getTextOfLatestToast());
		Map<String, Object> b = booked("reservationVoyage", "Voyageur");
		// voyage_id "2" is the clicked trip's id, and the date sent is today's in ISO form, so
		// this check follows the clock.
		assertEquals("2", b.get("voyage_id"));
		assertEquals("Paris et les châteaux de la Loire", b.get("titre"));
		assertEquals("Amel", b.get("prenom"));
		assertEquals("71000111", b.get("tel"));
		assertEquals(LocalDate.now().toString(), b.get("date"));
	}

	@Test
	public void excursionDetailShowsDestinationsMapsThemAndBooksAsExcursion() {
		// The position given here is what the map's first overlay is expected to hold further
		// down.
		locateAt(36.8, 10.18);
		ExcursionActivity excursions = Robolectric.buildActivity(ExcursionActivity.class).setup().get();
		ListView list = excursions.findViewById(R.id.listExcursion);
		await(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Carthage et Sidi Bou Saïd", "Kairouan et Tozeur"), names(list, R.id.nom));

		// Position 1 with id 2 opens Kairouan et Tozeur, whose id the booking later sends as
		// excursion_id "2".
		list.performItemClick(null, 1, 2);
		DetailsExcursionActivity detail = open(excursions, DetailsExcursionActivity.class);
		assertEquals("Kairouan et Tozeur", text(detail, R.id.txtTitre));
		// Destinations are listed one per line as "- name \n", with a space before each newline.
		assertEquals("- Kairouan \n- Tozeur \n", text(detail, R.id.destination));
		actionItem(detail, 0).performClick();
		GoogleMapsExcursionActivity map = open(detail, GoogleMapsExcursionActivity.class);
		List<?> overlays = ((MapView) map.findViewById(R.id.mapview)).getOverlays();
		// Overlays are added once their data is ready, so the test waits for both. Overlay 0 holds
		// the given position, where 36.8 degrees reads back as getLatitudeE6 36800000, and overlay
		// 1 holds one point per destination.
		await(() -> overlays.size() == 2);
		assertEquals(2, ((ItemizedOverlay<?>) overlays.get(1)).size());
		assertEquals(36800000, ((ItemizedOverlay<?>) overlays.get(0)).getItem(0).getPoint().getLatitudeE6());
		destroyWhileLoading(GoogleMapsExcursionActivity.class);

		detail.findViewById(R.id.btnReserver).performClick();
		Intent booking = shadowOf(detail).getNextStartedActivity();
		// provenance 1 marks the request as an excursion, which is why the record lands under
		// reservationExcursion and none under reservationVoyage.
		assertEquals(1, booking.getIntExtra("provenance", -1));
		ReserverVoyage form = Robolectric.buildActivity(ReserverVoyage.class, booking).setup().get();
		fill(form, "Excursionniste", "Sami", "98000222", "sami@mail.tn");
		form.findViewById(R.id.valider).performClick();
		await(form::isFinishing);
		Map<String, Object> b = booked("reservationExcursion", "Excursionniste");
		assertEquals("2", b.get("excursion_id"));
		assertEquals("Kairouan et Tozeur", b.get("name"));
		assertNull(booked("reservationVoyage", "Excursionniste"));
	}

	@Test
	public void cruiseDetailListsStopsByDayMapsThemAndBooksTheCruise() {
		locateAt(36.8, 10.18);
		CroisiereActivity cruises = Robolectric.buildActivity(CroisiereActivity.class).setup().get();
		ListView list = cruises.findViewById(R.id.listvoyages);
		await(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Méditerranée occidentale", "Escapade sicilienne"), names(list, R.id.nom));

		// Position 0 with id 1 opens Méditerranée occidentale, whose booking later carries
		// croisier_id "1".
		list.performItemClick(null, 0, 1);
		DetailCroisiereActivity detail = open(cruises, DetailCroisiereActivity.class);
		assertEquals("à partir de 2100Dt", text(detail, R.id.txtPrixMin));
		assertEquals(View.GONE, detail.findViewById(R.id.layoutPromotion).getVisibility());
		LinearLayout stops = detail.findViewById(R.id.contenuDestination);
		// There is one child row per stop. The second shows its day, "region - country", and times
		// cut to hours and minutes.
		assertEquals(4, stops.getChildCount());
		View stop2 = stops.getChildAt(1);
		assertEquals("Jour : Jour 2", text(stop2, R.id.jour));
		assertEquals("Palerme - Italie", text(stop2, R.id.region_pay));
		assertEquals("Arrivée : 08:00", text(stop2, R.id.txtArrive));
		assertEquals("Départ : 18:00", text(stop2, R.id.txtDepart));
		actionItem(detail, 0).performClick();
		GoogleMapsCroisiereActivity map = open(detail, GoogleMapsCroisiereActivity.class);
		List<?> overlays = ((MapView) map.findViewById(R.id.mapview)).getOverlays();
		await(() -> overlays.size() == 2);
		assertEquals(4, ((ItemizedOverlay<?>) overlays.get(1)).size());
		assertEquals(36800000, ((ItemizedOverlay<?>) overlays.get(0)).getItem(0).getPoint().getLatitudeE6());
		destroyWhileLoading(GoogleMapsCroisiereActivity.class);

		detail.findViewById(R.id.btnReserver).performClick();
		ReserverCroisiere form = open(detail, ReserverCroisiere.class);
		// The cruise form has two steps: btnContinuer reveals the second block, which holds the
		// room type and the personal fields.
		form.findViewById(R.id.btnContinuer).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.layoutReserv2).getVisibility());
		((Spinner) form.findViewById(R.id.spinChambresCroisiere)).setSelection(2);
		fill(form, "Croisiériste", "Lina", "22000333", "lina@mail.tn");
		form.findViewById(R.id.btnValider).performClick();
		await(form::isFinishing);
		Map<String, Object> b = booked("reservationCroisiere", "Croisiériste");
		assertEquals("1", b.get("croisier_id"));
		// The title sent joins the cruise name with its period, written with day-first dates.
		assertEquals("Méditerranée occidentale (Du 10/04/2027 au 17/04/2027)", b.get("titre"));
		// Room type position 2 is sent as "2", with no shift.
		assertEquals("2", b.get("typeChambre"));
	}

	@Test
	public void cruisePromotionShowsItsPeriodAndReplacesTheMinimumPrice() {
		// The cruise is built by hand and placed in the static list that the detail screen reads
		// by position, so no server data is involved.
		Croisiere cruise = new Croisiere();
		cruise.setTitre("Promo");
		cruise.setPrixMin("2100");
		cruise.setIs_promo(1);
		PromoCroisiere promo = new PromoCroisiere();
		promo.setDescriptionPromo("-20 % en mars");
		promo.setDateDebutPromo("2027-03-01");
		promo.setDateFinPromo("2027-03-31");
		promo.setTarifPromo("1680");
		cruise.setPromoCroisiere(promo);
		// The port of departure has no arrival time.
		CroisiereDestination port = new CroisiereDestination();
		port.setJour("Jour 1");
		port.setRegion("Tunis");
		port.setPays("Tunisie");
		port.setDepart("18:00:00");
		cruise.setCroisieres(new ArrayList<CroisiereDestination>(Arrays.asList(port)));
		CroisiereActivity.list_croisiere = new ArrayList<Croisiere>(Arrays.asList(cruise));
		// Position 0 refers to the single cruise just placed in list_croisiere.
		Intent intent = new Intent().putExtra("position", 0).putExtra("provenance", "croisieres");
		DetailCroisiereActivity detail = Robolectric.buildActivity(DetailCroisiereActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutPromotion).getVisibility());
		// The ISO dates 2027-03-01 and 2027-03-31 are shown day first, and the promo tariff 1680
		// takes the place of the 2100 minimum.
		assertEquals("Du 01/03/2027 jusqu'au 31/03/2027", text(detail, R.id.txtPromo));
		assertEquals("à partir de 1680Dt", text(detail, R.id.txtPrixMin));
		// "18:00:00" loses its seconds, and the missing arrival time does not stop the row from
		// being built.
		assertEquals("Départ : 18:00", text(((LinearLayout) detail.findViewById(R.id.contenuDestination)).getChildAt(0), R.id.txtDepart));
		actionItem(detail, 0).performClick();
		// The port was given no coordinates, so the map action shows a toast instead of opening a
		// map.
		assertEquals("Information indisponible.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tripBookingFormNamesEachBadFieldAndPassesAValidOne() {
		Intent intent = new Intent().putExtra("sId", "1").putExtra("titre", "Istanbul");
		ReserverVoyage form = Robolectric.buildActivity(ReserverVoyage.class, intent).setup().get();
		form.findViewById(R.id.valider).performClick();
		assertEquals(CHECK + "- Nom\n- Prénom\n- Téléphone\n- Email\n", ShadowToast.getTextOfLatestToast());
		fill(form, "  ", "Amel", "7100011", "amel@mail");
		form.findViewById(R.id.valider).performClick();
		assertEquals(CHECK + "- Nom\n- Téléphone\n- Email\n", ShadowToast.getTextOfLatestToast());
		fill(form, "Ben", "Amel", "71000111", "amel@mail.tn");
		assertFalse(form.Verified());
	}

	@Test
	public void cruiseBookingFormNamesEachBadFieldAndPassesAValidOne() {
		Intent intent = new Intent().putExtra("idCroisiere", "1").putExtra("titre", "Méditerranée");
		ReserverCroisiere form = Robolectric.buildActivity(ReserverCroisiere.class, intent).setup().get();
		form.findViewById(R.id.btnValider).performClick();
		assertEquals(CHECK + "- Nom\n- Prénom\n- Téléphone\n- Email\n", ShadowToast.getTextOfLatestToast());
		fill(form, "Ben", " ", "22 000 3", "lina.mail.tn");
		form.findViewById(R.id.btnValider).performClick();
		assertEquals(CHECK + "- Prénom\n- Email\n", ShadowToast.getTextOfLatestToast());
		fill(form, "Ben", "Lina", "2200033", "lina@mail.tn");
		form.findViewById(R.id.btnValider).performClick();
		// With the other fields valid, the seven-digit 2200033 is the only field listed.
		assertEquals(CHECK + "- Téléphone\n", ShadowToast.getTextOfLatestToast());
		fill(form, "Ben", "Lina", "22000333", "lina@mail.tn");
		assertFalse(form.Verified());
	}

	@Test
	public void listsToastNothingFoundAndClearWhenTheServerHasNone() throws Exception {
		// An empty data file gives a second stub server whose three lists are all empty. The
		// property is cleared right after start, so servers started later use their usual data.
		File data = File.createTempFile("empty-agency", ".json");
		Files.write(data.toPath(), "{\"voyages\":[],\"excursions\":[],\"croisieres\":[]}".getBytes("UTF-8"));
		System.setProperty("stub.data", data.getPath());
		StubAgencyServer empty = StubAgencyServer.start(0);
		System.clearProperty("stub.data");
		try {
			assertEquals(Arrays.asList("Aucun voyage organisé trouvé.", "Aucun voyage de noces trouvé.",
					"Aucun voyage de découverte trouvé.", "Aucune excursion trouvèe.", "Aucune croisière organisée trouvée."),
					through(empty.getPort(), () -> listToasts()));
		} finally {
			// The finally block stops the extra server and deletes its file even when the
			// assertion fails.
			empty.stop();
			data.delete();
		}
	}

	@Test
	public void listsToastALoadProblemAndClearWhenTheServerIsUnreachable() throws Exception {
		// An unreachable server gives each trip tab and the excursions a load-problem toast of its
		// own, while the cruise list shows the generic error instead.
		withServerDown(() -> assertEquals(Arrays.asList("Probléme de chargement des voyages organisés.",
				"Probléme de chargement des voyages de noces.", "Problème de chargement des voyages découvertes.",
				"Problème de chargement des excursions.", "Une erreur s'est produite, veuillez réessayer."),
				listToasts()));
	}

	/** Opens the three trip tabs, the excursions and the cruises, and returns the toast of each load. */
	private List<String> listToasts() {
		List<String> toasts = new ArrayList<String>();
		// A one-slot array lets the lambdas replace the current screen, which a captured local
		// variable cannot.
		Activity[] screen = new Activity[1];
		toasts.add(toastOf(() -> screen[0] = Robolectric.buildActivity(VoyageActivity.class).setup().get()));
		ListView trips = screen[0].findViewById(R.id.listvoyages);
		for (int tab : new int[] { R.id.noce, R.id.decouverte }) {
			// The list shown before must not stay on screen when this tab loads nothing.
			trips.setAdapter(new ArrayAdapter<String>(screen[0], android.R.layout.simple_list_item_1, new String[] { "x" }));
			toasts.add(toastOf(() -> screen[0].findViewById(tab).performClick()));
			// A null adapter proves the tab cleared the placeholder list rather than leaving it on
			// screen.
			assertNull(trips.getAdapter());
		}
		toasts.add(toastOf(() -> screen[0] = Robolectric.buildActivity(ExcursionActivity.class).setup().get()));
		assertNull(((ListView) screen[0].findViewById(R.id.listExcursion)).getAdapter());
		toasts.add(toastOf(() -> screen[0] = Robolectric.buildActivity(CroisiereActivity.class).setup().get()));
		assertNull(((ListView) screen[0].findViewById(R.id.listvoyages)).getAdapter());
		return toasts;
	}

	/** Runs the action and returns the text of the toast it leads to. */
	static String toastOf(Runnable action) {
		// Counting toasts before the action makes the wait end only on a new toast, not on one
		// left from earlier steps.
		int before = ShadowToast.shownToastCount();
		action.run();
		await(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	static List<String> names(ListView list, int id) {
		List<String> names = new ArrayList<String>();
		// getView builds a fresh row for each position, and a list with no adapter yields an empty
		// list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			names.add(text(list.getAdapter().getView(i, null, list), id));
		return names;
	}

	/** The action-bar item added at that position (after the home button and the title). */
	static View actionItem(GDActivity activity, int position) {
		// Position 0 is therefore child 2 of the action bar.
		return ((ViewGroup) activity.getActionBar_2()).getChildAt(2 + position);
	}

	/** Builds the activity that the given one started last, checking that it is of that class. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// The class is checked before building, so a wrong target fails here. The new activity is
		// built with the captured intent, so its extras reach it.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Fills the name, first name, phone and email fields of the booking forms. */
	static void fill(Activity form, String nom, String prenom, String tel, String email) {
		((TextView) form.findViewById(R.id.editNom)).setText(nom);
		((TextView) form.findViewById(R.id.editPrenom)).setText(prenom);
		((TextView) form.findViewById(R.id.editTel)).setText(tel);
		((TextView) form.findViewById(R.id.editEmail)).setText(email);
	}

	/** The booking of that kind that the server received for that name, or null. */
	static Map<String, Object> booked(String kind, String nom) {
		// Returns the first booking with that nom, so each test uses a name that no other test
		// sends.
		for (Map<String, Object> b : server.getBookings(kind))
			if (nom.equals(b.get("nom")))
				return b;
		return null;
	}
}
