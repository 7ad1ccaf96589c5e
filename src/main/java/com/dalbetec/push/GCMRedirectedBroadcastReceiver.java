/*
 * Routes GCM broadcasts to GCMIntentService by returning that class's name instead of the
 * library's default service lookup.
 */
package com.dalbetec.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMRedirectedBroadcastReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getCanonicalName();
	}

}
