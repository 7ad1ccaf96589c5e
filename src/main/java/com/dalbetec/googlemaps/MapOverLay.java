/*
 * Turns a Road's route into map points once, in the constructor, then redraws them as one stroked
 * path on every pass that is not a shadow pass. Each point is projected to screen pixels at draw
 * time, so the line follows panning and zooming. Colour and width come from the road, with
 * defaults when they are unset.
 */
package com.dalbetec.googlemaps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;

/**
 * Draws the route of a Road as a line. Each entry of Road.mRoute is a pair in KML coordinate
 * order: [0] longitude, [1] latitude, in degrees. Entries with fewer than two values are skipped.
 * The road may be null, which draws nothing.
 */
public class MapOverLay extends Overlay {
	private Road mRoad;
	private ArrayList<GeoPoint> mPoints = new ArrayList<GeoPoint>();

	public MapOverLay(Road road, MapView mv) {
		mRoad = road;
		if (road != null && road.mRoute != null) {
			for (double[] pair : road.mRoute) {
				if (pair == null || pair.length < 2)
					continue;
				// GeoPoint takes microdegrees with latitude first, so the pair {10.5, 36.25}
				// becomes GeoPoint(36250000, 10500000); the int cast truncates any finer fraction.
				mPoints.add(new GeoPoint((int) (pair[1] * 1E6), (int) (pair[0] * 1E6)));
			}
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mv, boolean shadow) {
		super.draw(canvas, mv, shadow);
		// Fewer than two points cannot form a line. This also keeps a null road from being read
		// below, since a null road leaves mPoints empty.
		if (shadow || mPoints.size() < 2)
			return;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// a road without colour or width gets a visible default
		paint.setColor(mRoad.mColor != 0 ? mRoad.mColor : Color.BLUE);
		paint.setStrokeWidth(mRoad.mWidth > 0 ? mRoad.mWidth : 4);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		Point p = new Point();
		for (int i = 0; i < mPoints.size(); i++) {
			mv.getProjection().toPixels(mPoints.get(i), p);
			if (i == 0)
				path.moveTo(p.x, p.y);
			else
				path.lineTo(p.x, p.y);
		}
		canvas.drawPath(path, paint);
	}
}
