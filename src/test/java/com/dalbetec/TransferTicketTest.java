/*
 * Exercises the transfer and air-ticket request forms through their views. Each test fills the
 * shared fields with fill, sets spinners by position and clicks valider. It then reads either the
 * validation toast or the booking the stub server recorded, found by the nom it was sent with.
 * Before each test, the reference lists are fetched and stored in Constants ahead of building any
 * form.
 */
package com.dalbetec;

import static com.dalbetec.TripsTest.CHECK;
import static com.dalbetec.TripsTest.booked;
import static com.dalbetec.TripsTest.toastOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetec.activity.BilletrieActivity;
import com.dalbetec.activity.R;
import com.dalbetec.activity.TransfertActivity;
import com.dalbetec.object.Constants;
import com.dalbetec.object.ProprietesManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The transfer and air-ticket request forms. */
@RunWith(RobolectricTestRunner.class)
public class TransferTicketTest extends AppTest {

	@Before
	public void loadReferenceLists() {
		// The lists come from the stub server through ProprietesManager, so every test here needs
		// that server to answer.
		ProprietesManager manager = new ProprietesManager();
		Constants.setArrayVille(manager.getVille());
		Constants.setArrayRegionVol(manager.getRegionVol());
		Constants.setArrayCompany(manager.getCompany());
	}

	@Test
	public void transferRequestSendsEachFieldUnderItsOwnKey() {
		TransfertActivity form = Robolectric.buildActivity(TransfertActivity.class).setup().get();
		fill(form, "Transféré", "Hedi", "29000555", "hedi@mail.tn");
		((Spinner) form.findViewById(R.id.depart)).setSelection(1);
		((Spinner) form.findViewById(R.id.arrivee)).setSelection(2);
		((Spinner) form.findViewById(R.id.spinModePayement)).setSelection(2);
		form.findViewById(R.id.valider).performClick();
		// The send completes after the click returns, so the test waits for the form to finish
		// before reading the toast and the server's record.
		await(form::isFinishing);
		assertEquals("Votre demande a bien été envoyée.", ShadowToast.getTextOfLatestToast());
		Map<String, Object> b = booked("reservationTransfert", "Transféré");
		assertEquals("Hedi", b.get("prenom"));
		assertEquals("29000555", b.get("tel"));
		assertEquals("hedi@mail.tn", b.get("email"));
		// The assertions fix how positions map to values: depart selection 1 is sent as "2" and
		// arrivee selection 2 as "3", one above the position, while payment selection 2 is sent
		// unchanged as "2".
		assertEquals("2", b.get("depart"));
		assertEquals("3", b.get("arrive"));
		assertEquals("2", b.get("paiement"));
	}

	@Test
	public void ticketFormHidesTheReturnDateForOneWayAndSendsTheRequest() {
		BilletrieActivity form = Robolectric.buildActivity(BilletrieActivity.class).setup().get();
		Spinner type = form.findViewById(R.id.type);
		View retour = form.findViewById(R.id.layout_retour);
		// The return-date block starts hidden because entry 0 of the type spinner is the one-way
		// trip; entry 1 shows it and going back to 0 hides it again. The looper is idled after
		// each choice so the selection listener has run before visibility is read.
		assertEquals(View.GONE, retour.getVisibility());
		type.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, retour.getVisibility());
		type.setSelection(0);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, retour.getVisibility());

		fill(form, "Voyageuse", "Rim", "55000666", "rim@mail.tn");
		((TextView) form.findViewById(R.id.passport)).setText("P1234567");
		((Spinner) form.findViewById(R.id.arrivee)).setSelection(1);
		((Spinner) form.findViewById(R.id.company)).setSelection(2);
		form.findViewById(R.id.valider).performClick();
		await(form::isFinishing);
		Map<String, Object> b = booked("reservationBilleterie", "Voyageuse");
		assertEquals("Aller simple", b.get("type"));
		// A one-way request still sends date_retour, as an empty string.
		assertEquals("", b.get("date_retour"));
		assertEquals("P1234567", b.get("passport"));
		// The ticket form shifts positions the same way: arrivee position 1 goes out as "2" and
		// company position 2 as "3".
		assertEquals("2", b.get("arrive"));
		assertEquals("3", b.get("company"));
	}

	@Test
	public void transferFormNamesEachBadFieldAndPassesAValidOne() {
		TransfertActivity form = Robolectric.buildActivity(TransfertActivity.class).setup().get();
		form.findViewById(R.id.valider).performClick();
		// With every field empty, the toast lists all of them after the CHECK header, one "-
		// label" line each in form order.
		assertEquals(CHECK + "- Nom\n- Prénom\n- Téléphone\n- Email\n", ShadowToast.getTextOfLatestToast());
		// The 7-digit phone and "hedi@" fail while the name fields pass, so only those two are
		// listed.
		fill(form, "Ben", "Hedi", "2900055", "hedi@");
		form.findViewById(R.id.valider).performClick();
		assertEquals(CHECK + "- Téléphone\n- Email\n", ShadowToast.getTextOfLatestToast());
		fill(form, "Ben", "Hedi", "29000555", "hedi@mail.tn");
		assertFalse(form.Verified());
	}

	@Test
	public void ticketFormNamesEachBadFieldAndPassesAValidOne() {
		BilletrieActivity form = Robolectric.buildActivity(BilletrieActivity.class).setup().get();
		form.findViewById(R.id.valider).performClick();
		assertEquals(CHECK + "- Nom\n- Prénom\n- Téléphone\n- Num. passport\n- Email\n", ShadowToast.getTextOfLatestToast());
		// A name of a single space counts as empty, and the 7-character passport "P123456" is
		// refused while the 8-character one below passes.
		fill(form, " ", "Rim", "55000666", "rim@mail.tn");
		((TextView) form.findViewById(R.id.passport)).setText("P123456");
		form.findViewById(R.id.valider).performClick();
		assertEquals(CHECK + "- Nom\n- Num. passport\n", ShadowToast.getTextOfLatestToast());
		fill(form, "Ben", "Rim", "55000666", "rim@mail.tn");
		((TextView) form.findViewById(R.id.passport)).setText("P1234567");
		assertFalse(form.Verified());
	}

	@Test
	public void aFailedSendShowsTheErrorAndKeepsTheForm() throws Exception {
		TransfertActivity form = Robolectric.buildActivity(TransfertActivity.class).setup().get();
		fill(form, "Injoignable", "Hedi", "29000555", "hedi@mail.tn");
		// With the server down, the toast comes only after the send fails, so it is read through
		// toastOf, which waits for a new toast.
		withServerDown(() -> assertEquals("Une erreur s'est produite, veuillez réessayer.",
				toastOf(() -> form.findViewById(R.id.valider).performClick())));
		// A failed send leaves the activity open with what was typed, and nothing is recorded for
		// that name.
		assertFalse(form.isFinishing());
		assertEquals("Injoignable", ((TextView) form.findViewById(R.id.nom)).getText().toString());
		assertNull(booked("reservationTransfert", "Injoignable"));
	}

	/** Fills the name, first name, phone and email fields that both forms share. */
	private static void fill(Activity form, String nom, String prenom, String tel, String email) {
		((TextView) form.findViewById(R.id.nom)).setText(nom);
		((TextView) form.findViewById(R.id.prenom)).setText(prenom);
		((TextView) form.findViewById(R.id.tel)).setText(tel);
		((TextView) form.findViewById(R.id.email)).setText(email);
	}
}
