// Stand-in for the GCM client library's GCMRegistrar: keeps the registration id and the
// registered-on-server flag in SharedPreferences and sends the register/unregister requests to
// the GCM service on the device (no such service exists here; its answer arrives as a broadcast).
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

public final class GCMRegistrar {

	static final String TAG = "GCMRegistrar";
	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";
	static final String PROPERTY_ON_SERVER = "onServer";
	static final String GSF_PACKAGE = "com.google.android.gsf";

	static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	static final String ACTION_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_APP = "app";
	static final String EXTRA_SENDER = "sender";

	private GCMRegistrar() {
	}

	/**
	 * Throws UnsupportedOperationException when the Android version is too old for GCM (API 8).
	 */
	public static void checkDevice(Context context) {
		// Only the API level is checked here; the GCM library also throws when the
		// com.google.android.gsf package is not installed.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	/**
	 * Returns the stored registration id, or "" when the device is not registered.
	 */
	public static String getRegistrationId(Context context) {
		// The stored id is returned even after the app's version changes, unlike the GCM library,
		// which returns "" then.
		return getPrefs(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Asks the GCM service for a registration id; the answer comes back as a REGISTRATION intent.
	 */
	public static void register(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String id : senderIds) {
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(id);
		}
		Intent intent = new Intent(ACTION_REGISTER);
		intent.setPackage(GSF_PACKAGE);
		// The GCM library puts a PendingIntent under "app"; this stub puts the package name
		// string.
		intent.putExtra(EXTRA_APP, context.getPackageName());
		intent.putExtra(EXTRA_SENDER, senders.toString());
		send(context, intent);
	}

	/**
	 * Asks the GCM service to drop this device; the answer comes back as a REGISTRATION intent
	 * with the "unregistered" extra.
	 */
	public static void unregister(Context context) {
		Intent intent = new Intent(ACTION_UNREGISTER);
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra(EXTRA_APP, context.getPackageName());
		send(context, intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPrefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPrefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/**
	 * Nothing is held between calls in this stand-in, so there is nothing to release.
	 */
	public static void onDestroy(Context context) {
	}

	/** Stores a new registration id and returns the previous one ("" if none). */
	static String setRegistrationId(Context context, String regId) {
		SharedPreferences prefs = getPrefs(context);
		String old = prefs.getString(PROPERTY_REG_ID, "");
		prefs.edit().putString(PROPERTY_REG_ID, regId).commit();
		return old;
	}

	/** Removes the stored registration id and returns it ("" if none). */
	static String clearRegistrationId(Context context) {
		return setRegistrationId(context, "");
	}

	private static void send(Context context, Intent intent) {
		try {
			context.startService(intent);
		} catch (RuntimeException e) {
			Log.w(TAG, "GCM service not reachable: " + e);
		}
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
