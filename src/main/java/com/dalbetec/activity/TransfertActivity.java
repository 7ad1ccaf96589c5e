/*
 * Shows a booking form for a transfer and vehicle request, checks the required fields, then sends
 * the form through ReservationManager and reports the outcome with a toast. onCreate loads the
 * layout, starts the ad banner, and then initViews binds every widget and fills the spinners.
 * Validating the form, building the MailTransfert and sending it all start from a click on the
 * validate button. The reply is handed from the loading callback to the finishing callback through
 * the wsResult field. Invalid fields get an error background, which the touch listener swaps back
 * as soon as the user touches the field.
 */
package com.dalbetec.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalbetec.object.Constants;
import com.dalbetec.object.MailTransfert;
import com.dalbetec.object.Proprietes;
import com.dalbetec.object.ReservationManager;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;
import com.dalbetec.utils.ProgressTraitment;

import greendroid.app.GDActivity;

import java.util.Calendar;
import java.util.Date;

public class TransfertActivity extends GDActivity implements View.OnClickListener,View.OnTouchListener{
	// Inner Elements
	private EditText					Nom;
	private EditText					Prenom;
	private Spinner						Organisme;
	private Spinner						Categorie;
	private Spinner						RegionDepart;
	private Spinner						RegionArrive;
	private Spinner						Nombre;
	private DatePicker					DateDepart;
	private TimePicker					HeureDepart;
	private EditText					Tel;
	private EditText					Email;
	private EditText					Remarque;
	private Spinner						spinCivilite;
	private EditText					Adresse;
	private Spinner						spinVille;
	private Spinner						spinModePayement;
	private Button						Annuler;
	private Button						Valider;
	/**
	 * Raw reply from sendReservationTransfert, written in onLoadStarted and read afterwards in
	 * onLoadFinished; it only has meaning once a send has run.
	 */
	private String						wsResult;
	/**
	 * Banner bound in startAdMob; the lifecycle methods null-check it before pausing, resuming or
	 * destroying it.
	 */
	private PublisherAdView	adView;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.transfert_layout);

		// Both calls look widgets up by id, so they must come after the content view is set on the
		// line above.
		startAdMob();
		initViews();
	}

	private void initViews() {
		getActionBar_2().setTitle("Transfert et véhicule");
		DateDepart = (DatePicker) findViewById(R.id.date_depart);
		Date currentDate = new Date();
		// Date.getYear counts from 1900, so only the year is adjusted; getMonth is zero-based,
		// which is the form DatePicker.init expects for the month.
		int year = currentDate.getYear() + 1900;
		int month = currentDate.getMonth();
		int day = currentDate.getDate();

		DateDepart.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	// Any day earlier than today snaps the picker back to today; the same listener is
            	// passed again so later changes are still checked.
            	if (isDateBefore(view)) {
            		Calendar mCalendar = Calendar.getInstance();      
            		view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH), this);
            	}
            }
           
            private boolean isDateBefore(DatePicker tempView) {
            	Calendar mCalendar = Calendar.getInstance(); 
            	Calendar tempCalendar = Calendar.getInstance();
            	// The picked day is set to midnight while the reference is the current instant, so
            	// picking today also counts as before and re-inits the picker to today, which
            	// leaves the shown date unchanged.
            	tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
            	return tempCalendar.before(mCalendar);
            }
		});
		HeureDepart = (TimePicker) findViewById(R.id.heure);
		HeureDepart.setIs24HourView(true);
		Nom = (EditText) findViewById(R.id.nom);
		Prenom = (EditText) findViewById(R.id.prenom);
		Tel = (EditText) findViewById(R.id.tel);
		Email = (EditText) findViewById(R.id.email);
		Adresse = (EditText) findViewById(R.id.adresse);
		Remarque = (EditText) findViewById(R.id.remarque);
		Valider = (Button) findViewById(R.id.valider);
		Annuler = (Button) findViewById(R.id.annuler);

		Valider.setOnClickListener(this);
		Annuler.setOnClickListener(this);		 
		// Verified can mark only these four fields as invalid, so only they get the touch listener
		// that clears the error background.
		Email.setOnTouchListener(this); 
		Nom.setOnTouchListener(this); 
		Prenom.setOnTouchListener(this); 
		Tel.setOnTouchListener(this);

		RegionDepart = (Spinner) findViewById(R.id.depart);
		// The three city spinners all take their labels from Constants.getArrayVille; getMail
		// later reads departure and arrival back from that same list by spinner position.
		String[] listProps = Constants.getListLabels(Constants.getArrayVille(), false, false, "");
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		RegionDepart.setAdapter(spinnerArrayAdapter);

		RegionArrive = (Spinner) findViewById(R.id.arrivee);
		listProps = Constants.getListLabels(Constants.getArrayVille(), false, false, "");		
		spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		RegionArrive.setAdapter(spinnerArrayAdapter);

		Organisme = (Spinner) findViewById(R.id.organisme);
		// These spinners are filled from string-array resources; for Organisme, Categorie and the
		// payment mode only the selected position is sent, so reordering those arrays changes the
		// values sent.
		listProps = getResources().getStringArray(R.array.Organisme);
		spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		Organisme.setAdapter(spinnerArrayAdapter);

		Categorie = (Spinner) findViewById(R.id.categorie);
		listProps = getResources().getStringArray(R.array.Categorie);
		spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		Categorie.setAdapter(spinnerArrayAdapter);
			
		Nombre = (Spinner) findViewById(R.id.nombre);
		listProps = getResources().getStringArray(R.array.Nombre);
		spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		Nombre.setAdapter(spinnerArrayAdapter);

		spinCivilite = (Spinner) findViewById(R.id.spinCivilite);
		listProps = getResources().getStringArray(R.array.Civilite);
		spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinCivilite.setAdapter(spinnerArrayAdapter);
						
		spinVille = (Spinner) findViewById(R.id.spinVille);
		listProps = Constants.getListLabels(Constants.getArrayVille(), false, false, "");
		spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinVille.setAdapter(spinnerArrayAdapter);

		spinModePayement = (Spinner) findViewById(R.id.spinModePayement);
		listProps = getResources().getStringArray(R.array.PayementOption);
		spinnerArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listProps);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinModePayement.setAdapter(spinnerArrayAdapter);
		
	}

	@Override
	public void onClick(View v) {
		// Validate starts the check-and-send path; cancel closes the screen without sending
		// anything.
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
	
	private void SendMail() {
		// Verified returns true when any field is invalid, so the request is sent only when every
		// check passes.
		if (!Verified())
		{
			new ProgressTraitment(this) {
				public void onLoadStarted() {
					ReservationManager c=new ReservationManager();
					// The reply is kept in the field because onLoadFinished reads it later.
					wsResult = c.sendReservationTransfert(getMail());
				}
				public void onLoadFinished() {
					// Success needs a non-null reply that is not the literal text null and that
					// contains OK anywhere; on success the screen closes, otherwise it stays open
					// with its entries so the user can try again.
					if (wsResult!=null && !wsResult.equals("null") && wsResult.contains("OK"))
					{	
						new MyToast(TransfertActivity.this, "Votre demande a bien été envoyée.", Toast.LENGTH_SHORT);
						TransfertActivity.this.finish();
					}
					else
					{
						new MyToast(TransfertActivity.this, "Une erreur s'est produite, veuillez réessayer.", Toast.LENGTH_SHORT);
					}
				}
			}.DoTraitemnt("Envoi en cours...", "");
		}
	}
	public boolean Verified()
	{
		// Each failing check appends its field name to Msg and marks the field, so all problems
		// show in one toast instead of stopping at the first.
		boolean error = false;
		String Msg="Veuillez vérifier le(s) champ(s) suivant(s) :\n";
		if (Nom.getText().toString().trim().equals(""))
		{
			error=true;
			Msg+="- Nom\n";
			Nom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		if (Prenom.getText().toString().trim().equals(""))
		{
			error=true;
			Msg+="- Prénom\n";
			Prenom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		// Any trimmed number shorter than 8 characters fails, for example 12345 with 5 characters.
		if (Tel.getText().toString().trim().equals("") || Tel.getText().toString().trim().length()<8)
		{
			error=true;
			Msg+="- Téléphone\n";
			Tel.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		String mail=Email.getText().toString().trim();
		if (mail.equals("") || !mail.contains("@") || !mail.contains("."))
		{
			error=true;
			Msg+="- Email\n";
			Email.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
		}
		if (error)
		{
			new MyToast(this, Msg, Toast.LENGTH_SHORT);
		}
		// The result is true when at least one check failed; SendMail sends only on false.
		return error;
	}
	public 	MailTransfert getMail()
	{
		MailTransfert Mail= new MailTransfert();
		Mail.setNom(Nom.getText().toString().trim());
		Mail.setPrenom(Prenom.getText().toString().trim());
		// Organisme, Categorie and, further down, the payment mode are sent as zero-based spinner
		// positions, so the third entry is sent as 2.
		Mail.setOrganisme(Organisme.getSelectedItemPosition()+"");
		Mail.setCategorie(Categorie.getSelectedItemPosition()+"");
		// Departure and arrival send the city id, not its label. The spinner position indexes
		// straight into getArrayVille, so the spinner labels must stay in the same order as that
		// list. An empty list sends empty strings instead.
		if (Constants.getArrayVille().size()>0)
			Mail.setDepart(Constants.getArrayVille().get(RegionDepart.getSelectedItemPosition()).getId()+"");
		else Mail.setDepart("");
		if (Constants.getArrayVille().size()>0)
			Mail.setArrive(Constants.getArrayVille().get(RegionArrive.getSelectedItemPosition()).getId()+"");
		else Mail.setArrive("");
		// Nombre and, further down, the city are sent as the label text shown, not as a position
		// or id.
		Mail.setNombre(Nombre.getSelectedItem().toString());
		// The picker month is zero-based, hence the +1; month index 2 and day 5 become 03 and 05
		// after zero padding, and the year is padded to four digits.
		Mail.setDate(String.format("%04d", DateDepart.getYear())+"-"+String.format("%02d", DateDepart.getMonth()+1)+"-"+String.format("%02d", DateDepart.getDayOfMonth()));
		// Hour 9 and minute 5 give 09:05.
		Mail.setHeure(String.format("%02d", HeureDepart.getCurrentHour())+":"+String.format("%02d", HeureDepart.getCurrentMinute()));
		Mail.setEmail(Email.getText().toString().trim());
		Mail.setTel(Tel.getText().toString().trim());
		Mail.setRemarque(Remarque.getText().toString().trim());
		Mail.setAdresse(Adresse.getText().toString().trim());
		Mail.setVille(spinVille.getSelectedItem().toString()+"");
		Mail.setPaiement(spinModePayement.getSelectedItemPosition()+"");
		return Mail;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Restores the normal background that Verified may have replaced; returning false leaves
		// the touch unconsumed, so the field's own touch handling still runs.
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
		return false;
	}
	
	private void startAdMob() {
		// Find the AdMob ad view from the XML layout
		adView = (PublisherAdView) findViewById(R.id.pub);
		// LoggingAdListener receives the callbacks for the ad load.
		adView.setAdListener(new LoggingAdListener());
		// Initiate a generic request to load it with an ad
		adView.loadAd(new PublisherAdRequest.Builder().build());
		 		
	}

	/** Called when leaving the activity */
	 @Override
	 public void onPause() {
		// The ad is paused before super.onPause; onResume resumes it after the analytics call.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	 }
	
	/**
	 * Reloads the banner with a fresh request and skips a null adView; the View parameter is not
	 * used.
	 */
	public void refreshAd(final View v) {
		if (adView != null) {
			adView.loadAd(new PublisherAdRequest.Builder().build());
		}
	}
	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Runs on every resume, including the first after onCreate, and reports the screen name to
		// the analytics helper.
		AccueilSafarActivity.sendAndSaveViewAnalytics(this,"Transfert et véhicule");
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
	
}
