// Stand-in for Google Maps v1's ItemizedOverlay: draws a marker for each item and turns a tap on a
// marker into onTap(index). populate() reads size() and createItem() again.
// For runs and tests: public tapItem(int index) taps item index directly (same as touching its
// marker); onTap(GeoPoint, MapView) finds the marker under a point.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** Size used for a marker drawable that has no size of its own. */
	private static final int DEFAULT_MARKER_SIZE = 32;

	private final Drawable mDefaultMarker;
	private List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		mDefaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Rebuilds the item list from createItem(0) .. createItem(size() - 1). */
	protected final void populate() {
		List<Item> items = new ArrayList<Item>();
		int n = size();
		for (int i = 0; i < n; i++)
			items.add(createItem(i));
		mItems = items;
	}

	public Item getItem(int position) {
		return mItems.get(position);
	}

	private static int width(Drawable d) {
		return d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : DEFAULT_MARKER_SIZE;
	}

	private static int height(Drawable d) {
		return d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : DEFAULT_MARKER_SIZE;
	}

	/** Anchors the marker at its centre. */
	protected static Drawable boundCenter(Drawable d) {
		int w = width(d), h = height(d);
		d.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return d;
	}

	/** Anchors the marker at the middle of its bottom edge. */
	protected static Drawable boundCenterBottom(Drawable d) {
		int w = width(d), h = height(d);
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// No shadow is drawn, unlike the Maps library, which draws a shadow of each marker in the
		// shadow pass.
		if (shadow || mDefaultMarker == null)
			return;
		Point p = new Point();
		for (Item item : mItems) {
			mapView.getProjection().toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			// Always the default marker; the library draws an item's own marker when it has one.
			mDefaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	/** Taps the marker under point, the last drawn (topmost) first. */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		if (mDefaultMarker == null)
			return false;
		Point tap = mapView.getProjection().toPixels(point, null);
		Point p = new Point();
		List<Item> items = mItems;
		for (int i = items.size() - 1; i >= 0; i--) {
			mapView.getProjection().toPixels(items.get(i).getPoint(), p);
			Rect r = new Rect(mDefaultMarker.getBounds());
			r.offset(p.x, p.y);
			if (r.contains(tap.x, tap.y))
				return onTap(i);
		}
		return false;
	}

	/** Called when item index is tapped; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Taps item index, as a touch on its marker would. */
	public boolean tapItem(int index) {
		return onTap(index);
	}
}
