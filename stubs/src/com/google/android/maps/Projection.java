// Stand-in for Google Maps v1's Projection: a plain linear (equirectangular) mapping between
// microdegrees and the map view's pixels, centred on the map centre, 256 pixels for the whole
// world at zoom 0 and twice as many at each further level. No real map projection.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private final MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	private double pixelsPerDegree() {
		return 256.0 * Math.pow(2, mMapView.getZoomLevel()) / 360.0;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		GeoPoint centre = mMapView.getMapCenter();
		double scale = pixelsPerDegree();
		out.x = (int) Math.round(mMapView.getWidth() / 2.0
				+ (in.getLongitudeE6() - centre.getLongitudeE6()) / 1E6 * scale);
		out.y = (int) Math.round(mMapView.getHeight() / 2.0
				- (in.getLatitudeE6() - centre.getLatitudeE6()) / 1E6 * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint centre = mMapView.getMapCenter();
		double scale = pixelsPerDegree();
		double lon = centre.getLongitudeE6() / 1E6 + (x - mMapView.getWidth() / 2.0) / scale;
		double lat = centre.getLatitudeE6() / 1E6 - (y - mMapView.getHeight() / 2.0) / scale;
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}
}
