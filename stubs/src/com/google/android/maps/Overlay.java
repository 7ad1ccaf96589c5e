// Stand-in for Google Maps v1's Overlay: a layer the stand-in MapView draws (shadow pass, then
// normal pass) and offers taps to.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap on the map at point; true when this layer used it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
