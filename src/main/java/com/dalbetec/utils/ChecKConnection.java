/*
 * Wraps ConnectivityManager so any caller with a Context can ask whether there is a connected
 * active network; nothing is cached, and each call queries again.
 */
package com.dalbetec.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, with the same test as SplashSafar.verifierConnexion.
 */
public class ChecKConnection {

	private Context context;

	public ChecKConnection(Context context) {
		this.context = context;
	}

	/**
	 * Only an active network in the CONNECTED state counts; no active network means offline.
	 */
	public boolean verifierconnexion() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as offline.
		return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
	}
}
