/*
 * Receives GCM callbacks for the app. An incoming message carries a JSON payload whose "m" field
 * becomes the text of a system notification that opens SplashSafar. A new registration ID is sent
 * to the push server, together with the device's ANDROID_ID and device type 1, through
 * GCMManager.register. On unregistration, the library's registered-on-server flag is cleared.
 */
package com.dalbetec.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.dalbetec.activity.R;
import com.dalbetec.activity.SplashSafar;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		// The sender ID is handed to the base service, which uses it for this app's GCM
		// registration.
		super(Proporties.SENDER_ID);
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	/**
	 * Method called on receiving a message
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		if(context!=null) {
			try {
				// The "message" extra must hold a JSON object; if it does not parse, the stack
				// trace is printed and no notification is shown.
				JSONObject json = new JSONObject(intent
						.getStringExtra("message"));
				// A payload without "m" still posts a notification, with empty body text.
				String message =  json.optString("m", "");
				displayNotification(context, context.getString(R.string.app_name), message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method called on device registered
	 */
	@Override
	protected void onRegistered(Context context, String regId) {
		if(context!=null) {
			// The device type 1 travels to the server as the "type_device" value; the register
			// call does its own HTTP request on this callback's thread.
			GCMManager.register(context, getUIDDevice(context), regId, 1);
		}
		// Logged whether or not the context was null.
		Log.i("******regId", "regID = " + regId);
	}

	/**
	 * Method called on device un registred
	 */
	@Override
	protected void onUnregistered(Context context, String regId) {

		if(context!=null) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	/**
	 * Récupération unique ID du téléphone
	 * 
	 */
	public static String getUIDDevice(Context context) {

		// ANDROID_ID serves as the device uid that the server receives in each registration.
		return Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId); 
	}

	private void displayNotification(Context context, String titre, String mess) {

			   
			        // Builds a notification titled with the app name that plays the default
			        // lights, vibration and sound, and clears itself when tapped.
			        NotificationManager mNM = (NotificationManager) context
			                .getSystemService(Context.NOTIFICATION_SERVICE);

			        Notification n = new NotificationCompat.Builder(context)
			                .setWhen(System.currentTimeMillis())
			                .setSmallIcon(R.drawable.logo_safar)
			                .setTicker(context.getString(R.string.app_name))
			                .setContentTitle(titre)
			                .setContentText(mess)
			                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
			                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, SplashSafar.class), 0))
			                .setAutoCancel(true)
			                .getNotification();
			        
			        // The id is the current time cut down to an int, so each message gets its own
			        // id. Earlier notifications are not replaced, unless two arrive within the
			        // same millisecond.
			        mNM.notify((int)System.currentTimeMillis(), n);
			
					    }


}
