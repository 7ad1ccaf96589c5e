/*
 * Shows a list of cruises fetched through ClientSoap and opens the detail screen for the row
 * tapped. onCreate sets up the ad view, keeps the activity as context, binds the list and starts
 * the load, whose result goes into a static list. When loading ends, an empty result and a missing
 * result each show their own toast and clear the list, and any other result fills it through
 * CroisiereAdapter. The ad view follows the activity's pause, resume and destroy.
 */
package com.dalbetec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.dalbetec.adapters.CroisiereAdapter;
import com.dalbetec.object.Croisiere;
import com.dalbetec.utils.LoggingAdListener;
import com.dalbetec.utils.MyToast;
import com.dalbetec.utils.ProgressTraitment;
import com.dalbetec.webservice.ClientSoap;

import greendroid.app.GDActivity;

import java.util.ArrayList;

public class CroisiereActivity extends GDActivity implements
		AdapterView.OnItemClickListener {
	private ListView listCroisieres;
	/**
	 * Static, so the last loaded list stays reachable from other classes after this screen is
	 * gone, and each new load replaces it.
	 */
	public static ArrayList<Croisiere> list_croisiere;
	private PublisherAdView adView;
	private Context context;
	private int Limit = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.layout_croisiere);
		startAdMob();
		// Assigned before GetCroisieres because the toasts and the adapter in onLoadFinished use
		// this field.
		context = this;
		InitViews();
		GetCroisieres();
	}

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

	public void refreshAd(View unusedView) {

		if (adView != null) {
			// Initiate a generic request to load it with an ad.
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}
	}

	private void InitViews() {
		listCroisieres = (ListView) findViewById(R.id.listvoyages);
		listCroisieres.setOnItemClickListener(CroisiereActivity.this);
		getActionBar_2().setTitle("Croisières");
	}

	private void GetCroisieres() {
		new ProgressTraitment(CroisiereActivity.this) {
			@Override
			public void onLoadStarted() {
				ClientSoap c = new ClientSoap();
				list_croisiere = c.getCroisiere(Limit);
			}

			@Override
			public void onLoadFinished() {
				// A non-null but empty list means the service found no cruises, while null means
				// the call itself failed; the second branch therefore only ever sees null.
				if (list_croisiere != null && list_croisiere.size() == 0) {
					new MyToast(context,
							"Aucune croisière organisée trouvée.",
							Toast.LENGTH_SHORT);
					listCroisieres.setAdapter(null);
				} else if (list_croisiere == null ||  list_croisiere.size() == 0) {
					new MyToast(context,
							"Une erreur s'est produite, veuillez réessayer.",
							Toast.LENGTH_SHORT);
					listCroisieres.setAdapter(null);
				} else {
					listCroisieres.setAdapter(new CroisiereAdapter(context,
							list_croisiere));
				}
			}
		}.DoTraitemnt("Chargement en cours...", "");
	}

	/**
	 * Passes only the tapped row position and the "croisieres" source marker, not the item itself,
	 * to the detail screen.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent i = new Intent(CroisiereActivity.this,
				DetailCroisiereActivity.class);
		i.putExtra("position", arg2);
		i.putExtra("provenance", "croisieres");
		startActivity(i);
	}

	@Override
	protected void onResume() {
		AccueilSafarActivity.sendAndSaveViewAnalytics(CroisiereActivity.this, "Croisières");
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
}
