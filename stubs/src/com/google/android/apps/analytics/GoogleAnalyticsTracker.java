// Stand-in for Google Analytics v1's GoogleAnalyticsTracker: no analytics service here, so page
// views are only kept in memory and logged; dispatch sends nothing.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker instance;

	private final List<String> trackedPages = new ArrayList<String>();
	private String accountId;

	private GoogleAnalyticsTracker() {
	}

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public synchronized void startNewSession(String accountId, int dispatchPeriod, Context context) {
		this.accountId = accountId;
		Log.i(TAG, "session started for " + accountId + ", dispatch every " + dispatchPeriod + " s");
	}

	public synchronized void trackPageView(String page) {
		trackedPages.add(page);
		Log.i(TAG, "page view " + page + " (" + accountId + ")");
	}

	/**
	 * This stub sends nothing, unlike the real tracker, whose dispatch sends the stored page views
	 * to Google Analytics.
	 */
	public synchronized void dispatch() {
		Log.i(TAG, "dispatch: " + trackedPages.size() + " page views tracked, nothing sent");
	}

	public synchronized void stopSession() {
		Log.i(TAG, "session stopped for " + accountId);
		accountId = null;
	}

	/** Every page given to trackPageView, oldest first. */
	public synchronized List<String> getTrackedPages() {
		return new ArrayList<String>(trackedPages);
	}
}
