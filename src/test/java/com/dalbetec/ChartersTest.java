package com.dalbetec;

import static com.dalbetec.TripsTest.CHECK;
import static com.dalbetec.TripsTest.booked;
import static com.dalbetec.TripsTest.fill;
import static com.dalbetec.TripsTest.names;
import static com.dalbetec.TripsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetec.activity.AccueilSafarActivity;
import com.dalbetec.activity.CharterActivity;
import com.dalbetec.activity.FicheCharter;
import com.dalbetec.activity.R;
import com.dalbetec.activity.ReserverCharter;
import com.dalbetec.activity.SplashSafar;
import com.dalbetec.object.Constants;
import com.dalbetec.object.ProprietesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Charters: the list the splash loads, the charter sheet and the booking on one of its dates. */
@RunWith(RobolectricTestRunner.class)
public class ChartersTest extends AppTest {

	@Test
	public void homeOpensChartersAndACharterIsBookedOnOneOfItsDates() {
		SplashSafar splash = Robolectric.buildActivity(SplashSafar.class).setup().get();
		await(splash::isFinishing);
		AccueilSafarActivity home = open(splash, AccueilSafarActivity.class);
		home.findViewById(R.id.btnCharter).performClick();
		CharterActivity charters = open(home, CharterActivity.class);
		ListView list = charters.findViewById(R.id.listCharters);
		assertEquals(Arrays.asList("Charter Tunis - Istanbul", "Charter Tunis - Djerba"), names(list, R.id.titre));

		list.performItemClick(null, 1, 1);
		FicheCharter noDates = open(charters, FicheCharter.class);
		noDates.findViewById(R.id.btnReserver).performClick();
		assertEquals("Les dates ne sont pas encore disponibles.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(noDates).getNextStartedActivity());

		list.performItemClick(null, 0, 0);
		FicheCharter sheet = open(charters, FicheCharter.class);
		assertEquals("PARCOURS : Tunis-Carthage > Istanbul", text(sheet, R.id.txtParcours));
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.layoutDescription).getVisibility());
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.layoutTarification).getVisibility());
		assertEquals(1, ((Gallery) sheet.findViewById(R.id.galerie)).getAdapter().getCount());
		sheet.findViewById(R.id.btnPartager).performClick();
		Intent share = shadowOf(sheet).getNextStartedActivity();
		assertEquals("http://travel-agency.example/charters/istanbul",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		sheet.findViewById(R.id.btnReserver).performClick();
		ReserverCharter form = open(sheet, ReserverCharter.class);
		Spinner dates = form.findViewById(R.id.spinDates);
		await(() -> dates.getAdapter() != null);
		assertEquals(Arrays.asList("2027-03-20 | 2027-03-27", "2027-04-17 | 2027-04-24"), labels(dates));
		dates.setSelection(1);
		form.findViewById(R.id.btnContinuer).performClick();
		fill(form, "Affréteur", "Nour", "50000444", "nour@mail.tn");
		((TextView) form.findViewById(R.id.editAdresse)).setText("3 rue de Rome, Tunis");
		form.findViewById(R.id.btnValider).performClick();
		await(form::isFinishing);
		assertEquals("Votre demande a bien été envoyée.", ShadowToast.getTextOfLatestToast());
		Map<String, Object> b = booked("reservationCharter", "Affréteur");
		assertEquals("1", b.get("charter_id"));
		assertEquals("2", b.get("charter_date_id"));
		assertEquals("2027-04-17 | 2027-04-24", b.get("date"));
		assertEquals("Charter Tunis - Istanbul", b.get("titre"));
	}

	@Test
	public void charterBookingFormNamesEachBadFieldAndPassesAValidOne() {
		Constants.setArrayPays(new ProprietesManager().getPays());
		Constants.setArrayVille(new ProprietesManager().getVille());
		Intent intent = new Intent().putExtra("idCharter", "1").putExtra("titre", "Charter Tunis - Istanbul");
		ReserverCharter form = Robolectric.buildActivity(ReserverCharter.class, intent).setup().get();
		await(() -> ((Spinner) form.findViewById(R.id.spinDates)).getAdapter() != null);
		form.findViewById(R.id.btnValider).performClick();
		assertEquals(CHECK + "- Nom\n- Prénom\n- Téléphone\n- Email\n- Adresse\n", ShadowToast.getTextOfLatestToast());
		fill(form, "Ben", "Nour", "5000044", "nour@mail.tn");
		((TextView) form.findViewById(R.id.editAdresse)).setText(" T ");
		form.findViewById(R.id.btnValider).performClick();
		assertEquals(CHECK + "- Téléphone\n- Adresse\n", ShadowToast.getTextOfLatestToast());
		fill(form, "Ben", "Nour", "50000444", "nour@mail.tn");
		((TextView) form.findViewById(R.id.editAdresse)).setText("Tunis");
		assertFalse(form.Verified());
	}

	private static List<String> labels(Spinner spinner) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
			labels.add(spinner.getAdapter().getItem(i).toString());
		return labels;
	}
}
