package com.didi.map.navigation;

/** The older controller's name for a TrafficUpdater (started with its NaviDataSource and TrafficListener). */
public class TrafficRefresher extends TrafficUpdater {
}
