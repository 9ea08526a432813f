package com.didi.map.navigation;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;

/** What a traffic refresh needs from the older controller (its RouteDataProvider). */
public interface NaviDataSource {
	Route getRoute();

	int getPrePointIndex();

	int getSegmentIndex();

	GeoPoint getAttachedPoint();

	long getTimestamp();

	NetRequester getNetRequester();

	String getAppKey();

	String getTag();
}
