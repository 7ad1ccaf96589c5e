/*
 * Drives the HotelSafar hotel list through its action bar, its QuickAction search menu and the
 * search dialogs, checking which rows are shown and the criteria line after each reload. search()
 * taps "Rechercher", clicks a menu item by its position, fills and validates the item's dialog if
 * one is given, then waits for either a new adapter or a new toast, since a search that fails or
 * finds nothing shows a toast instead of a new list. Searches add up: each criterion joins those
 * already chosen, and the criteria line lists them in a fixed order rather than the order they
 * were chosen in. The regions are put into Constants before each test because the region dialog
 * reads them from there.
 */
package com.dalbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalbetec.activity.AutourDeMoiActivity;
import com.dalbetec.activity.FicheHotel;
import com.dalbetec.activity.HotelSafar;
import com.dalbetec.activity.HotelsOnMaps;
import com.dalbetec.activity.R;
import com.dalbetec.object.Constants;
import com.dalbetec.object.ProprietesManager;
import com.dalbetec.widget.WheelView;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hotel list (HotelSafar) and its search (SearchHotels). */
@RunWith(RobolectricTestRunner.class)
public class HotelsTest extends AppTest {

	/**
	 * Positions of the items in the QuickAction menu's content view.
	 */
	private static final int BY_NAME = 0, BY_REGION = 1, BY_STARS = 2, CHEAPEST = 3, DEAREST = 4;

	@Before
	public void loadRegions() {
		// SearchHotels reads the regions that SplashSafar loads.
		Constants.setArrayRegion(new ProprietesManager().getRegion());
	}

	/** Taps the action-bar item that shows this word. */
	static void tapBarItem(GDActivity activity, String word) {
		ActionBar bar = activity.getActionBar_2();
		// Only Button children are matched against the word, so the home button and the title are
		// skipped; the first match is clicked.
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof Button && word.contentEquals(((Button) bar.getChildAt(i)).getText())) {
				bar.getChildAt(i).performClick();
				return;
			}
		// Fails the test when no item shows that word.
		throw new AssertionError("no action-bar item " + word);
	}

	private static HotelSafar openHotels() {
		HotelSafar hotels = Robolectric.buildActivity(HotelSafar.class).setup().get();
		ListView list = (ListView) hotels.findViewById(R.id.lisHotels);
		// The adapter is set only once the first page has loaded.
		await(() -> list.getAdapter() != null);
		return hotels;
	}

	/** The hotel names the list's rows show. */
	private static String names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		// A null adapter, as after a failed search, gives the empty string; each row is built with
		// getView and its R.id.nom text read, so this checks what the rows display.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			sb.append(i > 0 ? ", " : "").append(((TextView) adapter.getView(i, null, list).findViewById(R.id.nom)).getText());
		return sb.toString();
	}

	private static String critere(HotelSafar hotels) {
		return ((TextView) hotels.findViewById(R.id.txtCritere)).getText().toString();
	}

	/** Picks a QuickAction menu item, fills and validates its dialog if it has one, and waits for the reload. */
	private static void search(HotelSafar hotels, int item, Consumer<Dialog> fill) {
		ListView list = (ListView) hotels.findViewById(R.id.lisHotels);
		// A reload installs a new adapter, compared below by identity, and a failure or empty
		// result raises the toast count; either one ends the wait.
		ListAdapter before = list.getAdapter();
		int toasts = ShadowToast.shownToastCount();
		tapBarItem(hotels, "Rechercher");
		// The menu opened by the bar item is the latest PopupWindow the application has shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) menu.getContentView()).getChildAt(item).performClick();
		if (fill != null) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			fill.accept(dialog);
			dialog.findViewById(R.id.btnValider).performClick();
		}
		await(() -> list.getAdapter() != before || ShadowToast.shownToastCount() > toasts);
	}

	private static Consumer<Dialog> name(String text) {
		// Fills the name field of the name-search dialog.
		return d -> ((EditText) d.findViewById(R.id.editNom)).setText(text);
	}

	@Test
	public void hotelListShowsFirstPageAndEachSearchReloadsItWithItsCriteria() {
		HotelSafar hotels = openHotels();
		ListView list = (ListView) hotels.findViewById(R.id.lisHotels);
		// the inactive Djerba Oasis is left out; 5 hotels < 30: no "voir plus" row
		assertEquals("Carthage Palace, Médina Centre, Lac Résidence, Sousse Marhaba Beach, Hammamet Jasmin", names(list));
		assertEquals("Aucun", critere(hotels));

		search(hotels, DEAREST, null);
		// Each search reloads the list and rewrites the criteria line.
		assertEquals("Carthage Palace, Lac Résidence, Sousse Marhaba Beach, Médina Centre, Hammamet Jasmin", names(list));
		assertEquals("Prix Max.", critere(hotels));

		search(hotels, CHEAPEST, null);
		assertEquals("Hammamet Jasmin, Médina Centre, Sousse Marhaba Beach, Lac Résidence, Carthage Palace", names(list));
		assertEquals("Prix Min.", critere(hotels));

		// A name containing "s" keeps three hotels, still cheapest first, and the criteria line
		// now reads "Nom, Prix Min.".
		search(hotels, BY_NAME, name("s"));
		assertEquals("Hammamet Jasmin, Sousse Marhaba Beach, Lac Résidence", names(list));
		assertEquals("Nom, Prix Min.", critere(hotels));

		search(hotels, BY_STARS, d -> ((RatingBar) d.findViewById(R.id.ratingEtoiles)).setRating(4));
		assertEquals("Sousse Marhaba Beach, Lac Résidence", names(list));
		assertEquals("Nom, Nb. Etoiles, Prix Min.", critere(hotels));

		// wheel: 0 "Toutes", then the regions in order (2 = Sousse)
		search(hotels, BY_REGION, d -> ((WheelView) d.findViewById(R.id.wheelRegion)).setCurrentItem(2));
		// Région was chosen last yet is listed second, so the criteria line follows a fixed order
		// of criteria.
		assertEquals("Sousse Marhaba Beach", names(list));
		assertEquals("Nom, Région, Nb. Etoiles, Prix Min.", critere(hotels));
	}

	@Test
	public void rowOpensFicheHotelBarOpensMapAndAroundMeAndRowAfterHotelsAsksNextPage() throws Exception {
		HotelSafar hotels = openHotels();
		ListView list = (ListView) hotels.findViewById(R.id.lisHotels);

		// A row click starts FicheHotel with the row position and provenance "hotels"; entry 1 of
		// the static HotelSafar.arrayHotels is that row's hotel.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent fiche = shadowOf(hotels).getNextStartedActivity();
		assertEquals(FicheHotel.class.getName(), fiche.getComponent().getClassName());
		assertEquals(1, fiche.getIntExtra("position", -1));
		assertEquals("hotels", fiche.getStringExtra("provenance"));
		assertEquals("Médina Centre", HotelSafar.arrayHotels.get(1).getNom());

		// The Carte bar item starts HotelsOnMaps and the Moi item AutourDeMoiActivity.
		tapBarItem(hotels, "Carte");
		Intent map = shadowOf(hotels).getNextStartedActivity();
		assertEquals(HotelsOnMaps.class.getName(), map.getComponent().getClassName());
		assertEquals("hotels", map.getStringExtra("provenance"));

		tapBarItem(hotels, "Moi");
		assertEquals(AutourDeMoiActivity.class.getName(), shadowOf(hotels).getNextStartedActivity().getComponent().getClassName());

		// The "voir plus" row only shows under a full page of 30, which the 6 stub hotels never
		// fill: a click at the position after the hotels takes the same branch and asks page 2,
		// again after a failed try.
		withServerDown(() -> {
			// Position 5 is one past the five rows; while loads fail, asking for the next page
			// gives the connection toast.
			list.performItemClick(null, 5, 5);
			await(() -> "Problème de connexion, veuillez reessayer.".equals(ShadowToast.getTextOfLatestToast()));
		});
		served("[]", () -> {
			// An empty array answering the page request gives the "no more hotels" toast.
			list.performItemClick(null, 5, 5);
			await(() -> "Il  n'y a plus d'autres hôtels à afficher.".equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
		// The trailing "&" keeps the check to page 2 exactly, so a request for page 20 would not
		// match.
		assertTrue(lastRequest, lastRequest.contains("page=2&"));
		// Neither attempt adds rows, so the list still holds its five hotels.
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void searchSaysNoHotelFoundWhenNothingMatchesAndConnectionProblemWhenLoadFails() {
		HotelSafar hotels = openHotels();
		ListView list = (ListView) hotels.findViewById(R.id.lisHotels);

		// A name nothing matches shows "Aucun hôtel trouvé." and leaves the list without an
		// adapter.
		search(hotels, BY_NAME, name("Introuvable"));
		assertEquals("Aucun hôtel trouvé.", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());

		// A failed load shows the connection toast and also leaves no adapter.
		withServerDown(() -> search(hotels, BY_NAME, name("Carthage")));
		assertEquals("Problème de connexion.", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());
	}
}
