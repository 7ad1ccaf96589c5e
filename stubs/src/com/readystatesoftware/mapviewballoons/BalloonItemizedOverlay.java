// Stand-in for android-mapviewballoons' BalloonItemizedOverlay: tapping an item shows a small
// balloon (the item's title and snippet) on the MapView just below the point; tapping the balloon
// calls onBalloonTap(index, item). One balloon per overlay, moved to the last tapped item.
// For runs and tests: tapItem(index) (from ItemizedOverlay) shows the balloon of item index, and
// getBalloonView() returns it (null before any tap); performClick() on it taps the balloon.
package com.readystatesoftware.mapviewballoons;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final MapView mMapView;
	private LinearLayout mBalloon;
	private TextView mTitle;
	private TextView mSnippet;
	private int mBalloonIndex;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		mMapView = mapView;
	}

	/** Called when the balloon of item index is tapped; true when handled. */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	@Override
	protected final boolean onTap(int index) {
		Item item = getItem(index);
		if (mBalloon == null)
			createBalloon();
		mBalloonIndex = index;
		mTitle.setText(item.getTitle());
		mSnippet.setText(item.getSnippet());
		mSnippet.setVisibility(item.getSnippet() == null || item.getSnippet().length() == 0
				? View.GONE : View.VISIBLE);
		Point p = mMapView.getProjection().toPixels(item.getPoint(), null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = Math.max(0, p.x - 20);
		lp.topMargin = Math.max(0, p.y + 4);
		// Once shown, the balloon stays until another item is tapped; this stub has no
		// hideBalloon, unlike the library.
		if (mBalloon.getParent() == null)
			mMapView.addView(mBalloon, lp);
		else
			mBalloon.setLayoutParams(lp);
		return true;
	}

	private void createBalloon() {
		mBalloon = new LinearLayout(mMapView.getContext());
		mBalloon.setOrientation(LinearLayout.VERTICAL);
		mBalloon.setBackgroundColor(Color.WHITE);
		mBalloon.setPadding(10, 6, 10, 6);
		mTitle = new TextView(mMapView.getContext());
		mTitle.setTextColor(Color.BLACK);
		mSnippet = new TextView(mMapView.getContext());
		mSnippet.setTextColor(Color.DKGRAY);
		mBalloon.addView(mTitle);
		mBalloon.addView(mSnippet);
		mBalloon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBalloonTap(mBalloonIndex, getItem(mBalloonIndex));
			}
		});
	}

	/** The balloon shown by the last item tap, or null before any tap. */
	public View getBalloonView() {
		return mBalloon;
	}
}
