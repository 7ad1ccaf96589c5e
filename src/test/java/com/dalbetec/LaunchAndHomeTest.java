/*
 * Covers the splash screen, which loads reference lists, promoted hotels and organised trips
 * before opening home, and the home screen with its drawer, promo and trip lists, navigation
 * buttons, GCM registration, analytics tracking and exit confirmation. The screens share static
 * state: SplashSafar.arrayPromos, SplashSafar.arrayVoyagesOrganises, the Constants lists and
 * VoyageActivity's trip arrays, so each test clears or fills them before building an activity.
 * Started activities and services are read back from the activity's shadow queue in the order they
 * were started. The last test stores an Android id and a GCM id first, so home posts that token to
 * the server instead of asking for a new one.
 */
package com.dalbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetec.activity.AccueilSafarActivity;
import com.dalbetec.activity.BilletrieActivity;
import com.dalbetec.activity.CharterActivity;
import com.dalbetec.activity.CroisiereActivity;
import com.dalbetec.activity.DetailVoyage;
import com.dalbetec.activity.ExcursionActivity;
import com.dalbetec.activity.FicheHotel;
import com.dalbetec.activity.HotelSafar;
import com.dalbetec.activity.InfoSafar;
import com.dalbetec.activity.R;
import com.dalbetec.activity.SplashSafar;
import com.dalbetec.activity.TransfertActivity;
import com.dalbetec.activity.VoyageActivity;
import com.dalbetec.object.Constants;
import com.dalbetec.object.Hotel;
import com.dalbetec.object.HotelsManager;
import com.dalbetec.object.Voyage;
import com.dalbetec.webservice.ClientSoap;
import com.dalbetec.widget.MultiDirectionSlidingDrawer;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gcm.GCMRegistrar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the launcher splash and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndHomeTest extends AppTest {

	private static String startedClass(Intent intent) {
		// Works only for explicit intents; an intent without a component makes getComponent return
		// null and this throws.
		return intent.getComponent().getClassName();
	}

	/** The colour that the view's background shows in its current state. */
	private static int backgroundColor(Activity activity, int id) {
		// getCurrent resolves the drawable for the view's present state, so selecting a button
		// changes the colour returned; the cast assumes that drawable is a GradientDrawable.
		return ((GradientDrawable) activity.findViewById(id).getBackground().getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void splashWithNetworkLoadsListsPromosAndTripsThenOpensHome() {
		// Clearing the statics first means the assertions below can pass only if the splash loaded
		// them itself.
		Constants.setArrayPays(null);
		SplashSafar.arrayPromos = null;
		SplashSafar.arrayVoyagesOrganises = null;
		Activity splash = Robolectric.buildActivity(SplashSafar.class).setup().get();
		// The splash finishes itself once its loads are done and home is started, so its finishing
		// marks the end of the load.
		await(splash::isFinishing);

		assertEquals(AccueilSafarActivity.class.getName(), startedClass(shadowOf(splash).getNextStartedActivity()));
		assertTrue(Constants.isProprietesLoaded());
		assertEquals("Tunisie", Constants.getArrayPays().get(0).getLabel());
		List<String> promos = new ArrayList<String>();
		for (Hotel h : SplashSafar.arrayPromos)
			promos.add(h.getNom());
		assertEquals(Arrays.asList("Carthage Palace", "Sousse Marhaba Beach"), promos);
		List<String> trips = new ArrayList<String>();
		for (Voyage v : SplashSafar.arrayVoyagesOrganises)
			trips.add(v.getName());
		assertEquals(Arrays.asList("Istanbul, ville des deux continents", "Paris et les châteaux de la Loire"), trips);
	}

	@Test
	public void splashOfflineToastsConnectionProblemAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the device look offline to the splash.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = Robolectric.buildActivity(SplashSafar.class).setup().get();
		await(splash::isFinishing);

		assertEquals("Problème de connexion !", ShadowToast.getTextOfLatestToast());
		// Offline, the splash closes without starting home.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void homeShowsPromosAndTripsOpensEveryScreenTracksAndQuitsOnConfirmedBack() {
		// Home reads the lists the splash would have filled, so they are loaded here directly.
		SplashSafar.arrayPromos = new HotelsManager().getHotelsPromo();
		SplashSafar.arrayVoyagesOrganises = new ClientSoap().getVoyages(2, 0);
		// The tracker is a shared singleton, so only the pages tracked after this count are
		// checked.
		int tracked = GoogleAnalyticsTracker.getInstance().getTrackedPages().size();
		AccueilSafarActivity home = Robolectric.buildActivity(AccueilSafarActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		MultiDirectionSlidingDrawer drawer = (MultiDirectionSlidingDrawer) home.findViewById(R.id.drawer);
		assertTrue(drawer.isOpened());

		// No registration id stored yet: the app asks the GCM service for one.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadow.getNextStartedService().getAction());
		List<String> pages = GoogleAnalyticsTracker.getInstance().getTrackedPages();
		assertTrue(pages.subList(tracked, pages.size()).contains("/Accueil"));

		// Promoted hotels by default; a row opens its hotel sheet.
		ListView list = (ListView) home.findViewById(R.id.listPromos);
		assertEquals(2, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.nom);
		assertEquals("Sousse Marhaba Beach", name.getText().toString());
		// Row 1 opens the hotel sheet with position 1 and provenance "accueil".
		list.performItemClick(null, 1, 1);
		Intent fiche = shadow.getNextStartedActivity();
		assertEquals(FicheHotel.class.getName(), startedClass(fiche));
		assertEquals(1, fiche.getIntExtra("position", -1));
		assertEquals("accueil", fiche.getStringExtra("provenance"));

		// Organised trips toggle; a row opens the trip.
		home.findViewById(R.id.btnVoyageOrganise).performClick();
		assertTrue(home.findViewById(R.id.btnVoyageOrganise).isSelected());
		assertNotEquals(backgroundColor(home, R.id.btnPromoHotel), backgroundColor(home, R.id.btnVoyageOrganise));
		assertEquals("Paris et les châteaux de la Loire", ((Voyage) list.getAdapter().getItem(1)).getName());
		// The id passed is 2 but the intent carries position 1, so the sheet is chosen by
		// position.
		list.performItemClick(null, 1, 2);
		Intent trip = shadow.getNextStartedActivity();
		assertEquals(DetailVoyage.class.getName(), startedClass(trip));
		assertEquals(1, trip.getIntExtra("position", -1));
		// The sheet shows the home list's trip, whatever the Trips screen holds, and books that trip.
		VoyageActivity.voyagesorganises = VoyageActivity.voyagesdenoces = VoyageActivity.voyagesdecouverte = null;
		DetailVoyage detail = Robolectric.buildActivity(DetailVoyage.class, trip).setup().get();
		assertEquals("Paris et les châteaux de la Loire", text(detail, R.id.txtTitre));
		detail.findViewById(R.id.btnReserver).performClick();
		// Booking starts an activity whose sId extra is "2" for this trip.
		assertEquals("2", shadowOf(detail).getNextStartedActivity().getStringExtra("sId"));

		// The two arrays are parallel: button i must start screen i, and each started intent is
		// taken off the queue in turn.
		int[] buttons = { R.id.btnHotels, R.id.btnVoyagesOrg, R.id.btnExcursions, R.id.btnCroisiere,
				R.id.btnTransferts, R.id.btnBilletterie, R.id.btnCharter };
		Class<?>[] screens = { HotelSafar.class, VoyageActivity.class, ExcursionActivity.class,
				CroisiereActivity.class, TransfertActivity.class, BilletrieActivity.class, CharterActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), startedClass(shadow.getNextStartedActivity()));
		}
		// Child 0 of the bar is its home button, 1 its title, 2 the Info item.
		home.getActionBar_2().getChildAt(2).performClick();
		assertEquals(InfoSafar.class.getName(), startedClass(shadow.getNextStartedActivity()));

		// The drawer closes itself about a second after start; its slide runs on the looper's clock.
		await(() -> {
			// Each poll advances the main looper by 50 ms, so the delayed close and its slide run
			// and the loop ends once the drawer reports closed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return !drawer.isOpened();
		});
		// Back on home asks for confirmation in a dialog instead of leaving at once.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Voulez-vous vraiment quitter l'application?",
				((TextView) ask.findViewById(R.id.txtMsg)).getText().toString());
		assertEquals("Oui", ((TextView) ask.findViewById(R.id.btnAlert1)).getText().toString());
		// Confirming with "Oui" both finishes home and kills the process, which ShadowProcess
		// records.
		ask.findViewById(R.id.btnAlert1).performClick();
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void homeWithStoredIdNotOnServerPostsTheTokenAndMarksDeviceRegistered() {
		Application app = RuntimeEnvironment.getApplication();
		// A fixed Android id is the key under which the server records this device's token.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "home-device");
		// The device already holds a GCM id (kept where the GCM client library keeps it).
		app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit()
				.putString("regId", "home-token").commit();
		ActivityController<AccueilSafarActivity> home = Robolectric.buildActivity(AccueilSafarActivity.class).setup();
		// The registered-on-server flag is set once the token is posted, so it is polled before
		// checking the server.
		await(() -> GCMRegistrar.isRegisteredOnServer(app));

		assertEquals("home-token", server.getPushTokens().get("home-device"));
		// A configuration change recreates the home screen and leaves the app running.
		home.recreate();
		// Recreating home must not trigger the process kill that the exit confirmation performs.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
