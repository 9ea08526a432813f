package com.didi.map.navigation;

import android.location.Location;

/** Distances and bearings between coordinates (WGS-84, as android.location.Location works them out). */
public final class GeoMath {
	private GeoMath() {
	}

	/** results[0] = distance in meters; results[1] (when there is room) = initial bearing in degrees. */
	public static void distanceBetween(double startLat, double startLng, double endLat, double endLng, float[] results) {
		Location.distanceBetween(startLat, startLng, endLat, endLng, results);
	}

	public static double distance(double startLat, double startLng, double endLat, double endLng) {
		float[] results = new float[1];
		Location.distanceBetween(startLat, startLng, endLat, endLng, results);
		return results[0];
	}
}
