package com.dalbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalbetec.activity.FicheHotel;
import com.dalbetec.activity.HotelSafar;
import com.dalbetec.activity.ItineraireActivity;
import com.dalbetec.activity.R;
import com.dalbetec.activity.ReserverHotel;
import com.dalbetec.activity.SplashSafar;
import com.dalbetec.object.Constants;
import com.dalbetec.object.HotelsManager;
import com.dalbetec.object.ProprietesManager;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hotel detail (FicheHotel) and the hotel booking form (ReserverHotel). */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest extends AppTest {

	private static final String CHECK = "Veuillez vérifier le(s) champ(s) suivant(s) :\n";

	@Before
	public void loadLists() {
		// as SplashSafar and HotelSafar would: countries and cities for the form, the hotel list
		Constants.setArrayPays(new ProprietesManager().getPays());
		Constants.setArrayVille(new ProprietesManager().getVille());
		HotelSafar.arrayHotels = new HotelsManager().getHotels(1, Constants.IS_NO_ORDER_PRICE, -1, -1, "-");
	}

	private static FicheHotel fiche(String provenance, int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FicheHotel.class)
				.putExtra("position", position).putExtra("provenance", provenance);
		return Robolectric.buildActivity(FicheHotel.class, intent).setup().get();
	}

	/** The HTML a section's WebView was given, once its section shows. */
	private static String section(Activity a, int layout, int webView) {
		assertEquals(View.VISIBLE, a.findViewById(layout).getVisibility());
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadDataWithBaseURL().data;
	}

	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The booking form for Carthage Palace as FicheHotel's Réserver button opens it, at step two. */
	private static ReserverHotel reserverAtGuestStep() {
		FicheHotel f = fiche("hotels", 0);
		f.findViewById(R.id.btnReserver).performClick();
		ReserverHotel r = Robolectric.buildActivity(ReserverHotel.class, started(f)).setup().get();
		r.findViewById(R.id.btnContinuer).performClick();
		return r;
	}

	private static void guest(ReserverHotel r, String nom, String prenom, String tel, String email) {
		((EditText) r.findViewById(R.id.editNom)).setText(nom);
		((EditText) r.findViewById(R.id.editPrenom)).setText(prenom);
		((EditText) r.findViewById(R.id.editTel)).setText(tel);
		((EditText) r.findViewById(R.id.editEmail)).setText(email);
	}

	private static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
	}

	@Test
	public void ficheHotelShowsTheHotelAndItsButtonsOpenCallMailShareBookingAndItinerary() {
		FicheHotel f = fiche("hotels", 0);
		assertEquals("Carthage Palace", text(f, R.id.txtTitre));
		assertEquals("Tunis - Tunisie", text(f, R.id.txtRegion));
		assertEquals("Avenue de la République, Carthage", text(f, R.id.txtAdresse));
		assertEquals(R.drawable.etoile5, shadowOf(f.findViewById(R.id.imgEtoile).getBackground()).getCreatedFromResId());
		assertEquals("Du 01/12/2026 jusqu'au 31/12/2030", text(f, R.id.txtPromo));
		assertTrue(section(f, R.id.layoutPromotion, R.id.wvPromotion).contains("Fêtes de fin d'année"));
		assertTrue(section(f, R.id.layoutDescription, R.id.wvDescription).contains("face à la mer"));
		String gratuites = section(f, R.id.layoutGratuites, R.id.wvGratuites);
		String reductions = section(f, R.id.layoutReductions, R.id.wvReductions);
		assertTrue(gratuites.contains("Enfant de moins de 2 ans gratuit.") && !gratuites.contains("3e lit"));
		assertTrue(reductions.contains("3e lit adulte : -20 %."));
		// price grid: the normal price, the promo price beside it (blank where the promo has none)
		assertEquals(View.VISIBLE, f.findViewById(R.id.layoutFormuleDp).getVisibility());
		assertEquals(" 140.0", text(f, R.id.txtDoubleDp0));
		assertEquals("     115.0", text(f, R.id.txtDoubleDp1));
		assertEquals(" 150.0", text(f, R.id.txtSingleLpd0));
		assertEquals("", text(f, R.id.txtSingleLpd1));
		assertEquals("     180.0", text(f, R.id.txtDoubleAi1));
		assertEquals("(+216) 71 000 001", text(f, R.id.txtTel));
		assertEquals("mobile@travel-agency.example", text(f, R.id.txtMail));

		f.findViewById(R.id.btnTel).performClick();
		Intent call = started(f);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0021671000001", call.getDataString());
		f.findViewById(R.id.btnMail).performClick();
		Intent mail = started(f).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mobile@travel-agency.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		f.findViewById(R.id.btnPartager).performClick();
		Intent share = started(f).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://travel-agency.example/hotels/carthage-palace", share.getStringExtra(Intent.EXTRA_TEXT));
		f.findViewById(R.id.btnReserver).performClick();
		Intent book = started(f);
		assertEquals(ReserverHotel.class.getName(), book.getComponent().getClassName());
		assertEquals("1", book.getStringExtra("hotelId"));
		assertEquals("11", book.getStringExtra("promoId"));
		assertEquals("Carthage Palace, Tunis - Tunisie", book.getStringExtra("reference"));
		HotelsTest.tapBarItem(f, "Carte");
		Intent route = started(f);
		assertEquals(ItineraireActivity.class.getName(), route.getComponent().getClassName());
		assertEquals(36.8528, route.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(10.3233, route.getDoubleExtra("longitude", 0), 1e-9);
		assertEquals("Avenue de la République, Carthage", route.getStringExtra("adresse"));

		// Hammamet Jasmin: no link, no coordinates
		FicheHotel g = fiche("hotels", 4);
		g.findViewById(R.id.btnPartager).performClick();
		assertEquals("Information indisponible.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		HotelsTest.tapBarItem(g, "Carte");
		assertEquals("Information indisponible.", ShadowToast.getTextOfLatestToast());
		assertNull(started(g));

		// from the home screen: provenance "accueil" reads the promoted hotels
		SplashSafar.arrayPromos = new HotelsManager().getHotelsPromo();
		assertEquals("Sousse Marhaba Beach", text(fiche("accueil", 1), R.id.txtTitre));
	}

	@Test
	public void reserverHotelTakesStayThenGuestAndSendsTheBooking() {
		FicheHotel f = fiche("hotels", 0);
		f.findViewById(R.id.btnReserver).performClick();
		ReserverHotel r = Robolectric.buildActivity(ReserverHotel.class, started(f)).setup().get();
		assertEquals("Carthage Palace", text(r, R.id.txtTitreReserv));
		select(r, R.id.spinNbNuitees, 2);
		select(r, R.id.spinNbChambreDouble, 1);
		select(r, R.id.spinNbAdultesDouble, 2);
		select(r, R.id.spinArrangementDouble, 1);
		r.findViewById(R.id.btnContinuer).performClick();
		assertEquals(View.GONE, r.findViewById(R.id.layoutReserv1).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.layoutReserv2).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.btnValider).getVisibility());

		select(r, R.id.spinCivilite, 1);
		guest(r, "Ben Salah", "Amel", "20123456", "amel@example.tn");
		select(r, R.id.spinPays, 0);
		select(r, R.id.spinVille, 1);
		select(r, R.id.spinModePayement, 2);
		int before = server.getBookings("reservationHotel").size();
		r.findViewById(R.id.btnValider).performClick();
		await(r::isFinishing);
		assertEquals("Votre demande a bien été envoyée.", ShadowToast.getTextOfLatestToast());

		List<Map<String, Object>> bookings = server.getBookings("reservationHotel");
		assertEquals(before + 1, bookings.size());
		Map<String, Object> b = bookings.get(before);
		assertEquals("1", b.get("hotel_id"));
		assertEquals("11", b.get("promo_id"));
		assertEquals("Carthage Palace, Tunis - Tunisie", b.get("referenceReservation"));
		assertEquals(LocalDate.now().toString(), b.get("dateArrivee"));
		assertEquals("3", b.get("nbNuitees"));
		assertEquals("", b.get("nbChambreSingle"));
		assertEquals("1", b.get("nbChambreDouble"));
		assertEquals("2", b.get("nbAdultesDouble"));
		assertEquals("2", b.get("arrangementDouble"));
		assertEquals("Mme", b.get("civilite"));
		assertEquals("Ben Salah", b.get("nom"));
		assertEquals("Amel", b.get("prenom"));
		assertEquals("20123456", b.get("tel"));
		assertEquals("amel@example.tn", b.get("email"));
		assertEquals("1", b.get("pays"));
		assertEquals("2", b.get("ville"));
		assertEquals("2", b.get("paiement"));
	}

	@Test
	public void reserverHotelNamesEveryBadFieldInOneToastAndSendsNothing() {
		ReserverHotel r = reserverAtGuestStep();
		int before = server.getBookings("reservationHotel").size();

		r.findViewById(R.id.btnValider).performClick();
		assertEquals(CHECK + "- Nom\n- Prénom\n- Téléphone\n- Email\n", ShadowToast.getTextOfLatestToast());

		// a phone of 7 digits and an address without a dot
		guest(r, "Ben Salah", "Amel", "2012345", "amel@example");
		r.findViewById(R.id.btnValider).performClick();
		assertEquals(CHECK + "- Téléphone\n- Email\n", ShadowToast.getTextOfLatestToast());

		guest(r, "  ", "Amel", "20123456", "amel.example.tn");
		r.findViewById(R.id.btnValider).performClick();
		assertEquals(CHECK + "- Nom\n- Email\n", ShadowToast.getTextOfLatestToast());

		assertEquals(3, ShadowToast.shownToastCount());
		assertFalse(r.isFinishing());
		assertEquals(before, server.getBookings("reservationHotel").size());
	}

	@Test
	public void reserverHotelKeepsTheFormWithAnErrorToastWhenTheReplyIsNotOk() {
		ReserverHotel r = reserverAtGuestStep();
		guest(r, "Ben Salah", "Amel", "20123456", "amel@example.tn");
		withServerDown(() -> {
			r.findViewById(R.id.btnValider).performClick();
			await(() -> ShadowToast.shownToastCount() > 0);
		});
		assertEquals("Une erreur s'est produite, veuillez réessayer.", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
		assertEquals(View.VISIBLE, r.findViewById(R.id.layoutReserv2).getVisibility());
		assertEquals("Ben Salah", text(r, R.id.editNom));
	}
}
