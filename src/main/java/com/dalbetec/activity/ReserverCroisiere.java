/*
 * Android screen that takes a cruise booking in two steps and sends it. onCreate builds every
 * widget through InitView, reading the cruise id and title from the intent extras. The "Continuer"
 * button swaps the first form panel for the second. The "Valider" button first runs Verified; only
 * when it finds no error does a ProgressTraitment run getMail and then
 * ReservationManager.sendReservationCroisiere, and its result decides the final toast. The s*
 * string fields are the state shared between getMail and that send, so getMail must fill them
 * before the call.
 */
package com.dalbetec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetec.object.Constants;
import com.dalbetec.object.ReservationManager;
import com.dalbetec.utils.MyToast;
import com.dalbetec.utils.ProgressTraitment;

import java.util.Calendar;
import java.util.Date;

/**
 * One instance handles both buttons and the touch events of the text fields that validation can
 * flag.
 */
public class ReserverCroisiere extends Activity implements View.OnClickListener, View.OnTouchListener
{

	private LinearLayout layoutReserv1, layoutReserv2;
	private DatePicker dateDepart;
	private Spinner spinChambresCroisiere, spinNbAdultes, spinNbEnfants, spinCivilite, spinVille, spinModePayement;
	private Button btnContinuer, btnValider;

	private EditText editNom, editPrenom, editTel, editEmail, editAdresse, editRemarque;

	/**
	 * wsResult is written by the send in onLoadStarted and read in onLoadFinished to judge
	 * success.
	 */
	private String wsResult, idCroisiere = "", titreReservation = "";

	/**
	 * These values stay empty until getMail copies the current widget contents into them just
	 * before sending.
	 */
	private String sDate = "", sChambresCroisiere = "", sNbAdulte = "", sNbEnfants = "", sRemarque = "";
	private String sModePaiement = "", sCivilite = "", sNom = "", sPrenom = "";
	private String sEmail = "", sTel = "", sAdresse = "", sVille = "";
	private ScrollView scroll;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserver_croisiere);

		InitView();
		scroll = (ScrollView) findViewById(R.id.scrollReserv);
		// Resets the view to the top of the form when the screen opens.
		scroll.scrollTo(0, 0);
	}

	private void InitView()
	{
		// The screen expects the extras "idCroisiere" and "titre" from the launching intent.
		idCroisiere = getIntent().getExtras().getString("idCroisiere");
		titreReservation = getIntent().getExtras().getString("titre");

		TextView txt = (TextView) findViewById(R.id.txtTitreReserv);
		// Concatenating with "" turns a missing title into the text "null" instead of failing on a
		// null value.
		txt.setText("" + titreReservation);

		layoutReserv1 = (LinearLayout) findViewById(R.id.layoutReserv1);
		layoutReserv2 = (LinearLayout) findViewById(R.id.layoutReserv2);

		btnContinuer = (Button) findViewById(R.id.btnContinuer);
		btnValider = (Button) findViewById(R.id.btnValider);
		btnContinuer.setOnClickListener(this);
		btnValider.setOnClickListener(this);

		dateDepart = (DatePicker) findViewById(R.id.dateDepart);
		Date currentDate = new Date();
		// Date.getYear counts from 1900, and getMonth is zero-based, matching the month index
		// DatePicker.init expects.
		int year = currentDate.getYear() + 1900;
		int month = currentDate.getMonth();
		int day = currentDate.getDate();
		dateDepart.init(year, month, day, new DatePicker.OnDateChangedListener()
		{
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				// Test the date again when a date in the datePicker is changed

				if (isDateBefore(view))
				{
					// A day earlier than now is replaced by today. Passing this same listener back
					// in keeps later changes checked.
					Calendar mCalendar = Calendar.getInstance();
					view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar
							.get(Calendar.DAY_OF_MONTH), this);

				}
			}

			private boolean isDateBefore(DatePicker tempView)
			{
				Calendar mCalendar = Calendar.getInstance();
				Calendar tempCalendar = Calendar.getInstance();

				// The chosen day is set to midnight while mCalendar holds the current instant.
				// Choosing today therefore also counts as "before" and is reset to today, so no
				// past day can stay selected.
				tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);

				// return true if the tempCalendar(set from the tempView) is
				// before the mCalendar(use today by default)
				return tempCalendar.before(mCalendar);
			}

		});

		editNom = (EditText) findViewById(R.id.editNom);
		editPrenom = (EditText) findViewById(R.id.editPrenom);
		editTel = (EditText) findViewById(R.id.editTel);
		editEmail = (EditText) findViewById(R.id.editEmail);
		editAdresse = (EditText) findViewById(R.id.editAdresse);
		editRemarque = (EditText) findViewById(R.id.editRemarque);

		// Only the four fields that Verified can mark in red get the touch listener that clears
		// the red background.
		editNom.setOnTouchListener(this);
		editPrenom.setOnTouchListener(this);
		editTel.setOnTouchListener(this);
		editEmail.setOnTouchListener(this);

		String[] listProps;

		spinChambresCroisiere = (Spinner) findViewById(R.id.spinChambresCroisiere);
		listProps = getResources().getStringArray(R.array.ChambresCroisiere);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinChambresCroisiere.setAdapter(spinnerArrayAdapter);

		spinNbAdultes = (Spinner) findViewById(R.id.spinNbAdultes);
		listProps = getResources().getStringArray(R.array.Nombre);
		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinNbAdultes.setAdapter(spinnerArrayAdapter);

		spinNbEnfants = (Spinner) findViewById(R.id.spinNbEnfants);
		listProps = getResources().getStringArray(R.array.Nombre0);
		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinNbEnfants.setAdapter(spinnerArrayAdapter);

		spinCivilite = (Spinner) findViewById(R.id.spinCivilite);
		listProps = getResources().getStringArray(R.array.Civilite);
		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinCivilite.setAdapter(spinnerArrayAdapter);

		spinVille = (Spinner) findViewById(R.id.spinVille);
		// The city labels come from Constants rather than a resource array, and the chosen label
		// is later sent as text.
		listProps = Constants.getListLabels(Constants.getArrayVille(), false, false, "");
		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinVille.setAdapter(spinnerArrayAdapter);

		spinModePayement = (Spinner) findViewById(R.id.spinModePayement);
		listProps = getResources().getStringArray(R.array.PayementOption);
		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinModePayement.setAdapter(spinnerArrayAdapter);

	}
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnValider:
				SendMail();
				break;
			case R.id.btnContinuer:
				// The step switch hides the first panel and its button and shows the second panel
				// with the submit button. It then scrolls back to the top.
				layoutReserv1.setVisibility(View.GONE);
				layoutReserv2.setVisibility(View.VISIBLE);
				btnContinuer.setVisibility(View.GONE);
				btnValider.setVisibility(View.VISIBLE);

				scroll.scrollTo(0, 0);
				break;
		}
	}

	public void SendMail()
	{
		// Verified returns true when there is an error, so sending starts only when it returns
		// false.
		if (!Verified())
		{
			new ProgressTraitment(this)
			{
				public void onLoadStarted()
				{
					getMail();

					wsResult = new ReservationManager().sendReservationCroisiere(idCroisiere, titreReservation, sDate,
							sChambresCroisiere, sNbAdulte, sNbEnfants, sRemarque, sModePaiement, sCivilite, sNom,
							sPrenom, sEmail, sTel, sAdresse, sVille);

				}

				public void onLoadFinished()
				{
					// Success requires a reply that is not null, is not the literal text "null"
					// and contains "OK". On success the screen closes; otherwise it stays open
					// with the entries kept, so the user can retry.
					if (wsResult != null && !wsResult.equals("null") && wsResult.contains("OK"))
					{
						new MyToast(ReserverCroisiere.this, "Votre demande a bien été envoyée.", Toast.LENGTH_SHORT);
						ReserverCroisiere.this.finish();
					}
					else
					{
						new MyToast(ReserverCroisiere.this, "Une erreur s'est produite, veuillez réessayer.", Toast.LENGTH_SHORT);
					}
				}
			}.DoTraitemnt("Envoi en cours...", "");
		}
	}

	public boolean Verified()
	{
		boolean error = false;
		String Msg = "Veuillez vérifier le(s) champ(s) suivant(s) :\n";

		// Every check runs, rather than stopping at the first failure, so all bad fields are
		// painted and listed in one toast.
		if (editNom.getText().toString().trim().equals(""))
		{
			error = true;
			Msg += "- Nom\n";
			editNom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}

		if (editPrenom.getText().toString().trim().equals(""))
		{
			error = true;
			Msg += "- Prénom\n";
			editPrenom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}

		// The phone number must have at least 8 characters after trimming.
		if (editTel.getText().toString().trim().equals("") || editTel.getText().toString().trim().length() < 8)
		{
			error = true;
			Msg += "- Téléphone\n";
			editTel.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}

		String mail = editEmail.getText().toString().trim();
		// Any text containing both "@" and "." passes, in any order; for example "a.b@c" is
		// accepted.
		if (mail.equals("") || !mail.contains("@") || !mail.contains("."))
		{
			error = true;
			Msg += "- Email\n";
			editEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}

		if (error)
			new MyToast(ReserverCroisiere.this, Msg, Toast.LENGTH_SHORT);

		return error;
	}
	public void getMail()
	{
		// Builds a yyyy-MM-dd date. The zero-based picker month is shifted by one, so month 0 and
		// day 7 give "-01-07".
		sDate = String.format("%04d", dateDepart.getYear()) + "-" + String.format("%02d", dateDepart.getMonth() + 1)
				+ "-" + String.format("%02d", dateDepart.getDayOfMonth());

		sNbAdulte = spinNbAdultes.getSelectedItem().toString();
		sNbEnfants = spinNbEnfants.getSelectedItem().toString();
		sRemarque = editRemarque.getText().toString().trim();

		sNom = editNom.getText().toString().trim();
		sPrenom = editPrenom.getText().toString().trim();
		sTel = editTel.getText().toString().trim();
		sEmail = editEmail.getText().toString().trim();
		sAdresse = editAdresse.getText().toString().trim();

		// The room type and payment mode are sent as zero-based positions in their lists. Civility
		// and city are sent as their displayed labels.
		sChambresCroisiere = "" + spinChambresCroisiere.getSelectedItemPosition();
		sModePaiement = "" + spinModePayement.getSelectedItemPosition();
		sCivilite = spinCivilite.getSelectedItem().toString();
		sVille = spinVille.getSelectedItem().toString();
		
	}
	public boolean onTouch(View v, MotionEvent event)
	{
		// Restores the normal field background after an error highlight. Returning false lets the
		// EditText still handle the touch for focus and typing.
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
		return false;
	}
	
	@Override
	protected void onResume()
	{
		// Logs an analytics view with the cruise title on every resume, not only on first display.
		AccueilSafarActivity.sendAndSaveViewAnalytics(this, "Reserver Croisière : " + titreReservation);
		super.onResume();
	}
}
