package com.didi.map.navigation;

/** The older overlay's distance helpers: GeoMath. */
public final class GeoUtils {
	private GeoUtils() {
	}

	public static void computeDistanceAndBearing(double startLat, double startLng, double endLat, double endLng,
			float[] results) {
		GeoMath.distanceBetween(startLat, startLng, endLat, endLng, results);
	}

	public static double distanceBetween(double startLat, double startLng, double endLat, double endLng) {
		return GeoMath.distance(startLat, startLng, endLat, endLng);
	}
}
