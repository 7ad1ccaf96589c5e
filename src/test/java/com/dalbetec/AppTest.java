package com.dalbetec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import agencystub.StubAgencyServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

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
