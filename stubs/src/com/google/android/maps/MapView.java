// Stand-in for Google Maps v1's MapView: no tiles, a plain background on which the overlays draw
// through a linear Projection. Keeps the centre and zoom set through its MapController. A tap
// (touch down and up without moving) is offered to the overlays, topmost first. Child views
// (balloons) are drawn over the overlays.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private final MapController mController = new MapController(this);
	private final Projection mProjection = new Projection(this);
	GeoPoint mCenter = new GeoPoint(0, 0);
	int mZoom = 1;
	private boolean mSatellite;
	private boolean mBuiltInZoomControls;
	private float mDownX, mDownY;

	public MapView(Context context, AttributeSet attrs) {
		// The apiKey attribute is not read and the context need not be a MapActivity, unlike the
		// Maps library's MapView.
		super(context, attrs);
		setWillNotDraw(false);
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public MapController getController() {
		return mController;
	}

	public Projection getProjection() {
		return mProjection;
	}

	public GeoPoint getMapCenter() {
		return mCenter;
	}

	public int getZoomLevel() {
		return mZoom;
	}

	public void setBuiltInZoomControls(boolean on) {
		// Only recorded; no zoom controls appear, unlike the Maps library.
		mBuiltInZoomControls = on;
	}

	public void setSatellite(boolean on) {
		mSatellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return mSatellite;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// satellite mode only changes the plain background
		canvas.drawColor(mSatellite ? Color.rgb(0x4A, 0x5D, 0x3F) : Color.rgb(0xE8, 0xE4, 0xD8));
		List<Overlay> overlays = new ArrayList<Overlay>(mOverlays);
		for (Overlay overlay : overlays)
			overlay.draw(canvas, this, true);
		for (Overlay overlay : overlays)
			overlay.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dragging doesn't move the map here, unlike the Maps library's MapView.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
				GeoPoint point = mProjection.fromPixels((int) event.getX(), (int) event.getY());
				List<Overlay> overlays = new ArrayList<Overlay>(mOverlays);
				for (int i = overlays.size() - 1; i >= 0; i--)
					if (overlays.get(i).onTap(point, this))
						break;
				performClick();
			}
			return true;
		default:
			return true;
		}
	}
}
