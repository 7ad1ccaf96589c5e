/*
 * Tab screen for hotels near the user: it removes the action bar's first child, sets the title,
 * and adds a list tab and a map tab. The map tab's intent carries provenance autour_moi.
 */
package com.dalbetec.activity;

import android.content.Intent;
import android.os.Bundle;

import greendroid.app.GDTabActivity;
import greendroid.widget.ActionBar;

public class AutourDeMoiActivity extends GDTabActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.autour);
		
		ActionBar actionBar = (ActionBar) findViewById(R.id.gd_action_bar);
    	// The first child view is removed before the title is set.
    	actionBar.removeViewAt(0);
    	actionBar.setTitle("Hôtels autour de moi");
		 	
		Intent intent = new Intent(this, ListAutourDeMoiActivity.class);
        addTab("Liste", "Liste", intent);
        
        intent = new Intent(this, HotelsOnMaps.class);
        intent.putExtra("provenance", "autour_moi");
        addTab("Carte", "Carte", intent);
	}
	
	@Override
	protected void onResume()  {
		
		super.onResume();
		
	}

}
