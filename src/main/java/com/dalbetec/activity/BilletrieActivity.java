/*
 * Collects a flight-ticket booking request from a form and submits it through ReservationManager.
 * InitViews binds the buttons, date pickers, text fields and spinners, and fills the spinners from
 * string resources or from the Constants lists. A tap on the validate button runs SendMail, which
 * calls Verified first and goes on only when no field fails. getmail then turns the current widget
 * state into a MailBilletrie, and the send's reply decides between a success toast that closes the
 * screen and an error toast that keeps the form open. An ad view is loaded in onCreate and paused,
 * resumed and destroyed with the activity's lifecycle.
 */
package com.dalbetec.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalbetec.object.Constants;
import com.dalbetec.object.MailBilletrie;
import com.dalbetec.object.Proprietes;
import com.dalbetec.object.ReservationManager;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;
import com.dalbetec.utils.ProgressTraitment;

import greendroid.app.GDActivity;

import java.util.Calendar;
import java.util.Date;

public class BilletrieActivity extends GDActivity implements View.OnTouchListener, View.OnClickListener {
	/**
	 * Holds the reply from the send in onLoadStarted so that onLoadFinished can read it; it is
	 * overwritten on each submission.
	 */
	private String wsResult;

	private Spinner spinTypeVol;
	private Spinner spinCompanyPrefere;
	private Spinner spinDepartRegion;
	private Spinner spinArriveeRegion;
	private Spinner spinClasse;
	private Spinner spinNbJeune;
	private Spinner spinNbEnfant;
	private Spinner spinNbEtudiants;
	private Spinner spinNbAdulte;
	private Spinner spinNbBebe;
	private Spinner spinCivilite;
	private Spinner spinVille;

	private Button btnValider;
	private Button btnAnnuler;

	private EditText editNom;
	private EditText editPrenom;
	private EditText editTel;
	private EditText editEmail;
	private EditText editNumPassport;
	private EditText editCin;
	private EditText editAdresse;

	/**
	 * Both pickers start on today's date and snap back to today when a past day is picked;
	 * dateRetour is read only when the trip type is not the first entry.
	 */
	private DatePicker dateDepart;
	private DatePicker dateRetour;

	private PublisherAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.billetrie);
		setTitle("Billeterie");
		startAdMob();
		InitViews();
	}

	/**
	 * Verified returns true when something is wrong, so the send runs only on a false result. The
	 * request object is built inside onLoadStarted, so it reflects the form as it is when the send
	 * starts.
	 */
	public void SendMail() {
		if (!Verified()) {
			new ProgressTraitment(BilletrieActivity.this) {
				@Override
				public void onLoadStarted() {
					wsResult = new ReservationManager()
							.sendReservationBilleterie(getmail());
				}

				@Override
				public void onLoadFinished() {
					// Success needs a non-null reply that is not the literal text "null" and
					// contains "OK" anywhere in it; any other reply, including an empty one, shows
					// the retry message and leaves the form open.
					if ((wsResult != null) && (!wsResult.equals("null"))
							&& (wsResult.contains("OK")
									)) {
						new MyToast(BilletrieActivity.this,
								"Votre demande a bien été envoyée.",
								Toast.LENGTH_SHORT);
						finish();
					} else {
						new MyToast(BilletrieActivity.this,
								"Une erreur s'est produite, veuillez réessayer.",
								Toast.LENGTH_SHORT);
					}
				}

			}.DoTraitemnt("Envoi en cours...", "");
		}
	}

	/**
	 * Builds the request from the current widget values: text fields trimmed, spinner choices as
	 * their label text, and regions and company as ids looked up from the Constants lists.
	 */
	public MailBilletrie getmail() {
		MailBilletrie Mail = new MailBilletrie();
		// DatePicker months are zero-based, hence the +1: month index 2 and day 5 become "-03-05",
		// with the year padded to four digits.
		Mail.setDateDepart((String.format("%04d", dateDepart.getYear()) + '-'
				+ String.format("%02d", dateDepart.getMonth() + 1) + '-' + String
				.format("%02d", dateDepart.getDayOfMonth())));
		// With the first trip-type entry selected, the return block is hidden (see the listener in
		// InitViews) and an empty return date is sent.
		if (spinTypeVol.getSelectedItemPosition() == 0) {
			Mail.setDateRetour("");
		} else {
			Mail.setDateRetour((String.format("%04d", dateRetour.getYear())
					+ '-'
					+ String.format("%02d", dateRetour.getMonth() + 1) + '-' + String
						.format("%02d", dateRetour.getDayOfMonth())));
		}

		Mail.setNom(editNom.getText().toString().trim());
		Mail.setPrenom(editPrenom.getText().toString().trim());
		Mail.setTel(editTel.getText().toString().trim());
		Mail.setEmail(editEmail.getText().toString().trim());
		Mail.setNumPassport(editNumPassport.getText().toString().trim());
		Mail.setCIN(editCin.getText().toString().trim());
		Mail.setAdresse(editAdresse.getText().toString().trim());
		Mail.setTypeVol(spinTypeVol.getSelectedItem().toString());
		// The spinner position is used as an index into the same Constants list whose labels
		// filled that spinner, so the position matches the right id only while the labels keep
		// that list's order. An empty list sends an empty string instead.
		if (Constants.getArrayRegionVol().size() > 0)
			Mail.setDepart(""
					+ Constants.getArrayRegionVol()
							.get(spinDepartRegion.getSelectedItemPosition())
							.getId());
		else
			Mail.setDepart("");

		if (Constants.getArrayRegionVol().size() > 0)
			Mail.setArrive(""
					+ Constants.getArrayRegionVol()
							.get(spinArriveeRegion.getSelectedItemPosition())
							.getId());
		else
			Mail.setArrive("");
		Mail.setClasse(spinClasse.getSelectedItem().toString());
		if (Constants.getArrayCompany().size() > 0)
			Mail.setCompanyPrefere(""
					+ Constants.getArrayCompany()
							.get(spinCompanyPrefere.getSelectedItemPosition())
							.getId());
		else
			Mail.setCompanyPrefere("");
		// Passenger counts are sent as the label text taken from the passager string array, not as
		// parsed numbers.
		Mail.setNbJeune(spinNbJeune.getSelectedItem().toString());
		Mail.setNbEtudiant(spinNbEtudiants.getSelectedItem().toString());
		Mail.setNbAdulte(spinNbAdulte.getSelectedItem().toString());
		Mail.setNbEnfant(spinNbEnfant.getSelectedItem().toString());
		Mail.setNbBebe(spinNbBebe.getSelectedItem().toString());
		Mail.setCivilite(spinCivilite.getSelectedItem().toString());
		// Unlike the region and company fields, the city is sent as its displayed label rather
		// than as an id.
		Mail.setVille(spinVille.getSelectedItem().toString());
		return Mail;
	}

	private void InitViews() {
		btnValider = (Button) findViewById(R.id.valider);
		btnAnnuler = (Button) findViewById(R.id.annuler);

		btnValider.setOnClickListener(this);
		btnAnnuler.setOnClickListener(this);

		Date currentDate = new Date();
		// Date.getYear counts years from 1900 and getMonth is zero-based, which is the month form
		// DatePicker.init expects.
		final int year = currentDate.getYear() + 1900;
		final int month = currentDate.getMonth();
		final int day = currentDate.getDate();

		dateDepart = (DatePicker) findViewById(R.id.date_depart);
		// Passing this listener back into init keeps the guard on the picker after the reset.
		dateDepart.init(year, month, day, new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				if (isDateBefore(view)) {
					Calendar mCalendar = Calendar.getInstance();
					view.init(mCalendar.get(Calendar.YEAR),
							mCalendar.get(Calendar.MONTH),
							mCalendar.get(Calendar.DAY_OF_MONTH), this);
				}
			}

			// The picked day is set to 00:00:00 while the reference holds the current time, so
			// today itself counts as before and is set back to today, which leaves the picker
			// unchanged.
			private boolean isDateBefore(DatePicker tempView) {
				Calendar mCalendar = Calendar.getInstance();
				Calendar tempCalendar = Calendar.getInstance();
				tempCalendar.set(tempView.getYear(), tempView.getMonth(),
						tempView.getDayOfMonth(), 0, 0, 0);
				return (tempCalendar.before(mCalendar));
			}

		});

		dateRetour = (DatePicker) findViewById(R.id.date_retour);
		dateRetour.init(year, month, day, new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				if (isDateBefore(view)) {
					Calendar mCalendar = Calendar.getInstance();
					view.init(mCalendar.get(Calendar.YEAR),
							mCalendar.get(Calendar.MONTH),
							mCalendar.get(Calendar.DAY_OF_MONTH), this);
				}
			}

			private boolean isDateBefore(DatePicker tempView) {
				Calendar mCalendar = Calendar.getInstance();
				Calendar tempCalendar = Calendar.getInstance();
				tempCalendar.set(tempView.getYear(), tempView.getMonth(),
						tempView.getDayOfMonth(), 0, 0, 0);
				return (tempCalendar.before(mCalendar));
			}
		});

		editNom = (EditText) findViewById(R.id.nom);
		editPrenom = (EditText) findViewById(R.id.prenom);
		editTel = (EditText) findViewById(R.id.tel);
		editEmail = (EditText) findViewById(R.id.email);
		editNumPassport = (EditText) findViewById(R.id.passport);
		editCin = (EditText) findViewById(R.id.cin);
		editAdresse = (EditText) findViewById(R.id.editAdresse);

		// These are the same five fields that Verified can mark in red; touching one restores its
		// normal background through onTouch.
		editNom.setOnTouchListener(this);
		editPrenom.setOnTouchListener(this);
		editTel.setOnTouchListener(this);
		editEmail.setOnTouchListener(this);
		editNumPassport.setOnTouchListener(this);

		spinTypeVol = (Spinner) findViewById(R.id.type);
		String[] listProps = getResources().getStringArray(R.array.TypeVol);
		ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter1
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinTypeVol.setAdapter(spinnerArrayAdapter1);
		spinTypeVol
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Position 0 hides the return-date block and any other position shows it;
						// getmail uses the same test to leave the return date empty.
						if (arg2 == 0) {
							((LinearLayout) findViewById(R.id.layout_retour))
									.setVisibility(View.GONE);
						} else {
							((LinearLayout) findViewById(R.id.layout_retour))
									.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		spinDepartRegion = (Spinner) findViewById(R.id.depart);
		// Both region spinners are filled from the same region list, so either position indexes
		// that list in getmail.
		listProps = Constants.getListLabels(Constants.getArrayRegionVol(),
				false, false, "");
		ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter2
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinDepartRegion.setAdapter(spinnerArrayAdapter2);

		spinArriveeRegion = (Spinner) findViewById(R.id.arrivee);
		listProps = Constants.getListLabels(Constants.getArrayRegionVol(),
				false, false, "");
		ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter3
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinArriveeRegion.setAdapter(spinnerArrayAdapter3);

		spinClasse = (Spinner) findViewById(R.id.classe);
		listProps = getResources().getStringArray(R.array.Classe);
		ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter4
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinClasse.setAdapter(spinnerArrayAdapter4);

		spinCompanyPrefere = (Spinner) findViewById(R.id.company);
		listProps = Constants.getListLabels(Constants.getArrayCompany(), false,
				false, "");
		ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter5
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinCompanyPrefere.setAdapter(spinnerArrayAdapter5);

		spinNbJeune = (Spinner) findViewById(R.id.nb_jeune);
		listProps = getResources().getStringArray(R.array.passager);
		ArrayAdapter<String> spinnerArrayAdapter6 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter6
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinNbJeune.setAdapter(spinnerArrayAdapter6);

		spinNbEnfant = (Spinner) findViewById(R.id.nb_enfant);
		listProps = getResources().getStringArray(R.array.passager);
		ArrayAdapter<String> spinnerArrayAdapter7 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter7
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinNbEnfant.setAdapter(spinnerArrayAdapter7);

		spinNbEtudiants = (Spinner) findViewById(R.id.nb_etudiant);
		listProps = getResources().getStringArray(R.array.passager);
		ArrayAdapter<String> spinnerArrayAdapter8 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter8
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinNbEtudiants.setAdapter(spinnerArrayAdapter8);

		spinNbAdulte = (Spinner) findViewById(R.id.nb_adulte);
		listProps = getResources().getStringArray(R.array.passager);
		ArrayAdapter<String> spinnerArrayAdapter9 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter9
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinNbAdulte.setAdapter(spinnerArrayAdapter9);

		spinNbBebe = (Spinner) findViewById(R.id.nb_bebe);
		listProps = getResources().getStringArray(R.array.passager);
		ArrayAdapter<String> spinnerArrayAdapter10 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter10
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinNbBebe.setAdapter(spinnerArrayAdapter10);

		spinCivilite = (Spinner) findViewById(R.id.civilite);
		listProps = getResources().getStringArray(R.array.Civilite);
		ArrayAdapter<String> spinnerArrayAdapter11 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter11
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinCivilite.setAdapter(spinnerArrayAdapter11);

		spinVille = (Spinner) findViewById(R.id.spinVille);
		listProps = Constants.getListLabels(Constants.getArrayVille(), false,
				false, "");
		ArrayAdapter<String> spinnerArrayAdapter12 = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter12
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinVille.setAdapter(spinnerArrayAdapter12);

	}

	/**
	 * Clears an error highlight set by Verified. Returning false leaves the touch unconsumed, so
	 * the field still takes focus and opens the keyboard.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
		return false;
	}

	/**
	 * Checks every rule rather than stopping at the first failure, adds one line per failing field
	 * to the message and marks each of those fields with the error background.
	 */
	public boolean Verified() {
		boolean error = false;
		String Msg = "Veuillez vérifier le(s) champ(s) suivant(s) :\n";
		if (editNom.getText().toString().trim().equals("")) {
			error = true;
			Msg += "- Nom\n";
			editNom.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.error_text));
		}
		if (editPrenom.getText().toString().trim().equals("")) {
			error = true;
			Msg += "- Prénom\n";
			editPrenom.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.error_text));
		}
		// Any phone number under 8 characters after trimming fails, so the empty test is already
		// covered by the length test; the passport rule below works the same way.
		if (editTel.getText().toString().trim().equals("")
				|| editTel.getText().toString().trim().length() < 8) {
			error = true;
			Msg += "- Téléphone\n";
			editTel.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.error_text));
		}
		if (editNumPassport.getText().toString().trim().equals("")
				|| editNumPassport.getText().toString().trim().length() < 8) {
			error = true;
			Msg += "- Num. passport\n";
			editNumPassport.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.error_text));
		}
		String mail = editEmail.getText().toString().trim();
		// Only looks for an "@" and a "." anywhere in the text: "a@b" fails for lack of a dot,
		// while "a.b@c" passes.
		if (mail.equals("") || !mail.contains("@") || !mail.contains(".")) {
			error = true;
			Msg += "- Email\n";
			editEmail.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.error_text));
		}
		if (error) {
			new MyToast(BilletrieActivity.this, Msg, Toast.LENGTH_SHORT);
		}
		// True means at least one field failed, which is the reverse of what the method name
		// suggests; SendMail relies on this meaning.
		return error;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.valider:
			SendMail();
			break;

		case R.id.annuler:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Expects a PublisherAdView with id pub in the layout set just before in onCreate; the logging
	 * listener is attached before the first load.
	 */
	private void startAdMob() {
		adView = (PublisherAdView) findViewById(R.id.pub);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adView.setAdListener(new LoggingAdListener());
		adView.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Starts a new load on the existing ad view; the View argument is not read.
	 */
	public void refreshAd(View unusedView) {

		if (adView != null) {
			// Initiate a generic request to load it with an ad.
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void onResume() {
		// Reports the view under the title "Billeterie" on each resume, so returning to this
		// screen counts again; the ad resumes before super.onResume.
		AccueilSafarActivity.sendAndSaveViewAnalytics(BilletrieActivity.this, "Billeterie");
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
}
