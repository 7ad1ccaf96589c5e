/*
 * Keeps a single map marker: addPoint replaces the stored point and calls populate, which makes
 * ItemizedOverlay read size and build each item through createItem.
 */
package com.dalbetec.googlemaps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class MyOverlay extends ItemizedOverlay<OverlayItem> {
	ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();

	public MyOverlay(Drawable defaultMarker) {
		// boundCenterBottom anchors the marker's bottom centre on the point.
		super(boundCenterBottom(defaultMarker));

	}

	@Override
	protected OverlayItem createItem(int i) {
		GeoPoint point = points.get(i);
		return new OverlayItem(point, "titre", "description");

	}

	@Override
	public int size() {
		return points.size();
	}

	/** Ajout d'un marker dans les points **/
	public void addPoint(GeoPoint p) {
		// Clearing first keeps at most one marker, so each call moves it.
		points.clear();
		points.add(p);
		populate();
	}
	
}
