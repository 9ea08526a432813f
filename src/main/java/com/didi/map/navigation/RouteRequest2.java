package com.didi.map.navigation;

import com.didi.map.navigation.model.DiffPoints;
import com.didi.map.navigation.model.TrafficItem;

import java.util.ArrayList;
import java.util.List;

/** A passenger-side route answer: the route id and time, its points and their traffic. */
public class RouteRequest2 {
	protected long routeId;
	protected int time;
	protected DiffPoints pointsData;
	protected List<TrafficItem> trafficItems = new ArrayList<TrafficItem>();

	public long getRouteId() {
		return routeId;
	}

	/** Minutes. */
	public int getTime() {
		return time;
	}

	public DiffPoints getPointsData() {
		return pointsData;
	}

	public List<TrafficItem> getTrafficItems() {
		return trafficItems;
	}
}
