/*
 * Loads the excursion list from the SOAP client and shows it in a list view. onCreate sets the
 * layout, starts the ad, wires the row click and then starts the load. ProgressTraitment runs
 * onLoadStarted to fill the static list_excursion, then onLoadFinished installs the adapter or
 * shows a message. A tapped row opens DetailsExcursionActivity with its position, and that screen
 * reads the entry back from list_excursion, so the list view and the static field must stay in
 * step.
 */
package com.dalbetec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalbetec.adapters.ExcursionAdapter;
import com.dalbetec.object.Excursion;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;
import com.dalbetec.utils.ProgressTraitment;
import com.dalbetec.webservice.ClientSoap;

import greendroid.app.GDActivity;

import java.util.ArrayList;

public class ExcursionActivity extends GDActivity{
	
	private ListView listexcursion;
	private Context context;
    /**
     * Static so the details screen can fetch an excursion by position; each load replaces it.
     */
    public static ArrayList<Excursion> list_excursion;
    private PublisherAdView adView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.excursion_layout);
        startAdMob();
        InitViews();
        getExcursion();
    }
    
    private void InitViews(){
    	// Kept so the anonymous listener and loader can reach the activity, since this inside them
    	// refers to those objects.
    	context=this;
        getActionBar_2().setTitle("Excursions");
        
		listexcursion = (ListView) this.findViewById(R.id.listExcursion);
		listexcursion.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(
						context,
						DetailsExcursionActivity.class);
				// The row position equals the index in list_excursion because the adapter is built
				// directly from that list.
				intent.putExtra("position", arg2);
				startActivity(intent);
			}
		});
    }
    
    private void getExcursion(){
		new ProgressTraitment(this) {
			@Override
			public void onLoadStarted() {
				// Result may be null or empty, and onLoadFinished tells these cases apart.
				list_excursion = new ClientSoap().getExcursion(0);
			}

			@Override
			public void onLoadFinished() {
				
				// An empty list shows a "nothing found" toast, while null is treated as a load
				// failure; both clear the adapter, and only a non-empty list gets one.
				if(list_excursion != null && list_excursion.size() == 0){
					new MyToast(context, "Aucune excursion trouvèe.", Toast.LENGTH_SHORT);
					listexcursion.setAdapter(null);
				}else if(list_excursion == null || list_excursion.size() == 0){
					new MyToast(context, "Problème de chargement des excursions.", Toast.LENGTH_SHORT);
					listexcursion.setAdapter(null);
				}else
					listexcursion.setAdapter(new ExcursionAdapter(context,list_excursion));
			}
		}.DoTraitemnt("Chargement en cours...", "");
    }
    
	private void startAdMob() {

		this.adView = (PublisherAdView) this.findViewById(R.id.pub);
		this.adView.setAdListener(new LoggingAdListener());
		this.adView.loadAd(new PublisherAdRequest.Builder().build());
	}
	
	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	/** Reloads the ad. */
	public void refreshAd(final View unusedView) {
		if (adView != null)
			this.adView.loadAd(new PublisherAdRequest.Builder().build());
	}

	@Override
	protected void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Records an "Excursions" screen view on every resume, before resuming the ad.
		AccueilSafarActivity.sendAndSaveViewAnalytics(this,"Excursions");
		if (adView != null)
			adView.resume();
		super.onResume();
	}

}
