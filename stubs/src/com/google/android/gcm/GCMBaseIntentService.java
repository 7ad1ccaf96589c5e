// Stand-in for the GCM client library's GCMBaseIntentService: turns the GCM intents passed on by
// GCMBroadcastReceiver into the registration, error and message callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService {

	private static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String EXTRA_UNREGISTERED = "unregistered";
	private static final String EXTRA_ERROR = "error";
	private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		this.senderIds = senderIds;
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	/**
	 * Called for SERVICE_NOT_AVAILABLE; returning true means the error may be retried.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			handleRegistration(intent);
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			onMessage(this, intent);
		} else {
			Log.w(GCMRegistrar.TAG, "Unknown GCM intent action: " + action);
		}
	}

	private void handleRegistration(Intent intent) {
		String regId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
		String error = intent.getStringExtra(EXTRA_ERROR);
		String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
		if (regId != null) {
			GCMRegistrar.setRegistrationId(this, regId);
			onRegistered(this, regId);
		} else if (unregistered != null) {
			String oldId = GCMRegistrar.clearRegistrationId(this);
			onUnregistered(this, oldId);
		} else if (error != null) {
			if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
				// The return value is ignored and no retry is scheduled here, unlike the GCM
				// library, which retries registration with backoff when onRecoverableError returns
				// true.
				onRecoverableError(this, error);
			} else {
				onError(this, error);
			}
		} else {
			Log.w(GCMRegistrar.TAG, "REGISTRATION intent without result, senders "
					+ java.util.Arrays.toString(senderIds));
		}
	}
}
