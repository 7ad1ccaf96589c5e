/*
 * Collects a booking request for one trip or excursion and sends it through ReservationManager.
 * The launching intent supplies the item id, its title and a provenance flag. InitView binds the
 * form, keeps the departure date from going before today, and fills the spinners. When the confirm
 * button is pressed, Verified checks the fields. Only when it finds no error does SendMail copy
 * the form into the string fields with getMail and call the send method that provenance selects,
 * then show a toast for the outcome.
 */
package com.dalbetec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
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

public class ReserverVoyage extends Activity implements OnClickListener, OnTouchListener{

	private Button btnAnnuler;
	private Button btnValider;

	/**
	 * Holds a snapshot of the form that getMail takes just before sending; each field stays an
	 * empty string until then.
	 */
	private String sId = "";
	private String sDate = "";
	private String sNbAdulte = "";
	private String sNbEnfants = "";
	private String sRemarque = "";
	private String sModePaiement = "";
	
	private String sCivilite = "";
	private String sNom = "";
	private String sPrenom = "";
	private String sEmail = "";
	private String sTel = "";
	private String sAdresse = "";
	private String sVille = "";
	
	//XML
	private DatePicker dateDepart;
	
	private Spinner spinNbAdultes;
	private Spinner spinNbEnfants;
	private Spinner spinModePayement;
	private Spinner spinCivilite;
	
	private Spinner spinVille;
	
	private EditText editRemarque;
	private EditText editNom;
	private EditText editPrenom;
	private EditText editTel;
	private EditText editEmail;
	private EditText editAdresse;
	
	private String titreReservation;
	/**
	 * A value of 0 sends a trip booking and 1 sends an excursion booking; it is read from the
	 * intent, with 0 as the default when the extra is absent.
	 */
	private int provenance;
	private ScrollView scroll;
	
	/**
	 * Raw reply of the last send; onLoadFinished treats it as success only when it is non-null, is
	 * not the text "null", and contains "OK".
	 */
	private String wsResult;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserver_voyage);	
		InitView();
		scroll = (ScrollView) findViewById(R.id.scrollReserv);
		// Starts the form at its top once every view has been built.
		scroll.scrollTo(0, 0);
    }

	private void InitView() 
	{
		// getExtras() returns null when the intent carries no extras, so this activity must be
		// started with its extras attached.
		sId = this.getIntent().getExtras().getString("sId");
		titreReservation = this.getIntent().getExtras().getString("titre");
		provenance = this.getIntent().getExtras().getInt("provenance",0);
		
		TextView txt = (TextView)findViewById(R.id.txtTitreReserv);
		// The concatenation shows the text "null" instead of failing when no title extra was
		// passed.
		txt.setText(""+titreReservation);
		
		btnAnnuler = (Button) findViewById(R.id.annuler);
		btnValider = (Button) findViewById(R.id.valider);
		btnAnnuler.setOnClickListener(this);
		btnValider.setOnClickListener(this);
		
		this.dateDepart = (DatePicker) findViewById(R.id.dateDepart);
        
		Date currentDate = new Date();
		// Date.getYear counts from 1900 and getMonth is zero-based, which matches the zero-based
		// month that DatePicker.init expects.
		int year  = currentDate.getYear()+1900;
		int month = currentDate.getMonth();
		int day   = currentDate.getDate();
		dateDepart.init(year, month, day, new OnDateChangedListener() {
			
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				
				// A past date is replaced by today; passing this listener back to init keeps later
				// changes checked as well.
				if (isDateBefore(view))
				{
					Calendar mCalendar = Calendar.getInstance();
					view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
				}
			}
									
			private boolean isDateBefore(DatePicker tempView) {
					
				Calendar mCalendar = Calendar.getInstance();
				Calendar tempCalendar = Calendar.getInstance();
				// The chosen day at 00:00:00, with the milliseconds still those of now, is
				// compared with the current instant, so any earlier day is rejected. Today itself
				// also counts as before: at 09:15, today's midnight is earlier, which only
				// re-inits the picker to the same day.
				tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
					
				return tempCalendar.before(mCalendar);
			}
		});
      
        // spinNbAdultes
        spinNbAdultes = (Spinner) findViewById(R.id.spinNbAdultes);
        String[] listProps = getResources().getStringArray(R.array.Nombre);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinNbAdultes.setAdapter(spinnerArrayAdapter);
				
		// spinNbEnfants
        spinNbEnfants = (Spinner) findViewById(R.id.spinNbEnfants);
        listProps = getResources().getStringArray(R.array.Nombre0);
		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinNbEnfants.setAdapter(spinnerArrayAdapter);
		
		// spinCivilite
        spinCivilite = (Spinner) findViewById(R.id.spinCivilite);
        listProps = getResources().getStringArray(R.array.Civilite);
		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinCivilite.setAdapter(spinnerArrayAdapter);
		
		// spinVille
        spinVille = (Spinner) findViewById(R.id.spinVille);
		// City labels come from the list SplashSafar stored with Constants.setArrayVille; the
		// other spinners use string-array resources.
		String[] temp = Constants.getListLabels(Constants.getArrayVille(), false, false,"");
		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, temp);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinVille.setAdapter(spinnerArrayAdapter);
				
		// spinModePayement
        spinModePayement = (Spinner) findViewById(R.id.spinModePayement);
        listProps = getResources().getStringArray(R.array.PayementOption);
		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinModePayement.setAdapter(spinnerArrayAdapter);
		
		// edittexts
		this.editRemarque = (EditText) findViewById(R.id.editRemarque);
		this.editNom = (EditText) findViewById(R.id.editNom);
		this.editPrenom = (EditText) findViewById(R.id.editPrenom);
		this.editTel = (EditText) findViewById(R.id.editTel);
		this.editEmail = (EditText) findViewById(R.id.editEmail);
		this.editAdresse = (EditText) findViewById(R.id.editAdresse);

		// Only these four validated fields get the touch listener, which clears the error
		// background that Verified sets.
		this.editNom.setOnTouchListener(this);
		this.editPrenom.setOnTouchListener(this);
		this.editTel.setOnTouchListener(this);
		this.editEmail.setOnTouchListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Validation and sending happen in SendMail; a failed check leaves the activity open.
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
	 * Sends only when Verified returns false, meaning no field failed. onLoadStarted reads the
	 * form with getMail first, so the manager receives the current input rather than the empty
	 * defaults. onLoadFinished then either shows a success toast and closes, or shows an error
	 * toast and stays open.
	 */
	public void SendMail(){
		
		if (!this.Verified())
		{
			new ProgressTraitment(this){

				@Override
				public void onLoadFinished() {
					if (wsResult!=null && !wsResult.equals("null") && wsResult.contains("OK"))
					{
						new MyToast(ReserverVoyage.this, "Votre demande a bien été envoyée.", Toast.LENGTH_SHORT);
						
						finish();
						
					}
					else
					{
						new MyToast(ReserverVoyage.this, "Une erreur s'est produite, veuillez réessayer.", 
								Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onLoadStarted() {
					
					getMail();
					
					// The excursion call takes neither civility nor phone. Any other provenance
					// sends nothing, so onLoadFinished sees whatever wsResult already held (null
					// on a first attempt) and reports an error.
					switch (provenance) {
					case 0:
						wsResult = new ReservationManager().sendReservationVoyage(sId,titreReservation,sDate,sNbAdulte,sNbEnfants,sRemarque,
								sModePaiement,sCivilite,sNom,sPrenom,sEmail,sTel,sAdresse,sVille);
						break;
					case 1:
						wsResult = new ReservationManager().sendReservationExcursion(sId,titreReservation,sDate,sNbAdulte,sNbEnfants,sRemarque,
								sModePaiement,sNom,sPrenom,sEmail,sAdresse,sVille);
						break;
					default:
						break;
					}					
				}
				
			}.DoTraitemnt("Envoi en cours...", "");
		}
	}
	
	/**
	 * Returns true when at least one field is invalid and false when all pass. Each bad field adds
	 * a line to the message and gets the error background, and a single toast lists them all.
	 * Address and remark are not checked.
	 */
	public boolean Verified()
	{
		boolean error = false;
		String Msg = "Veuillez vérifier le(s) champ(s) suivant(s) :\n";
		
		if (this.editNom.getText().toString().trim().equals(""))
		{
			error = true;
			Msg+="- Nom\n";
			editNom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		if (this.editPrenom.getText().toString().trim().equals(""))
		{
			error = true;
			Msg+="- Prénom\n";
			editPrenom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		// The phone needs at least 8 characters after trimming, and digits are not checked, so "12
		// 34 56" passes.
		if (this.editTel.getText().toString().trim().equals("") || this.editTel.getText().toString().trim().length() < 8)
		{
			error = true;
			Msg+="- Téléphone\n";
			editTel.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		String mail = this.editEmail.getText().toString().trim();
		// The address needs only an "@" and a "." anywhere, so "a.b@c" passes.
		if (mail.equals("") || !mail.contains("@") || !mail.contains("."))
		{
			error = true;
			Msg+="- Email\n";
			editEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		
		if (error)
			new MyToast(this, Msg, Toast.LENGTH_SHORT);
		
		return error;
	}
    
	public void  getMail()
	{
		// DatePicker months are zero-based, hence the +1. The result is zero-padded as yyyy-MM-dd,
		// so month index 8 and day 5 give "-09-05" after the year.
		sDate = (String.format("%04d",this.dateDepart.getYear())+"-"+String.format("%02d",this.dateDepart.getMonth()+1)+"-"+String.format("%02d",this.dateDepart.getDayOfMonth()));
		sNbAdulte = this.spinNbAdultes.getSelectedItem().toString();
		sNbEnfants = this.spinNbEnfants.getSelectedItem().toString();
		sRemarque = this.editRemarque.getText().toString().trim();
		
		sNom = this.editNom.getText().toString().trim();
		sPrenom = this.editPrenom.getText().toString().trim();
		sTel = this.editTel.getText().toString().trim();
		sEmail = this.editEmail.getText().toString().trim();
		sAdresse = this.editAdresse.getText().toString().trim();
		// The payment mode is sent as the selected position, for example "2" for the third entry,
		// while the other spinners send their label text.
		sModePaiement = ""+this.spinModePayement.getSelectedItemPosition();
		sCivilite = this.spinCivilite.getSelectedItem().toString();
		sVille = this.spinVille.getSelectedItem().toString();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching a field restores its normal background after a failed check; returning false
		// lets the EditText still handle the touch for focus and cursor.
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
		return false;
	}
	
	@Override
	protected void onResume() {
		// Logs the screen view with the booking title each time the activity comes to the
		// foreground; titreReservation is already set because onCreate runs before onResume.
		AccueilSafarActivity.sendAndSaveViewAnalytics(this, "Reserver Voyage-Excursion : " + titreReservation);
		super.onResume();
	}
}
