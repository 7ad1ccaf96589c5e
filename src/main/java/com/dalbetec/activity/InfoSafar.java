/*
 * Shows a fixed screen from the info_safar layout under the title "Info", and reports an "Info"
 * view to analytics each time it resumes.
 */
package com.dalbetec.activity;

import android.os.Bundle;

import greendroid.app.GDActivity;

/**
 * About screen opened by the Info item of the home screen's action bar. It shows the app's name
 * and the agency's contacts, all held by the layout.
 */
public class InfoSafar extends GDActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.info_safar);
		setTitle("Info");
	}

	@Override
	protected void onResume() {
		AccueilSafarActivity.sendAndSaveViewAnalytics(InfoSafar.this, "Info");
		super.onResume();
	}
}
