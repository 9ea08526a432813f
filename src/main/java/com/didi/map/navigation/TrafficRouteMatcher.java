package com.didi.map.navigation;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.ArrayList;

/** The older controller's traffic matching: TrafficSmoother's result under its own names. */
public class TrafficRouteMatcher {
	private final TrafficSmoother smoother = new TrafficSmoother();

	public static class MatchResult {
		public String routeId;
		public ArrayList<GeoPoint> points;
		/** Traffic status of each leg of points. */
		public ArrayList<Integer> trafficData;
	}

	public MatchResult match(Route route, ArrayList<PassPoint> stretches) {
		TrafficSmoother.SmoothResult smoothed = smoother.smooth(route, stretches);
		if (smoothed == null) {
			return null;
		}
		MatchResult result = new MatchResult();
		result.routeId = smoothed.routeId;
		result.points = smoothed.points;
		result.trafficData = smoothed.traffic;
		return result;
	}

	public int mapPointIndex(int index) {
		return smoother.mapPointIndex(index);
	}
}
