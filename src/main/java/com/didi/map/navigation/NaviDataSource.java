package com.didi.map.navigation;

/** What a traffic refresh needs from the older controller: a RouteDataProvider whose tag is its device id. */
public interface NaviDataSource extends RouteDataProvider {
	String getAppKey();

	String getTag();

	@Override
	default String getDeviceId() {
		return getTag();
	}
}
