/*
 * Runs a two-step charter reservation form. onCreate calls InitView, which fills the spinners from
 * resource arrays and Constants lists and starts loadListDatesCharter. That load stores the
 * charter dates in Constants before spinDates gets its adapter. Continuer swaps the first panel
 * for the second, and Valider runs Verified and then SendMail. SendMail's load step calls getMail
 * to copy every widget value into the s* fields and passes them to ReservationManager; wsResult
 * then decides between a success toast with finish and an error toast.
 */
package com.dalbetec.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbetec.object.Constants;
import com.dalbetec.object.ProprietesManager;
import com.dalbetec.object.ReservationManager;
import com.dalbetec.utils.MyToast;
import com.dalbetec.utils.ProgressTraitment;

public class ReserverCharter extends Activity implements View.OnClickListener, View.OnTouchListener
{
	private Context context;
	private Button btnContinuer, btnValider;
	private LinearLayout layoutReserv1, layoutReserv2;
	private EditText editNom, editPrenom, editTel, editEmail, editRemarque,editAdresse;
	/**
	 * Both values come from the launching intent's "titre" and "idCharter" extras; both are passed
	 * to the send call, and the title also labels the analytics view in onResume.
	 */
	private String titreReservation, idCharter; 
	private ScrollView scroll;
	private Spinner spinModePayement,spinPays,spinVille;
	private Spinner spinNbAdultes, spinNbEnfants, spinCivilite,spinDates;
	/**
	 * wsResult holds the raw reply of the send call and is read only in onLoadFinished; idDate
	 * stays "" unless the dates list was non-empty when getMail ran.
	 */
	private String wsResult, idDate="";

	private Spinner TypeVol;
	/**
	 * These fields are filled by getMail just before sending; they start as "", so sDate is sent
	 * empty when no charter dates were loaded.
	 */
	private String sDate = "", sTypeVol="", sNbAdulte="", sNbEnfants="", sRemarque="", sModePaiement="", sCivilite="",
					sNom="", sPrenom="", sEmail="", sTel="", sPays="", sVille="", sAdresse="";
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reserver_charter);
		
		context = this;
		
		InitView();	
		
		// scroll is looked up after InitView and is reused by the Continuer handler to jump back
		// to the top.
		scroll = (ScrollView)findViewById(R.id.scrollReserv);
		scroll.scrollTo(0, 0); 	
	}
	
	/**
	 * Initialisation des vues
	 */
	private void InitView()
	{
		titreReservation = getIntent().getExtras().getString("titre");
		idCharter = getIntent().getExtras().getString("idCharter");
		TextView txt = (TextView)findViewById(R.id.txtTitreReserv);
		// Prefixing with "" turns a missing title into the text "null" instead of passing null to
		// setText.
		txt.setText(""+titreReservation);
		
		layoutReserv1 = (LinearLayout)findViewById(R.id.layoutReserv1);
		layoutReserv2 = (LinearLayout)findViewById(R.id.layoutReserv2);
		
		btnContinuer = (Button)findViewById(R.id.btnContinuer);
		btnValider = (Button)findViewById(R.id.btnValider);
		btnContinuer.setOnClickListener(this);
		btnValider.setOnClickListener(this);
		
		editRemarque = (EditText)findViewById(R.id.editRemarque);
		
		editNom = (EditText)findViewById(R.id.editNom);
		editNom.setOnTouchListener(this);
		editPrenom = (EditText)findViewById(R.id.editPrenom);
		editPrenom.setOnTouchListener(this);
		editTel = (EditText)findViewById(R.id.editTel);
		editTel.setOnTouchListener(this);
		editEmail = (EditText)findViewById(R.id.editEmail);
		editEmail.setOnTouchListener(this);
		editAdresse= (EditText)findViewById(R.id.editAdresse);
		
		TypeVol = (Spinner) findViewById(R.id.type);
		String[] listProps = getResources().getStringArray(R.array.TypeVol); 
		// Each spinner uses the same pattern: simple_spinner_item for the closed view and a
		// one-line dropdown item for the open list.
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps); 
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
		TypeVol.setAdapter(spinnerArrayAdapter);
		
		spinNbAdultes = (Spinner) findViewById(R.id.spinNbAdultes);
		listProps = getResources().getStringArray(R.array.Nombre); 
		ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps); 
		spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
		spinNbAdultes.setAdapter(spinnerArrayAdapter1);
		
		spinNbEnfants = (Spinner) findViewById(R.id.spinNbEnfants);
		listProps = getResources().getStringArray(R.array.Nombre0); 
		ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps); 
		spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
		spinNbEnfants.setAdapter(spinnerArrayAdapter2);

		spinModePayement = (Spinner) findViewById(R.id.spinModePayement);
		listProps = getResources().getStringArray(R.array.PayementCharterOption); 
		ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps); 
		spinnerArrayAdapter3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
		spinModePayement.setAdapter(spinnerArrayAdapter3);
		
		spinCivilite = (Spinner) findViewById(R.id.spinCivilite);
		listProps = getResources().getStringArray(R.array.Civilite); 
		ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps); 
		spinnerArrayAdapter4.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
		spinCivilite.setAdapter(spinnerArrayAdapter4);
		
		spinVille = (Spinner) findViewById(R.id.spinVille);
		// City labels come from the Constants city list; the three trailing arguments are passed
		// to getListLabels exactly as in the country and date lists.
		listProps = Constants.getListLabels(Constants.getArrayVille(),false,false,""); 
		ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps); 
		spinnerArrayAdapter5.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
		spinVille.setAdapter(spinnerArrayAdapter5);
		
		spinPays = (Spinner) findViewById(R.id.spinPays);
		// The listener is attached before the adapter, so the first selection made when the
		// adapter is set also runs it and sets the city block's initial visibility.
		spinPays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// La ville n'est proposée que pour la Tunisie
				LinearLayout layoutSpinVille = (LinearLayout)findViewById(R.id.layoutSpinVille);
				// arg2 is the spinner position used as an index into getArrayPays, which holds
				// only because the adapter labels are built from that same list in the same order.
				// Any label containing "unisie", such as "Tunisie", shows the city row.
				if (Constants.getArrayPays().get(arg2).getLabel().contains("unisie"))
					layoutSpinVille.setVisibility(View.VISIBLE);
				else 
				{
					layoutSpinVille.setVisibility(View.GONE);
					// Resetting to position 0 keeps a hidden city choice from lingering; getMail
					// still reads spinVille, so sVille becomes the first city label.
					spinVille.setSelection(0);
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		listProps = Constants.getListLabels(Constants.getArrayPays(),false,false,""); 
		ArrayAdapter<String> spinnerArrayAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps); 
		spinnerArrayAdapter6.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
		spinPays.setAdapter(spinnerArrayAdapter6);

		
		loadListDatesCharter();
	}
	
	private void loadListDatesCharter()
	{
		new ProgressTraitment(context)
		{
			public void onLoadStarted()
			{
				// The dates are stored in Constants so getMail can map a spinDates position back
				// to a date id and label.
				Constants.setArrayDatesCharter(new ProprietesManager().getDatesCharter(idCharter));
			}
			
			public void onLoadFinished()
			{
				// spinDates is assigned only here, after the dates load, and getMail reads its
				// selected position.
				spinDates = (Spinner) findViewById(R.id.spinDates);
				String[] listProps = Constants.getListLabels(Constants.getArrayDatesCharter(),false,false,"");      
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listProps); 
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line); 
				spinDates.setAdapter(spinnerArrayAdapter);
			}
		}.DoTraitemnt("", "");
	}

	public void onClick(View v) 
	{
		 switch (v.getId()) 
		 {
			case R.id.btnValider :
				SendMail();
				
				break;
	
			case R.id.btnContinuer :
				// Continuer hides the first panel, shows the second, replaces itself with Valider,
				// and scrolls back to the top.
				layoutReserv1.setVisibility(LinearLayout.GONE);
				layoutReserv2.setVisibility(LinearLayout.VISIBLE);
				btnContinuer.setVisibility(Button.GONE);
				btnValider.setVisibility(Button.VISIBLE);
				scroll.scrollTo(0, 0); 
				break;

		default:
			 break;
		}
	}
	
	
	/**
	 * Envoyer la demande de réservation
	 */
	public void SendMail() 
	{
		// Verified returns true when a field fails, so the send runs only when every checked field
		// passes.
		if (!Verified())
		{
			new ProgressTraitment(this)
			{
				public void onLoadStarted()
				{
					// getMail runs inside the load step, so the values sent are the ones on screen
					// at the moment Valider is pressed.
					getMail();
					wsResult = new ReservationManager().sendReservationCharter(idCharter,idDate,titreReservation,sDate,
							sTypeVol,sNbAdulte,sNbEnfants,sRemarque,sModePaiement,sCivilite,sNom,sPrenom,sEmail,sTel,sAdresse,sPays,sVille);
				}
				
				public void onLoadFinished()
				{
					// Success needs a non-null reply that is not the literal "null" and contains
					// "OK"; for example, "OK" and "STATUS OK" both pass. On success, finish closes
					// the form.
					if (wsResult != null && !wsResult.equals("null") && wsResult.contains("OK"))
					{
						new MyToast(ReserverCharter.this, "Votre demande a bien été envoyée.", Toast.LENGTH_SHORT);
						finish();
					}
					else
						new MyToast(ReserverCharter.this, "Une erreur s'est produite, veuillez réessayer.", Toast.LENGTH_SHORT);
					
				}
			}.DoTraitemnt("Envoi en cours...", "");
		}
	}
	

	/**
	 * Valider les champs
	 * @return true si au moins un champ est invalide
	 */
	public boolean Verified()
	{
		boolean error = false;
		// Msg gains one line per failing field; an empty Nom and a 7-digit phone give the header
		// followed by "- Nom" and "- Téléphone".
		String Msg = "Veuillez vérifier le(s) champ(s) suivant(s) :\n";
		
		if (editNom.getText().toString().trim().equals(""))
		{
			error = true;
			Msg +="- Nom\n";
			// The error_text background marks the field; onTouch restores the normal background
			// once the user touches it.
			editNom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		
		if (editPrenom.getText().toString().trim().equals(""))
		{
			error = true;
			Msg +="- Prénom\n";
			editPrenom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		
		// The trimmed phone must have at least 8 characters, so "12345678" passes and "1234567"
		// fails.
		if (editTel.getText().toString().trim().equals("") || editTel.getText().toString().trim().length() < 8)
		{
			error = true;
			Msg +="- Téléphone\n";
			editTel.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		
		String mail = editEmail.getText().toString().trim();
		// The email only needs an "@" and a "." anywhere, so "a@b." passes and "ab.c" fails.
		if (mail.equals("") || !mail.contains("@") || !mail.contains("."))
		{
			error = true;
			Msg +="- Email\n";
			editEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		
		// The trimmed address must have at least 2 characters, so a single letter fails.
		if (editAdresse.getText().toString().trim().equals("") || editAdresse.getText().toString().trim().length()<2)
		{
			error = true;
			Msg +="- Adresse\n";
			editAdresse.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		
		// Every failing field is listed in one toast, rather than stopping at the first error.
		if (error)
			new MyToast(this, Msg, Toast.LENGTH_SHORT);
		
		return error;
	}
	
	public void getMail() 
	{
		if (Constants.getArrayDatesCharter().size()>0)	
		{
			// The selected position indexes the Constants dates list directly, which relies on the
			// adapter having been built from that list in the same order.
			idDate = ""+Constants.getArrayDatesCharter().get(spinDates.getSelectedItemPosition()).getId();
			sDate = ""+Constants.getArrayDatesCharter().get(spinDates.getSelectedItemPosition()).getLabel();
		}
		// The flight type and payment mode are sent as their positions, such as "0" or "1", while
		// the other spinners send their label text.
		sTypeVol = ""+TypeVol.getSelectedItemPosition();
		sNbAdulte = spinNbAdultes.getSelectedItem().toString();
		sNbEnfants = spinNbEnfants.getSelectedItem().toString();
		sRemarque = editRemarque.getText().toString().trim();
		sModePaiement = ""+spinModePayement.getSelectedItemPosition();
		sCivilite = spinCivilite.getSelectedItem().toString();
		sNom = editNom.getText().toString().trim();
		sPrenom = editPrenom.getText().toString().trim();
		sTel = editTel.getText().toString().trim();
		sEmail = editEmail.getText().toString().trim();
		sAdresse = editAdresse.getText().toString().trim();
		sPays = ""+spinPays.getSelectedItem().toString();
		sVille = ""+spinVille.getSelectedItem().toString();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false lets the EditText still handle the touch for focus and cursor placement
		// after its error background is cleared.
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
		return false;
	}
	
	
	/**********************************************************************************************************************************/
	/********************************************************* Au démarrage ***********************************************************/
	/**********************************************************************************************************************************/
	@Override
	protected void onResume() 
	{
		// Each time the screen resumes, the view is logged with the reservation title before
		// super.onResume runs.
		AccueilSafarActivity.sendAndSaveViewAnalytics(this, "Reserver Charter : " + titreReservation);
		super.onResume();
	}
}
