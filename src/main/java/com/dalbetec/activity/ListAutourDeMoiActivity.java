/*
 * Lists hotels near the device. It takes the last known position, fetches hotels around it from a
 * SOAP client on a worker thread, and keeps those within a radius set on a seek bar, starting at
 * 20 km. meLocaliser starts the flow. RechercheAutourDeMoi_20Km fills autour_20km and posts
 * runInUIThread to the main thread, which filters through ListeAutourdemoi into the static
 * annonce_proche and binds that list to the view. Later seek bar moves refilter the same
 * autour_20km without a new fetch. Numbered dialogs handle no position, no hotel and a failed
 * load, and the ad view follows the activity's pause, resume and destroy.
 */
package com.dalbetec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalbetec.adapters.AdapterHotels;
import com.dalbetec.object.Hotel;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.webservice.ClientSoap;
import com.dalbetec.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ListAutourDeMoiActivity extends Activity {

	//elements de layout
	private TextView NbHotels, Distance;
	private ListView list;
	private AdapterHotels adpt;
	private ProgressDialog myProgressDialog;
	private SeekBar monseek;
	private CustomAlertDialog dialog1,dialog2,dialog3; 
	//les Coordonnees
	private double latitude,longitude;
	//les objets:
	private Location myLocation;
	/**
	 * Static, so it outlives this instance; it holds the filtered hotels in list order, and the
	 * position sent to FicheHotel is an index into this list.
	 */
	public static ArrayList<Hotel> annonce_proche = new ArrayList<Hotel>();
	private ArrayList<Hotel> autour_20km = new ArrayList<Hotel>();
	/**
	 * Built during field initialisation on the main thread, so runnables posted to it run on the
	 * UI thread.
	 */
	final Handler uiThreadCallback = new Handler();
	//variables
	private int rayon;
	static final int rayon_par_defaut =20;
	public Boolean etat_connexion;
	//adMob
	private PublisherAdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liste_autour_de_moi);
		startAdMob();
		NbHotels =(TextView) findViewById(R.id.nbHotelsAutour);
		NbHotels.setText("-");
		Distance =(TextView) findViewById(R.id.distance_saisie);
		Distance.setText(rayon_par_defaut+" Km");
		monseek = (SeekBar) findViewById(R.id.monseek);
		monseek.setOnSeekBarChangeListener(seekBarChangeListener);
		list =(ListView)findViewById(R.id.listannonce);
		meLocaliser();
	}
	private void meLocaliser() {
		myLocation= getMyLocation(this);
		// A latitude or longitude of 1 degree or less counts as no position, so 0,0 and any
		// negative coordinate, such as longitude -0.5, open the retry dialog.
		if(myLocation==null || myLocation.getLatitude()<=1 || myLocation.getLongitude()<=1) {
			showDialog(1);
		} 
		else {
			latitude = myLocation.getLatitude();
			longitude = myLocation.getLongitude();	
			RechercheAutourDeMoi_20Km();			
		}
	}
	
	private void RechercheAutourDeMoi_20Km() 
	{
		myProgressDialog = ProgressDialog.show(ListAutourDeMoiActivity.this, "",
				"Recherche des hôtels dans un rayon de "+rayon_par_defaut+"Km...", true);
		// Three outcomes: a non-empty result is filtered at 20 km and shown; an empty list shows 0
		// and dialog 2; null is treated as a load failure and shows "-" and dialog 3.
		final Runnable runInUIThread = new Runnable() {
			
			public void run() {				
				if( autour_20km!=null && autour_20km.size()!=0)
				{	
					ListeAutourdemoi(rayon_par_defaut);
					adpt = new AdapterHotels(ListAutourDeMoiActivity.this,annonce_proche);
					list.setAdapter(adpt);
					NbHotels.setText(""+annonce_proche.size());
					//element selectionné
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
							Intent intent = new Intent(ListAutourDeMoiActivity.this, FicheHotel.class);
							intent.putExtra("position",position);
							intent.putExtra("provenance", "autour_moi");
							startActivity(intent);		
						}	 
					});				
				}
				else if(autour_20km!=null && autour_20km.size()==0) {
					NbHotels.setText("0");
					showDialog(2);
				}
				else if(autour_20km==null){
					NbHotels.setText("-");
					showDialog(3);
				}
					
			}// end runnable method
		};
		//le thread
		Thread myThread = new Thread() {
			public void run() {
				// Looper.prepare gives this worker thread a message loop, which Handler-based
				// calls made on it need.
				Looper.prepare();
				ClientSoap c = new ClientSoap();
				autour_20km =new ArrayList<Hotel>();
				// The fetch blocks this worker thread; the field is replaced by the client's
				// result, which may be null.
				autour_20km = c.getHotelsAutour(latitude, longitude);
				myProgressDialog.dismiss();
				//"post" correspond à l'exécution du Runnable qui update la list view avec les hotels proches
				uiThreadCallback.post(runInUIThread);
			}// end run mehtod
		};// end thread element
		myThread.start();
	}
	public void ListeAutourdemoi(int rayon_distance ){
		annonce_proche=null;
		annonce_proche = new ArrayList<Hotel>();
		float[] results = new float[5];
		// The null check in the loop condition yields an empty list when the fetch returned null.
		for (int i = 0; autour_20km!=null && i < autour_20km.size(); i++) {
			double lat = autour_20km.get(i).getLatitude();
			double lon = autour_20km.get(i).getLongitude();
			// distanceBetween writes the distance in metres into results[0]. The radius in km is
			// multiplied by 1000 and compared strictly, so with a radius of 5 a hotel 4800 m away
			// is kept and one 5000 m away is not.
			Location.distanceBetween(latitude, longitude, lat, lon, results);
			if(results[0]<rayon_distance*1000)	
				annonce_proche.add(autour_20km.get(i));
		}
	}
	/**
	 * Same provider loop as the map screen: the first provider in the list that has a fix gives
	 * the result; exceptions are printed and return what result held at that point.
	 */
	public static final Location getMyLocation(Context _context)  {
		Location result = null;
		try {
			LocationManager lm = (LocationManager)_context.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = lm.getProviders(true);
			for (int i=providers.size()-1; i>=0; i--) {
				Location last = lm.getLastKnownLocation(providers.get(i));
				if (last != null) result = last;
			}
		}
		//erreur de type get location from GPS
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Refilters only the cached autour_20km, so no request is sent; a progress of 0 keeps nothing,
	 * since no distance is below 0 m.
	 */
	private void updateBackground() {
		Distance.setText(monseek.getProgress()+" Km");
		rayon =monseek.getProgress();
		ListeAutourdemoi(rayon);
		adpt = new AdapterHotels(ListAutourDeMoiActivity.this,annonce_proche);
		NbHotels.setText(""+annonce_proche.size());
		list.setAdapter(adpt);
	}
	//evenement du seekbar
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {		
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {			
		}
		// Fires on every progress change, whether from the user or from code, and before or after
		// the fetch; until data arrives the cached list is empty and the list shows nothing.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// met à jour la distance et la liste selon le rayon choisi
			updateBackground();	
		}
	};
	/**
	 * The framework calls this once per id, on the first showDialog; later calls reuse the same
	 * dialog, so the button listeners act through the dialog1 to dialog3 fields set here.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case 1: {
			dialog1 = new CustomAlertDialog(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View v1 = inflater.inflate(R.layout.dialog_autour, null);
			((TextView) v1.findViewById(R.id.txtMsg)).setText(
					"Nous n'avons pas pu localiser votre emplacement actuel. Voulez-vous réessayer?");			
			Button btn1_1 = (Button) v1.findViewById(R.id.btn1);
			btn1_1.setText("Réessayer");	
			btn1_1.setOnClickListener(new Button.OnClickListener() {							
				public void onClick(View v) {																						
					dialog1.dismiss();
					meLocaliser();					
				}
			});
			Button btn1_2 = (Button) v1.findViewById(R.id.btn2);
			btn1_2.setText("Annuler");	
			btn1_2.setOnClickListener(new Button.OnClickListener() {							
				public void onClick(View v) {																						
					dialog1.dismiss();
					finish();					
				}
			});		
			// Not cancelable, so the user must either retry or leave the screen.
			dialog1.setCancelable(false);
			dialog1.setView(v1);
			return dialog1;
		}	
		case 2:{
			dialog2 = new CustomAlertDialog(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View v2 = inflater.inflate(R.layout.dialog_autour, null);
			((TextView) v2.findViewById(R.id.txtMsg)).setText(
					"Nous n'avons trouvé aucun hôtel dans un rayon de 20Km.");			
			Button btn2_1 = (Button) v2.findViewById(R.id.btn1);
			btn2_1.setText("OK");	
			btn2_1.setOnClickListener(new Button.OnClickListener() {							
				public void onClick(View v) {																						
					dialog2.dismiss();	
					finish();
				}
			});
			Button btn2_2 = (Button) v2.findViewById(R.id.btn2);
			btn2_2.setVisibility(View.GONE);
			dialog2.setCancelable(false);
			dialog2.setView(v2);
			return dialog2;	
		}
		case 3: {
			dialog3 = new CustomAlertDialog(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View v3 = inflater.inflate(R.layout.dialog_autour, null);
			((TextView) v3.findViewById(R.id.txtMsg)).setText(
					"Problème de chargement des données. Voulez-vous réessayer?");			
			Button btn3_1 = (Button) v3.findViewById(R.id.btn1);
			btn3_1.setText("Réessayer");	
			btn3_1.setOnClickListener(new Button.OnClickListener() {							
				public void onClick(View v) {																						
					dialog3.dismiss();	
					// Retries with the coordinates already stored; the position is not read again.
					RechercheAutourDeMoi_20Km();
				}
			});
			Button btn3_2 = (Button) v3.findViewById(R.id.btn2);
			btn3_2.setText("Annuler");
			btn3_2.setOnClickListener(new Button.OnClickListener() {							
				public void onClick(View v) {																						
					dialog3.dismiss();	
					finish();
				}
			});
			dialog3.setCancelable(false);
			dialog3.setView(v3);
			return dialog3;
		}
		default:
			return super.onCreateDialog(id);
		}
	}
	private void startAdMob() {
		// Get an ad view that has already been inflated from the layout.
		adView = (PublisherAdView)findViewById(R.id.pub);	
		// Set an AdListener to receive callbacks when ad events occur.
		adView.setAdListener(new LoggingAdListener());	

		// Initiate a generic request to load the ad.
		adView.loadAd(new PublisherAdRequest.Builder().build());
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	
	/**
	 * Sends a fresh ad request; does nothing when the ad view is missing.
	 */
	public void refreshAd(View view) {

		if (adView != null) {
			adView.loadAd(new PublisherAdRequest.Builder().build());
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Dismisses a progress dialog that is still showing when the screen is destroyed.
		if (myProgressDialog != null)
			myProgressDialog.dismiss();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Records the screen view under a label before resuming the ad.
		AccueilSafarActivity.sendAndSaveViewAnalytics( ListAutourDeMoiActivity.this,"Hôtels Autour De Moi");
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
}
