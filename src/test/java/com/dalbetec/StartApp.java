/*
 * Follows the app from the splash activity to the home screen. It captures the intent the splash
 * starts and builds AccueilSafarActivity from that intent, so the intent's extras carry over. Each
 * promoted hotel row is then built through the list's adapter and printed with its name and price.
 */
package com.dalbetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetec.activity.AccueilSafarActivity;
import com.dalbetec.activity.R;
import com.dalbetec.activity.SplashSafar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: does the host's part only. It starts the stub agency server (AppTest),
 * launches the launcher activity SplashSafar as Android would, opens the activity it starts, and
 * prints what the home screen shows. Run by the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

	@Test
	public void start() {
		System.out.println("Stub agency server on port " + server.getPort());
		Activity splash = Robolectric.buildActivity(SplashSafar.class).setup().get();
		// The home screen is looked for only once the splash is finishing, since reading the
		// started activity earlier could find none yet.
		await(() -> splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		// If the splash finished without starting anything, the run reports it and stops instead
		// of failing on a null intent.
		if (next == null) {
			System.out.println("The splash closed without opening the home screen.");
			return;
		}
		Activity home = Robolectric.buildActivity(AccueilSafarActivity.class, next).setup().get();
		System.out.println("Home screen: " + home.getClass().getSimpleName() + " — promoted hotels:");
		ListAdapter adapter = ((ListView) home.findViewById(R.id.listPromos)).getAdapter();
		// A null adapter, as when the home list never loaded, prints no rows at all.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			TextView prix = (TextView) row.findViewById(R.id.txtPrix);
			// A visible txtPrix holds the plain price; otherwise the row is a promotion, printed
			// as the promo price followed by the old price in parentheses.
			String price = prix.getVisibility() == View.VISIBLE ? prix.getText().toString()
					: ((TextView) row.findViewById(R.id.txtPrixPromo1)).getText() + " (au lieu de "
							+ ((TextView) row.findViewById(R.id.txtPrixPromo2)).getText() + ")";
			// A price text may span lines, so newlines become spaces to keep one hotel per output
			// line.
			System.out.println("  " + ((TextView) row.findViewById(R.id.nom)).getText() + " — "
					+ price.replace('\n', ' '));
		}
	}
}
