package com.didi.map.navigation;

import java.util.ArrayList;

import rttradio.Segment;

/** Receives the traffic a TrafficUpdater fetched for a route. */
public interface TrafficCallback {
	void onTrafficStatus(String routeId, ArrayList<PassPoint> trafficStatus);

	void onTrafficSegments(String routeId, int lastSectionIndex, ArrayList<Segment> segments);
}
