package com.dalbetec.utils;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * AdListener shared by the screens that show a PublisherAdView; it only logs each ad event.
 */
public class LoggingAdListener extends AdListener {

	private static final String TAG = "Ads";

	@Override
	public void onAdLoaded() {
		Log.d(TAG, "onAdLoaded");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.d(TAG, "onAdFailedToLoad, error code " + errorCode);
	}

	@Override
	public void onAdOpened() {
		Log.d(TAG, "onAdOpened");
	}

	@Override
	public void onAdClosed() {
		Log.d(TAG, "onAdClosed");
	}

	@Override
	public void onAdLeftApplication() {
		Log.d(TAG, "onAdLeftApplication");
	}
}
