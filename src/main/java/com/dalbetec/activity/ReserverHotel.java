/*
 * Runs a two-step hotel reservation form. The first panel collects the arrival date, the number of
 * nights and the room counts for each room type; the second collects the guest's identity, contact
 * details, country, city and payment choice. InitView reads the hotel, promotion and reference
 * identifiers from the launching intent and fills every spinner from string-array resources or
 * from the country and city lists in Constants. Continuer swaps the panels, and Valider runs
 * Verified; if no field is flagged, getMail builds a MailReservationHotel and ReservationManager
 * sends it inside a ProgressTraitment. The reply is kept in wsResult between the two load
 * callbacks and decides whether the screen closes or shows an error toast.
 */
package com.dalbetec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.dalbetec.object.MailReservationHotel;
import com.dalbetec.object.ReservationManager;
import com.dalbetec.utils.MyToast;
import com.dalbetec.utils.ProgressTraitment;

import java.util.Calendar;
import java.util.Date;

public class ReserverHotel  extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * These identifiers are copied from the intent extras in InitView and passed unchanged into
	 * every MailReservationHotel that getMail builds; referenceReservation also labels the
	 * analytics view in onResume.
	 */
	private String hotelId ;
	private String promoId ;
	private String referenceReservation ;

	/**
	 * Only one of the two panels is visible once Continuer is pressed, and the two buttons are
	 * swapped along with them.
	 */
	private LinearLayout layoutReserv1 ;
	private LinearLayout layoutReserv2 ;
	private Button btnContinuer ;
	private Button btnValider ;
	private DatePicker dateArrivee;
	private Spinner spinNbNuitees ;
	private Spinner spinNbChambreSingle ;
	private Spinner spinNbAdultesSingle ;
	private Spinner spinNbEnfantsSingle  ;
	private Spinner spinArrangementSingle ;
	private Spinner spinNbChambreDouble ;
	private Spinner spinNbAdultesDouble ;
	private Spinner spinNbEnfantsDouble  ;
	private Spinner spinArrangementDouble ;
	private Spinner spinNbChambreTriple ;
	private Spinner spinNbAdultesTriple ;
	private Spinner spinNbEnfantsTriple  ;
	private Spinner spinArrangementTriple ;
	private Spinner spinNbChambreQuadruple ;
	private Spinner spinNbAdultesQuadruple ;
	private Spinner spinNbEnfantsQuadruple  ;
	private Spinner spinArrangementQuadruple ;
	private Spinner spinCivilite  ;
	private EditText editNom ;
	private EditText editPrenom ;
	private EditText editEmail;
	private EditText editTel ;
	private EditText editAdresse ;
	private EditText editRemarque ;
	private Spinner spinPays ;
	private Spinner spinVille ;
	private Spinner spinModePayement ;
	private ScrollView scroll;
	/**
	 * Holds the reply of sendReservationHotels, written in onLoadStarted and read in
	 * onLoadFinished; it is the only state the two callbacks share.
	 */
	private String wsResult;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before InitView runs, because every findViewById call there looks
		// up views in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserver_hotel);
		InitView();
	}
	
    private void InitView() {
    	// getExtras() is dereferenced directly, so the activity must be started with an intent
    	// that carries extras; a missing key leaves the matching field null.
    	hotelId = this.getIntent().getExtras().getString("hotelId");
    	promoId = this.getIntent().getExtras().getString("promoId");
    	referenceReservation = this.getIntent().getExtras().getString("reference");
    	String sTitre = this.getIntent().getExtras().getString("titre");
	 	 
    	TextView txt = (TextView)findViewById(R.id.txtTitreReserv);
    	// Concatenating with "" turns a missing title into the text "null" instead of throwing.
    	txt.setText(""+sTitre);
	 	
    	 
    	 layoutReserv1 = (LinearLayout) findViewById(R.id.layoutReserv1);
    	 layoutReserv2 = (LinearLayout) findViewById(R.id.layoutReserv2);
    	 
		 btnContinuer = (Button) findViewById(R.id.btnContinuer);
		 btnValider = (Button) findViewById(R.id.btnValider);
		 btnContinuer.setOnClickListener(this);
		 btnValider.setOnClickListener(this);
		 
		 scroll = (ScrollView) findViewById(R.id.scrollReserv);
     	 // Starts the form at the top of the first panel.
     	 scroll.scrollTo(0, 0);
     	dateArrivee = (DatePicker) findViewById(R.id.dateArrivee);

     	Date currentDate = new Date();
     	// Date.getYear() counts from 1900, so 1900 is added to get the calendar year that the
     	// picker expects.
     	int year = currentDate.getYear() + 1900;
     	int month = currentDate.getMonth();//returns value 0 - 11
     	int day = currentDate.getDate();

     	// Resets the picker to today whenever a past date is chosen
     	dateArrivee.init(year, month, day, new DatePicker.OnDateChangedListener() {

     		@Override
     		public void onDateChanged(DatePicker view, int year, int monthOfYear,
     				int dayOfMonth) {
     			// Re-initialising with this same listener keeps the guard attached after the
     			// reset; without passing this, later changes would no longer be checked.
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
     			// set() changes the year through the second but keeps the current milliseconds, so
     			// the chosen day at 00:00:00 is compared against the present moment. Choosing
     			// today therefore also counts as before, which only re-initialises the picker to
     			// today again; any later day returns false and is kept.
     			tempCalendar.set(tempView.getYear(), tempView.getMonth(),
     					tempView.getDayOfMonth(), 0, 0, 0);

     			return tempCalendar.before(mCalendar);
     		}
     	});
     	 
     	 editNom = (EditText) findViewById(R.id.editNom);
     	 // Only the four fields that Verified can flag get the touch listener, so touching one
     	 // clears its error background through onTouch.
     	 editNom.setOnTouchListener(this);
		editPrenom = (EditText) findViewById(R.id.editPrenom);
		editPrenom.setOnTouchListener(this);
		editTel = (EditText) findViewById(R.id.editTel);
		editTel.setOnTouchListener(this);
		editEmail = (EditText) findViewById(R.id.editEmail);
		editEmail.setOnTouchListener(this);
		editAdresse = (EditText) findViewById(R.id.editAdresse);
		editRemarque = (EditText) findViewById(R.id.editRemarque);
     	 
     	spinNbNuitees = (Spinner) findViewById(R.id.spinNbNuitees);
 		// The nights spinner uses the Nombre array; getMail sends the selected label text, not its
 		// position.
 		String[] listProps = getResources().getStringArray(R.array.Nombre);
 		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
 				android.R.layout.simple_spinner_item, listProps);
 		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
 		spinNbNuitees.setAdapter(spinnerArrayAdapter);
 		
     	spinNbChambreSingle = (Spinner) findViewById(R.id.spinNbChambreSingle);
 		// Each room type uses Nombre0 for its room count; getMail treats position 0 as that type
 		// not being booked and then ignores its occupant and arrangement spinners.
 		listProps = getResources().getStringArray(R.array.Nombre0);
 		ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this,
 				android.R.layout.simple_spinner_item, listProps);
 		spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
 		spinNbChambreSingle.setAdapter(spinnerArrayAdapter1);

 		spinNbAdultesSingle = (Spinner) findViewById(R.id.spinNbAdultesSingle);
 		// The occupant spinners use a separate array per room type (Nb01, Nb02, Nb03, Nb04),
 		// shared by the adults and children of the same type.
 		listProps = getResources().getStringArray(R.array.Nb01);
 		ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this,
 				android.R.layout.simple_spinner_item, listProps);
 		spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
 		spinNbAdultesSingle.setAdapter(spinnerArrayAdapter2);

 		spinNbEnfantsSingle = (Spinner) findViewById(R.id.spinNbEnfantsSingle);
 		listProps = getResources().getStringArray(R.array.Nb01);
 		ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(this,
 				android.R.layout.simple_spinner_item, listProps);
 		spinnerArrayAdapter3.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
 		spinNbEnfantsSingle.setAdapter(spinnerArrayAdapter3);

 		spinArrangementSingle = (Spinner) findViewById(R.id.spinArrangementSingle);
 		// All four arrangement spinners share ArrangementHotel; getMail sends the position plus
 		// one, not the label.
 		listProps = getResources().getStringArray(R.array.ArrangementHotel);
 		ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(this,
 				android.R.layout.simple_spinner_item, listProps);
 		spinnerArrayAdapter4.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
 		spinArrangementSingle.setAdapter(spinnerArrayAdapter4);
 		

     	spinNbChambreDouble = (Spinner) findViewById(R.id.spinNbChambreDouble);
 		listProps = getResources().getStringArray(R.array.Nombre0);
 		ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<String>(this,
 				android.R.layout.simple_spinner_item, listProps);
 		spinnerArrayAdapter5.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
 		spinNbChambreDouble.setAdapter(spinnerArrayAdapter5);

 		spinNbAdultesDouble = (Spinner) findViewById(R.id.spinNbAdultesDouble);
 		listProps = getResources().getStringArray(R.array.Nb02);
 		ArrayAdapter<String> spinnerArrayAdapter6 = new ArrayAdapter<String>(this,
 				android.R.layout.simple_spinner_item, listProps);
 		spinnerArrayAdapter6.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
 		spinNbAdultesDouble.setAdapter(spinnerArrayAdapter6);

 		spinNbEnfantsDouble = (Spinner) findViewById(R.id.spinNbEnfantsDouble);
 		listProps = getResources().getStringArray(R.array.Nb02);
 		ArrayAdapter<String> spinnerArrayAdapter7 = new ArrayAdapter<String>(this,
 				android.R.layout.simple_spinner_item, listProps);
 		spinnerArrayAdapter7.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
 		spinNbEnfantsDouble.setAdapter(spinnerArrayAdapter7);

 		spinArrangementDouble = (Spinner) findViewById(R.id.spinArrangementDouble);
 		listProps = getResources().getStringArray(R.array.ArrangementHotel);
 		ArrayAdapter<String> spinnerArrayAdapter8 = new ArrayAdapter<String>(this,
 				android.R.layout.simple_spinner_item, listProps);
 		spinnerArrayAdapter8.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
 		spinArrangementDouble.setAdapter(spinnerArrayAdapter8);
 		
      	spinNbChambreTriple = (Spinner) findViewById(R.id.spinNbChambreTriple);
  		listProps = getResources().getStringArray(R.array.Nombre0);
  		ArrayAdapter<String> spinnerArrayAdapter9 = new ArrayAdapter<String>(this,
  				android.R.layout.simple_spinner_item, listProps);
  		spinnerArrayAdapter9.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
  		spinNbChambreTriple.setAdapter(spinnerArrayAdapter9);

  		spinNbAdultesTriple = (Spinner) findViewById(R.id.spinNbAdultesTriple);
  		listProps = getResources().getStringArray(R.array.Nb03);
  		ArrayAdapter<String> spinnerArrayAdapter10 = new ArrayAdapter<String>(this,
  				android.R.layout.simple_spinner_item, listProps);
  		spinnerArrayAdapter10.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
  		spinNbAdultesTriple.setAdapter(spinnerArrayAdapter10);

  		spinNbEnfantsTriple = (Spinner) findViewById(R.id.spinNbEnfantsTriple);
  		listProps = getResources().getStringArray(R.array.Nb03);
  		ArrayAdapter<String> spinnerArrayAdapter11 = new ArrayAdapter<String>(this,
  				android.R.layout.simple_spinner_item, listProps);
  		spinnerArrayAdapter11.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
  		spinNbEnfantsTriple.setAdapter(spinnerArrayAdapter11);

  		spinArrangementTriple = (Spinner) findViewById(R.id.spinArrangementTriple);
  		listProps = getResources().getStringArray(R.array.ArrangementHotel);
  		ArrayAdapter<String> spinnerArrayAdapter12 = new ArrayAdapter<String>(this,
  				android.R.layout.simple_spinner_item, listProps);
  		spinnerArrayAdapter12.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
  		spinArrangementTriple.setAdapter(spinnerArrayAdapter12);
  		
      	spinNbChambreQuadruple = (Spinner) findViewById(R.id.spinNbChambreQuadruple);
  		listProps = getResources().getStringArray(R.array.Nombre0);
  		ArrayAdapter<String> spinnerArrayAdapter13 = new ArrayAdapter<String>(this,
  				android.R.layout.simple_spinner_item, listProps);
  		spinnerArrayAdapter13.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
  		spinNbChambreQuadruple.setAdapter(spinnerArrayAdapter13);

  		spinNbAdultesQuadruple = (Spinner) findViewById(R.id.spinNbAdultesQuadruple);
  		listProps = getResources().getStringArray(R.array.Nb04);
  		ArrayAdapter<String> spinnerArrayAdapter14 = new ArrayAdapter<String>(this,
  				android.R.layout.simple_spinner_item, listProps);
  		spinnerArrayAdapter14.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
  		spinNbAdultesQuadruple.setAdapter(spinnerArrayAdapter14);

  		spinNbEnfantsQuadruple = (Spinner) findViewById(R.id.spinNbEnfantsQuadruple);
  		listProps = getResources().getStringArray(R.array.Nb04);
  		ArrayAdapter<String> spinnerArrayAdapter15 = new ArrayAdapter<String>(this,
  				android.R.layout.simple_spinner_item, listProps);
  		spinnerArrayAdapter15.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
  		spinNbEnfantsQuadruple.setAdapter(spinnerArrayAdapter15);

  		spinArrangementQuadruple = (Spinner) findViewById(R.id.spinArrangementQuadruple);
  		listProps = getResources().getStringArray(R.array.ArrangementHotel);
  		ArrayAdapter<String> spinnerArrayAdapter16 = new ArrayAdapter<String>(this,
  				android.R.layout.simple_spinner_item, listProps);
  		spinnerArrayAdapter16.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
  		spinArrangementQuadruple.setAdapter(spinnerArrayAdapter16);
  		
  		spinModePayement = (Spinner) findViewById(R.id.spinModePayement);
  		// The payment mode is sent as its zero-based position, unlike the arrangements, which are
  		// shifted by one.
  		listProps = getResources().getStringArray(R.array.PayementOption);
  		ArrayAdapter<String> spinnerArrayAdapter17 = new ArrayAdapter<String>(this,
  				android.R.layout.simple_spinner_item, listProps);
  		spinnerArrayAdapter17.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
  		spinModePayement.setAdapter(spinnerArrayAdapter17);
  		
  		
  		spinCivilite = (Spinner) findViewById(R.id.spinCivilite);
  		listProps = getResources().getStringArray(R.array.Civilite);
    	ArrayAdapter<String> spinnerArrayAdapter18 = new ArrayAdapter<String>(this,
    	android.R.layout.simple_spinner_item, listProps);
    	spinnerArrayAdapter18.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    	spinCivilite.setAdapter(spinnerArrayAdapter18);
    	
    	spinVille = (Spinner) findViewById(R.id.spinVille);
    	// The city labels come from Constants.getArrayVille(), and getMail uses the selected
    	// position as an index back into that same array, so both must keep the same order and
    	// length.
    	listProps = Constants.getListLabels(Constants.getArrayVille(),false,false,"");
    	ArrayAdapter<String> spinnerArrayAdapter19 = new ArrayAdapter<String>(this,
    	android.R.layout.simple_spinner_item, listProps);
    	spinnerArrayAdapter19.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    	spinVille.setAdapter(spinnerArrayAdapter19);
    	
    	spinPays = (Spinner) findViewById(R.id.spinPays);
    	// The city selector is only shown for Tunisia
    	spinPays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				LinearLayout layoutSpinVille = (LinearLayout) findViewById(R.id.layoutSpinVille);
	    		// arg2 indexes getArrayPays() directly, so that array must line up with the labels
	    		// set on the adapter below. The match is a substring test, so a label holding
	    		// "unisie" anywhere passes. Any other country hides the city row and resets it to
	    		// position 0, so getMail still sends the id of the first city in getArrayVille.
	    		if(Constants.getArrayPays().get(arg2).getLabel().contains("unisie"))
	    			layoutSpinVille.setVisibility(View.VISIBLE);
	    		else{
	    			layoutSpinVille.setVisibility(View.GONE);
	    			spinVille.setSelection(0);
	    		}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
  		// The listener is attached before the adapter, so it is already in place for whatever
  		// selection the spinner reports once it is populated.
  		listProps = Constants.getListLabels(Constants.getArrayPays(),false,false,"");
    	ArrayAdapter<String> spinnerArrayAdapter20 = new ArrayAdapter<String>(this,
    	android.R.layout.simple_spinner_item, listProps);
    	spinnerArrayAdapter20.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
    	spinPays.setAdapter(spinnerArrayAdapter20);


    	} 
    public void selectVille (View v){
    	
    }
	
	@Override
	public void onClick(View v) {
		// Clicks from any other view id fall through and do nothing.
		switch(v.getId())
		{   
			case R.id.btnValider :
				SendMail();
				break;
			case R.id.btnContinuer :
				// Nothing in this class brings the first panel back; hidden views keep their
				// values, so getMail still reads the date, nights and room spinners from it.
				layoutReserv1.setVisibility(View.GONE);
				layoutReserv2.setVisibility(View.VISIBLE);
				btnContinuer.setVisibility(View.GONE);
				btnValider.setVisibility(View.VISIBLE);
				// Scrolls back to the top so the second panel is seen from its first field.
				scroll.scrollTo(0, 0);
				break;
		 }
		
	}
	
	
	public void SendMail() {
		// Verified returns true when at least one field failed, so sending starts only when it
		// returns false; otherwise its toast has already listed the fields to fix.
		if(!Verified())
		{
		new ProgressTraitment(this){

			@Override
			public void onLoadStarted() 
			{
				// getMail reads the widgets at this point, so the request carries whatever is on
				// screen when sending starts.
				wsResult=   (new ReservationManager()).sendReservationHotels(ReserverHotel.this.getMail());  
				
			}
			@Override
			public void onLoadFinished() 
			{ 
				// Success needs a reply that is non-null, is not the literal text "null" and
				// contains "OK" somewhere; for example "OK" or "STATUS OK" succeed, while an empty
				// string fails.
				if( wsResult!=null && !wsResult.equals("null")  && wsResult.contains("OK"))
				{
					new MyToast(ReserverHotel.this, "Votre demande a bien \u00e9t\u00e9 envoy\u00e9e.", Toast.LENGTH_SHORT);
					// After success the form closes; on failure the activity stays open with all
					// its values, so the user can press Valider again.
					ReserverHotel.this.finish();
				}
				else
				{						  
					new MyToast(ReserverHotel.this, "Une erreur s'est produite, veuillez r\u00e9essayer.", Toast.LENGTH_SHORT); 
				}
			}
			
		}.DoTraitemnt("Envoi en cours...", "");
		}
		
		}
	
	
	/**
	 * Checks the last name, first name, phone and email in that order, gives each failing field
	 * the error_text background and adds one line per failure to a single message. Returns true
	 * when any check failed and false when all passed.
	 */
	public boolean Verified() {
		boolean error = false ;
		String Msg = "Veuillez v\u00e9rifier le(s) champ(s) suivant(s) :\n" ;
		String mail = "" ;
		if(editNom.getText().toString().trim().equals(""))
		{	editNom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
			error = true ;
			Msg += "- Nom\n";}
		if(editPrenom.getText().toString().trim().equals(""))
		{	editPrenom.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
			error = true ;
			Msg += "- Pr\u00e9nom\n";}
		// The phone must have at least 8 characters after trimming; "1234567" fails and "12345678"
		// passes, and digits are not checked.
		if(editTel.getText().toString().trim().equals("") || editTel.getText().toString().trim().length()<8 )
		{	editTel.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
			error = true ;
			Msg += "- T\u00e9l\u00e9phone\n";}
		mail =editEmail.getText().toString().trim();
		// The email only has to contain both "@" and "." somewhere, so "a.b@c" passes and "ab@c"
		// fails.
		if( mail.equals("") || !mail.contains("@")  || !mail.contains(".") )
		{	editEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.error_text));
			error = true ;
			Msg += "- Email\n";}
			
        // One toast lists every failing field; for example, an empty first name and a 6-character
        // phone give two lines under the heading.
        if(error){new MyToast(this, Msg, Toast.LENGTH_SHORT);}
        return error;
        
		}
	
	
	/**
	 * Builds the payload only from the current widget state and the ids taken from the intent; it
	 * validates nothing itself and relies on Verified having run first.
	 */
	public MailReservationHotel getMail() {
		MailReservationHotel Mail = new MailReservationHotel();
		Mail.setPromoId(promoId);
		Mail.setHotelId(hotelId);
		Mail.setReferenceReservation(referenceReservation);
		
		// The date is written as year-month-day with zero padding; getMonth() is zero-based, hence
		// the +1, so month index 2 and day 7 give "-03-07".
		Mail.setDateArrivee(String.format("%04d",dateArrivee.getYear()) +"-"
				+String.format("%02d",(dateArrivee.getMonth()+1)) +"-"
				+ String.format("%02d",dateArrivee.getDayOfMonth()));
		Mail.setNbNuitees(spinNbNuitees.getSelectedItem().toString());
		
		
		// For each of the four room types, position 0 of the count spinner sends all four fields
		// as empty strings. Any other position sends the room count and occupant labels, plus the
		// arrangement position plus one, so the first arrangement goes out as "1".
		if(spinNbChambreSingle.getSelectedItemPosition()>0)
		{
			Mail.setNbChambreSingle(spinNbChambreSingle.getSelectedItem().toString());
			Mail.setNbAdultesSingle(spinNbAdultesSingle.getSelectedItem().toString());
			Mail.setNbEnfantsSingle(spinNbEnfantsSingle.getSelectedItem().toString());
			Mail.setArrangementSingle(""+(spinArrangementSingle.getSelectedItemPosition()+1));
		}else
		{
			Mail.setNbChambreSingle("");
			Mail.setNbAdultesSingle("");
			Mail.setNbEnfantsSingle("");
			Mail.setArrangementSingle("");
		}
		if(spinNbChambreDouble.getSelectedItemPosition()>0)
		{
			Mail.setNbChambreDouble(spinNbChambreDouble.getSelectedItem().toString());
			Mail.setNbAdultesDouble(spinNbAdultesDouble.getSelectedItem().toString());
			Mail.setNbEnfantsDouble(spinNbEnfantsDouble.getSelectedItem().toString());
			Mail.setArrangementDouble(""+(spinArrangementDouble.getSelectedItemPosition()+1));
		}
		else
		{
			Mail.setNbChambreDouble("");
			Mail.setNbAdultesDouble("");
			Mail.setNbEnfantsDouble("");
			Mail.setArrangementDouble("");
		}
		if(spinNbChambreTriple.getSelectedItemPosition()>0)
		{
			Mail.setNbChambreTriple(spinNbChambreTriple.getSelectedItem().toString());
			Mail.setNbAdultesTriple(spinNbAdultesTriple.getSelectedItem().toString());
			Mail.setNbEnfantsTriple(spinNbEnfantsTriple.getSelectedItem().toString());
			Mail.setArrangementTriple(""+(spinArrangementTriple.getSelectedItemPosition()+1));
		}else
		{
			Mail.setNbChambreTriple("");
			Mail.setNbAdultesTriple("");
			Mail.setNbEnfantsTriple("");
			Mail.setArrangementTriple("");
		}
		if(spinNbChambreQuadruple.getSelectedItemPosition()>0)
		{
			Mail.setNbChambreQuadruple(spinNbChambreQuadruple.getSelectedItem().toString());
			Mail.setNbAdultesQuadruple(spinNbAdultesQuadruple.getSelectedItem().toString());
			Mail.setNbEnfantsQuadruple(spinNbEnfantsQuadruple.getSelectedItem().toString());
			Mail.setArrangementQuadruple(""+(spinArrangementQuadruple.getSelectedItemPosition()+1));
		}else
		{
			Mail.setNbChambreQuadruple("");
			Mail.setNbAdultesQuadruple("");
			Mail.setNbEnfantsQuadruple("");
			Mail.setArrangementQuadruple("");
		}

		Mail.setCivilite(spinCivilite.getSelectedItem().toString());
		Mail.setNom(editNom.getText().toString().trim());
		Mail.setPrenom(editPrenom.getText().toString().trim());
		Mail.setEmail(editEmail.getText().toString().trim());
		Mail.setTel(editTel.getText().toString().trim());
		
		// The size checks avoid indexing an empty list. When entries exist, the spinner position
		// is mapped to that entry's id rather than its label, and the city id is sent even while
		// the city row is hidden.
		if(Constants.getArrayPays().size()>0)
			Mail.setPays(Constants.getArrayPays().get(spinPays.getSelectedItemPosition()).getId() + "");
		else
			Mail.setPays("");
		if(Constants.getArrayVille().size()>0)
			Mail.setVille(Constants.getArrayVille().get(spinVille.getSelectedItemPosition()).getId() + "");
		else
			Mail.setVille("");
		Mail.setAdresse(editAdresse.getText().toString().trim());
		Mail.setRemarque(editRemarque.getText().toString().trim());
	
		// Sends the zero-based position, so the first payment option goes out as "0".
		Mail.setPayement(spinModePayement.getSelectedItemPosition()+"");

		return Mail ;
		}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Restores the normal background, so an error highlight set by Verified disappears once
		// the user touches the field. Returning false leaves the event unconsumed, so the field
		// still gets focus and its usual touch handling.
		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_edittext));
	      return false;
	}

	@Override
	protected void onResume() {
		// Records a view named after the reservation reference each time the screen resumes,
		// before super.onResume runs.
		AccueilSafarActivity.sendAndSaveViewAnalytics(ReserverHotel.this, "Reserver H\u00f4tel : "+referenceReservation);
		super.onResume();
	}
}
