package com.didi.map.navigation;

import java.util.ArrayList;

import rttradio.Segment;

/** Receives the traffic a TrafficRefresher fetched (the older controller's TrafficCallback). */
public interface TrafficListener {
	void onTrafficUpdate(String routeId, ArrayList<PassPoint> trafficStatus);

	void onSegmentsUpdate(String routeId, int lastSectionIndex, ArrayList<Segment> segments);
}
