package com.didi.map.navigation;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.ArrayList;

/**
 * Turns the traffic stretches of a route (PassPoints between route point indices) into one traffic
 * status per leg of the route line, for drawing the line in traffic colours. The line keeps the
 * route's own points, so point indices map onto themselves.
 */
public class TrafficSmoother {

	public static class SmoothResult {
		public String routeId;
		/** The line's points. */
		public ArrayList<GeoPoint> points;
		/** Traffic status of each leg: traffic.get(i) is the status from points i to i+1. */
		public ArrayList<Integer> traffic;
	}

	/** Null for a route without points. Legs no stretch covers have status 0 (unknown). */
	public SmoothResult smooth(Route route, ArrayList<PassPoint> stretches) {
		if (route == null || route.points == null || route.points.size() < 2) {
			return null;
		}
		SmoothResult result = new SmoothResult();
		result.routeId = route.getRouteId();
		result.points = new ArrayList<GeoPoint>(route.points);
		int legs = route.points.size() - 1;
		result.traffic = new ArrayList<Integer>(legs);
		for (int i = 0; i < legs; i++) {
			result.traffic.add(0);
		}
		if (stretches != null) {
			for (PassPoint p : stretches) {
				if (p == null) {
					continue;
				}
				for (int i = Math.max(0, p.startIndex); i < Math.min(legs, p.endIndex); i++) {
					result.traffic.set(i, p.status);
				}
			}
		}
		return result;
	}

	public int mapPointIndex(int index) {
		return index;
	}
}
