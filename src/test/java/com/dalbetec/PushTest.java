/*
 * Drives the app's GCM handling from outside it. deliver broadcasts a GCM intent, checks that the
 * receiver started GCMIntentService, and then runs that service with the captured intent. The
 * tests then read three things: the stub server's recorded tokens and registrations, the
 * GCMRegistrar flag, and the shadow notification list. The server's records build up across tests,
 * so the checks read the last entry or compare counts rather than whole lists.
 */
package com.dalbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dalbetec.push.ClientGCM;
import com.dalbetec.push.GCMIntentService;
import com.dalbetec.push.GCMManager;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 15: GCM registration, messages and the push server's setDevice. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

	/**
	 * The tests send this one action both to register, with a registration_id extra, and to
	 * unregister, with an unregistered extra.
	 */
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Broadcasts a GCM intent as the GCM service does; the manifest's receiver starts the app's
	 * GCM service, which the run then runs with that intent, as the host would.
	 */
	private void deliver(Intent intent) {
		app.sendBroadcast(intent.addCategory("com.dalbetec.activity"));
		// The receiver runs on the main looper, so the looper is idled before the started service
		// is read; otherwise no service intent would be queued yet and started would be null.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so the IntentService is built from
		// the captured intent and its handler is called directly on the test thread.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	@Test
	public void registrationPostsTokenAndMarksDeviceRegisteredUnregistrationClearsIt() {
		// The server keys tokens by this device id, so setting ANDROID_ID fixes the key that is
		// read back below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
		deliver(new Intent(REGISTRATION).putExtra("registration_id", "token-42"));
		assertEquals("token-42", server.getPushTokens().get("device-42"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		deliver(new Intent(REGISTRATION).putExtra("unregistered", "YOUR_GCM_SENDER_ID"));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void receivedMessageIsPostedAsNotificationWithItsText() {
		// The message extra holds JSON whose m value becomes the notification text, while the
		// title is expected to be the fixed "Safar" rather than anything from the payload.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", "{\"m\":\"Djerba : -20 % ce week-end\"}"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals("Djerba : -20 % ce week-end", shadowOf(all.get(0)).getContentText().toString());
		assertEquals("Safar", shadowOf(all.get(0)).getContentTitle().toString());
	}

	@Test
	public void wsGcmSendsUidAndTokenToSetDeviceAndReturnsItsReply() throws Exception {
		assertEquals("OK uid-7", new ClientGCM().wSGCM("uid-7", "token-7"));
		List<Map<String, Object>> all = server.getPushRegistrations();
		// setDevice calls are recorded in a list that earlier calls also fill, so only the last
		// entry is checked.
		Map<String, Object> last = all.get(all.size() - 1);
		assertEquals("setDevice", last.get("source"));
		assertEquals("uid-7", last.get("uid"));
		assertEquals("token-7", last.get("token"));
	}

	@Test
	public void registerFailsWithoutUidOrOnRefusedTokenAndLeavesTheFlag() {
		// Comparing the count before and after shows that a null uid is refused before any request
		// reaches the server.
		int before = server.getPushRegistrations().size();
		assertFalse(GCMManager.register(app, null, "token-x", 1));
		assertEquals(before, server.getPushRegistrations().size());

		// No token: the token endpoint answers ERROR.
		assertFalse(GCMManager.register(app, "device-x", null, 1));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}
}
