// Stand-in for the GCM client library's GCMBroadcastReceiver: hands each GCM intent it receives
// to the app's GCM intent service.
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, getGCMIntentServiceClassName(context));
		// Unlike the GCM library, no wake lock is held while the service runs.
		context.startService(intent);
		if (isOrderedBroadcast()) {
			setResult(Activity.RESULT_OK, null, null);
		}
	}

	/**
	 * Class name of the service that handles the intents; defaults to the app package followed by
	 * ".GCMIntentService".
	 */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
