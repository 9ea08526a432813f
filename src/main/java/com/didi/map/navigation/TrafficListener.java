/*
 * Lets a traffic receiver keep the older names: it implements onTrafficUpdate and
 * onSegmentsUpdate.
 */
package com.didi.map.navigation;

import java.util.ArrayList;

import rttradio.Segment;

/** Receives the traffic a TrafficRefresher fetched: the older controller's names for TrafficCallback. */
public interface TrafficListener extends TrafficCallback {
	void onTrafficUpdate(String routeId, ArrayList<PassPoint> trafficStatus);

	void onSegmentsUpdate(String routeId, int lastSectionIndex, ArrayList<Segment> segments);

	/**
	 * TrafficUpdater calls the TrafficCallback methods. These defaults forward each call, with the
	 * same arguments, to the older-named method.
	 */
	@Override
	default void onTrafficStatus(String routeId, ArrayList<PassPoint> trafficStatus) {
		onTrafficUpdate(routeId, trafficStatus);
	}

	@Override
	default void onTrafficSegments(String routeId, int lastSectionIndex, ArrayList<Segment> segments) {
		onSegmentsUpdate(routeId, lastSectionIndex, segments);
	}
}
