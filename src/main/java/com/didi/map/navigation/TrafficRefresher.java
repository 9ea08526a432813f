package com.didi.map.navigation;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.ArrayList;

import rttradio.Segment;

/** The older controller's traffic refresh: a TrafficUpdater over its data source and listener. */
public class TrafficRefresher {
	private final TrafficUpdater updater = new TrafficUpdater();

	public void start(final NaviDataSource source, final TrafficListener listener) {
		updater.start(new RouteDataProvider() {
			@Override
			public Route getRoute() {
				return source.getRoute();
			}

			@Override
			public int getPrePointIndex() {
				return source.getPrePointIndex();
			}

			@Override
			public int getSegmentIndex() {
				return source.getSegmentIndex();
			}

			@Override
			public String getDeviceId() {
				return source.getTag();
			}

			@Override
			public GeoPoint getAttachedPoint() {
				return source.getAttachedPoint();
			}

			@Override
			public long getTimestamp() {
				return source.getTimestamp();
			}

			@Override
			public NetRequester getNetRequester() {
				return source.getNetRequester();
			}
		}, new TrafficCallback() {
			@Override
			public void onTrafficStatus(String routeId, ArrayList<PassPoint> trafficStatus) {
				listener.onTrafficUpdate(routeId, trafficStatus);
			}

			@Override
			public void onTrafficSegments(String routeId, int lastSectionIndex, ArrayList<Segment> segments) {
				listener.onSegmentsUpdate(routeId, lastSectionIndex, segments);
			}
		});
	}

	public void stop() {
		updater.stop();
	}
}
