/*
 * Lists the charters held in the shared SplashSafar.arrayCharters list, and on a tap starts
 * FicheCharter with the row's position as the "position" extra, so both screens must see the same
 * list in the same order. A null or empty list gets a short toast instead of an adapter. Each
 * resume reports a "Charters" view to analytics before the base class resumes.
 */
package com.dalbetec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.dalbetec.adapters.AdapterCharters;
import com.dalbetec.utils.MyToast;

import greendroid.app.GDActivity;

/**
 * Shows the charters that SplashSafar loaded and opens FicheCharter for the tapped row.
 */
public class CharterActivity extends GDActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.charter_layout);
		getActionBar_2().setTitle("Charters");

		ListView listCharters = (ListView) findViewById(R.id.listCharters);
		// Null and empty are handled alike: the list then has no adapter and no click listener, so
		// there is nothing to tap.
		if (SplashSafar.arrayCharters != null && SplashSafar.arrayCharters.size() > 0) {
			listCharters.setAdapter(new AdapterCharters(this, SplashSafar.arrayCharters));
			listCharters.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// FicheCharter reads SplashSafar.arrayCharters at this position.
					Intent intent = new Intent(CharterActivity.this, FicheCharter.class);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
		} else
			new MyToast(this, "Aucun charter trouvé.", Toast.LENGTH_SHORT);
	}

	@Override
	protected void onResume() {
		AccueilSafarActivity.sendAndSaveViewAnalytics(this, "Charters");
		super.onResume();
	}
}
