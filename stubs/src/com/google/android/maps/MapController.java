// Stand-in for Google Maps v1's MapController: moves the stand-in MapView's centre and zoom at
// once (no animation).
package com.google.android.maps;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mMapView.mCenter = point;
		mMapView.invalidate();
	}

	/**
	 * The level is not clamped here, unlike the Maps library's setZoom, which keeps it in range.
	 */
	public void setZoom(int zoomLevel) {
		mMapView.mZoom = zoomLevel;
		mMapView.invalidate();
	}
}
