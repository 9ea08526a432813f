package com.didi.map.navigation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.map.ama.route.data.Route;

import java.util.ArrayList;

import rttradio.Segment;

/**
 * Refreshes the traffic of the route being driven every interval seconds while started. No traffic
 * service is configured, so the stretch still ahead (from the car's route point to the end) is
 * reported with unknown status (0), and each route leg as one segment.
 */
public class TrafficUpdater {
	private static final int DEFAULT_INTERVAL = 60;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int intervalSeconds = DEFAULT_INTERVAL;
	private RouteDataProvider provider;
	private TrafficCallback callback;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			update();
			handler.postDelayed(this, intervalSeconds * 1000L);
		}
	};

	public void setInterval(int seconds) {
		if (seconds > 0) {
			intervalSeconds = seconds;
		}
	}

	public void start(RouteDataProvider provider, TrafficCallback callback) {
		this.provider = provider;
		this.callback = callback;
		handler.removeCallbacks(tick);
		running = true;
		handler.post(tick);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	private void update() {
		Route route = provider == null ? null : provider.getRoute();
		if (route == null || callback == null || route.points.size() < 2) {
			return;
		}
		int last = route.points.size() - 1;
		int from = Math.max(0, Math.min(provider.getPrePointIndex(), last));
		ArrayList<PassPoint> stretches = new ArrayList<PassPoint>();
		stretches.add(new PassPoint(from, last, 0));
		callback.onTrafficStatus(route.getRouteId(), stretches);

		ArrayList<Segment> segments = new ArrayList<Segment>();
		int legSeconds = last == 0 ? 0 : route.time * 60 / last;
		for (int i = 0; i < last; i++) {
			Segment s = new Segment();
			s.startIndex = i;
			s.endIndex = i + 1;
			s.trafficTime = legSeconds;
			segments.add(s);
		}
		callback.onTrafficSegments(route.getRouteId(), provider.getSegmentIndex(), segments);
	}
}
