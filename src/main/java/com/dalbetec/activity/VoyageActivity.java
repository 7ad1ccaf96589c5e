/*
 * Lists three kinds of trips, chosen with three toggle buttons. Each kind is loaded from
 * ClientSoap when it is shown with no cached trips, and the result is kept in a static list. The
 * static Type holds the active kind: 0 for discovery, 1 for honeymoon and 2 for organised trips.
 * It decides both which list a load fills and which list onLoadFinished shows. Tapping a row opens
 * DetailVoyage with only the row position, and the ad banner is paused, resumed and destroyed
 * along with the activity.
 */
package com.dalbetec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalbetec.adapters.VoyageAdapter;
import com.dalbetec.object.Voyage;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;
import com.dalbetec.utils.ProgressTraitment;
import com.dalbetec.webservice.ClientSoap;

import greendroid.app.GDActivity;

import java.util.ArrayList;

public class VoyageActivity extends GDActivity implements View.OnClickListener{

		private ListView 	listVoyage; // liste de tous les voyages
		private Context context;		// activité courante
		private Button 		decouverte, noce, organise;
		/**
		 * Static, so the loaded lists outlive this activity instance, and a later visit reuses
		 * them instead of calling ClientSoap again.
		 */
		public static ArrayList<Voyage> voyagesdecouverte,voyagesdenoces,voyagesorganises; // tableau contenant les voyages

		/**
		 * Stays 0 in this class and is passed unchanged to every getVoyages call.
		 */
		private int Limit=0;
		/**
		 * 0 is discovery, 1 is honeymoon and 2 is organised; being public static, other classes
		 * can read it.
		 */
		public static int Type;
		private PublisherAdView	adView;
		
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.voyages_layout);
		startAdMob();
		// context is set before InitViews because the adapter for the first load is built from it.
		context = this ;
		InitViews();
	}

	private void InitViews()
	{
		listVoyage=(ListView) findViewById(R.id.listvoyages);
		listVoyage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent i=new Intent(VoyageActivity.this,DetailVoyage.class);
				// Only the row position is passed, and it indexes whichever static list is shown
				// at the time of the tap.
				i.putExtra("position", arg2);
				startActivity(i);
			}
		});
		decouverte = (Button) findViewById(R.id.decouverte);
		noce = (Button) findViewById(R.id.noce);
		organise = (Button) findViewById(R.id.organise);
		decouverte.setSelected(false);
		noce.setSelected(false);
		organise.setSelected(true);
		decouverte.setOnClickListener(this);
		noce.setOnClickListener(this);
		organise.setOnClickListener(this);
		// Organised trips are the default tab, so Type is set to 2 before the first load.
		Type = 2 ;
		getActionBar_2().setTitle("Voyages organisés");
		GetVoyages();
	}
	
	
	private void GetVoyages()
	{
		new ProgressTraitment(VoyageActivity.this) {
			public void onLoadStarted() 
			{
				ClientSoap c = new ClientSoap();
				// Type is read when the load runs, and the result replaces the cached list of that
				// kind, even when it is null.
				switch (Type) {
				case 0:
					voyagesdecouverte = c.getVoyages(Type, Limit);
					break;
				case 1:
					voyagesdenoces = c.getVoyages(Type, Limit);
					break;
				case 2:
					voyagesorganises = c.getVoyages(Type, Limit);
					break;
				default:
					break;
				}
			}
			@Override
			public void onLoadFinished() 
			{

				// A non-null empty list means no trips were found, and a null list means the load
				// failed. Both clear the list view and leave the cache null or empty, so the next
				// tap on that tab loads again.
				switch (Type) {
				case 0:
					if(voyagesdecouverte!=null&&voyagesdecouverte.size() == 0 )
					{
						new MyToast(VoyageActivity.this, "Aucun voyage de découverte trouvé.", Toast.LENGTH_SHORT);
						listVoyage.setAdapter(null);
					}
					else if (voyagesdecouverte==null||voyagesdecouverte.size() == 0)
					{
						new MyToast(VoyageActivity.this, "Problème de chargement des voyages découvertes.", Toast.LENGTH_SHORT);	
						listVoyage.setAdapter(null);
					}
					else
					{
						listVoyage.setAdapter(new VoyageAdapter(context, voyagesdecouverte));					
					}
					break;
				case 1:
					if(voyagesdenoces!=null&&voyagesdenoces.size() == 0 )
					{
						new MyToast(VoyageActivity.this, "Aucun voyage de noces trouvé.", Toast.LENGTH_SHORT);
						listVoyage.setAdapter(null);
					}
					else if (voyagesdenoces==null||voyagesdenoces.size() == 0)
					{
						new MyToast(VoyageActivity.this, "Probléme de chargement des voyages de noces.", Toast.LENGTH_SHORT);	
						listVoyage.setAdapter(null);
					}
					else
					{
						listVoyage.setAdapter(new VoyageAdapter(context, voyagesdenoces));					
					}
					break;
				case 2:
					if(voyagesorganises!=null&&voyagesorganises.size() == 0 )
					{
						new MyToast(VoyageActivity.this, "Aucun voyage organisé trouvé.", Toast.LENGTH_SHORT);
						listVoyage.setAdapter(null);
					}
					else if (voyagesorganises==null||voyagesorganises.size() == 0)
					{
						new MyToast(VoyageActivity.this, "Probléme de chargement des voyages organisés.", Toast.LENGTH_SHORT);	
						listVoyage.setAdapter(null);
					}
					else
					{
						listVoyage.setAdapter(new VoyageAdapter(context, voyagesorganises));					
					}
					break;
				default:
					break;
				}

			}
		}.DoTraitemnt("Chargement en cours...","");
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.organise:
			Type=2;
			getActionBar_2().setTitle("Voyages organisés");
			decouverte.setSelected(false);
			noce.setSelected(false);
			organise.setSelected(true);
			// A tab is reloaded only when its cached list is null or empty; otherwise the cached
			// list is shown at once without a request.
			if (voyagesorganises == null || voyagesorganises.size()==0)
				GetVoyages();
			else
			{
				listVoyage.setAdapter(new VoyageAdapter(context, voyagesorganises));	
			}
			break;
		case R.id.noce:
			Type=1;
			getActionBar_2().setTitle("Voyages de noces");
			decouverte.setSelected(false);
			noce.setSelected(true);
			organise.setSelected(false);
			if (voyagesdenoces == null || voyagesdenoces.size()==0)
				GetVoyages();
			else
			{
				listVoyage.setAdapter(new VoyageAdapter(context, voyagesdenoces));
			}
			break;
		case R.id.decouverte:
			Type=0;
			getActionBar_2().setTitle("Voyages découvertes");
			decouverte.setSelected(true);
			noce.setSelected(false);
			organise.setSelected(false);
			if (voyagesdecouverte == null || voyagesdecouverte.size()==0)
				GetVoyages();
			else
			{
				listVoyage.setAdapter(new VoyageAdapter(context, voyagesdecouverte));
			}
			break;
		default:
			break;
		}
	}

	
	private void startAdMob() {
		// Find the AdMob ad view from the XML layout
		adView = (PublisherAdView) findViewById(R.id.pub);
		adView.setAdListener(new LoggingAdListener());
		// Initiate a generic request to load it with an ad
		adView.loadAd(new PublisherAdRequest.Builder().build());
		 		
	}

	/** Called when leaving the activity */
	 @Override
	 public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	 }
	
	/**
	 * Replaces the current ad with a fresh request; the View parameter is not used.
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
		// Reported on every resume, including the first after onCreate.
		AccueilSafarActivity.sendAndSaveViewAnalytics(this,"Voyages");
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
	
	
}
