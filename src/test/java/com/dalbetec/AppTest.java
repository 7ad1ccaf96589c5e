package com.dalbetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import agencystub.StubAgencyServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Shared set-up of the tests: one stub agency server for the whole run, with the JVM's HTTP proxy
 * pointed at it so that every host the app names reaches it, and a wait that lets the app's own
 * threads finish their network work while the paused main looper runs what they post.
 */
public abstract class AppTest {

	protected static StubAgencyServer server;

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
