package com.dalbetec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import agencystub.StubAgencyServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared set-up of the tests: one stub agency server for the whole run, with the JVM's HTTP proxy
 * pointed at it so that every host the app names reaches it, and a wait that lets the app's own
 * threads finish their network work while the paused main looper runs what they post.
 */
public abstract class AppTest {

	protected static StubAgencyServer server;

	/** The URI of the last request that served() answered. */
	protected static String lastRequest;

	static {
		try {
			server = StubAgencyServer.start(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
	}

	/** Runs the call with the JVM's proxy pointed at the port, then back at the stub server. */
	public static <T> T through(int port, Supplier<T> call) {
		System.setProperty("http.proxyPort", "" + port);
		try {
			return call.get();
		} finally {
			System.setProperty("http.proxyPort", "" + server.getPort());
		}
	}

	/** Runs the action with the proxy on a port that nothing listens on, so the app's requests fail. */
	public static void withServerDown(Runnable action) {
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		through(closed, () -> {
			action.run();
			return null;
		});
	}

	/**
	 * Runs the call against a server of this test that answers every request with that body and
	 * keeps the last request's URI in lastRequest.
	 */
	public static <T> T served(String body, Supplier<T> call) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			lastRequest = ex.getRequestURI().toString();
			ex.getRequestBody().readAllBytes();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		s.start();
		try {
			return through(s.getAddress().getPort(), call);
		} finally {
			s.stop(0);
		}
	}

	/**
	 * Enables every provider and gives all but the first enabled one this last known location (none
	 * when lat is null), so the apps' lookups must go past a provider without a fix.
	 */
	public static void locateAt(Double lat, Double lon) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders())
			shadowOf(lm).setProviderEnabled(provider, true);
		String first = lm.getProviders(true).get(0);
		for (String provider : lm.getAllProviders()) {
			Location location = null;
			if (lat != null && !provider.equals(first)) {
				location = new Location(provider);
				location.setLatitude(lat);
				location.setLongitude(lon);
			}
			shadowOf(lm).setLastKnownLocation(provider, location);
		}
	}

	/** A screen destroyed (as on rotation) while it loads closes its loading dialog with it. */
	public static void destroyWhileLoading(Class<? extends Activity> screen) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		controller.destroy();
		assertFalse(loading.isShowing());
	}

	/** The text of the TextView with that id in the activity. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with that id in the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
