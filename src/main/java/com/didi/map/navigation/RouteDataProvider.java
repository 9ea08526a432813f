package com.didi.map.navigation;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;

/** What a traffic update needs from its navigation: the route, the car's place on it, and network access. */
public interface RouteDataProvider {
	Route getRoute();

	int getPrePointIndex();

	int getSegmentIndex();

	String getDeviceId();

	GeoPoint getAttachedPoint();

	long getTimestamp();

	NetRequester getNetRequester();
}
