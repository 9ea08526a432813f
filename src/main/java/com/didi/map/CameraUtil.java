/*
 * Static helpers that animate a Tencent map camera, either to fit the bounds of two or more points
 * or to centre a point at a zoom level. Every point-based helper builds a LatLngBounds and passes
 * it to animateToBoundsWithPadding, so all fit animations share one duration and one padding path.
 */
package com.didi.map;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

import java.util.List;

public class CameraUtil {

	private static final String ZOOM_SPAN_TAG = "zoomSpan";

	/**
	 * Camera animation length in milliseconds, used by both the bounds animations and the zoom
	 * animation.
	 */
	private static final int ANIMATION_DURATION = 700;

	public static void animateToTwoPoints(TencentMap map, LatLng start,
			LatLng endPoint) {
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		boundsBuilder.include(start);
		boundsBuilder.include(endPoint);

		animateToBounds(map, boundsBuilder.build());
	}

	public static void animateToBounds(TencentMap map, LatLngBounds bounds) {
		animateToBoundsWithPadding(map, bounds, 0, 0, 0, 0);
	}

	public static void animateToBoundsWithPadding(TencentMap map,
			LatLngBounds bounds, int padding_left, int padding_right,
			int padding_top, int padding_bottom) {
		// The factory takes its padding as left, top, right, bottom, while these helpers take
		// left, right, top, bottom, so the middle two arguments are swapped here.
		map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
				padding_left, padding_top, padding_right, padding_bottom),
				ANIMATION_DURATION, null);
	}

	public static void animateToTwoPointsWithPadding(TencentMap map,
			LatLng start, LatLng end, int padding_left, int padding_right,
			int padding_top, int padding_bottom) {
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		boundsBuilder.include(start);
		boundsBuilder.include(end);

		animateToBoundsWithPadding(map, boundsBuilder.build(), padding_left,
				padding_right, padding_top, padding_bottom);
	}

	public static void animateToPointsWithPadding(TencentMap map,
			int padding_left, int padding_right, int padding_top,
			int padding_bottom, List<LatLng> points) {
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		// A null list just skips the loop, and the bounds are still built from the empty builder.
		if (points != null) {
			for (LatLng point : points) {
				boundsBuilder.include(point);
			}
		}

		animateToBoundsWithPadding(map, boundsBuilder.build(), padding_left,
				padding_right, padding_top, padding_bottom);
	}

	public static void animateToZoom(MapContainerView view, LatLng latLng,
			int zoom) {
		// Reaches the map through the container view, with the int zoom passed straight through as
		// the level.
		view.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), ANIMATION_DURATION, null);
	}
}
