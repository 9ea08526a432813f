package com.didi.map.navigation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the car marker along the route: from where it is, through the route points it passes, to
 * the new matched position, over the set duration; each step is reported to the position listener.
 */
public class CarAnimator {
	private static final int FRAME_MS = 40;

	private final Marker marker;
	private final CarPositionListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<LatLng> routePoints = new ArrayList<LatLng>();
	private int duration = 1000;
	private int currentIndex = -1;
	private int generation;

	public CarAnimator(Marker marker, CarPositionListener listener) {
		this.marker = marker;
		this.listener = listener;
	}

	public void setRoute(Route route) {
		routePoints = new ArrayList<LatLng>();
		if (route != null && route.points != null) {
			for (GeoPoint p : route.points) {
				routePoints.add(new LatLng(p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6));
			}
		}
		currentIndex = -1;
	}

	public void setDuration(int duration) {
		if (duration > 0) {
			this.duration = duration;
		}
	}

	/** index: the route point before position. */
	public void animateTo(int index, LatLng position, float direction, boolean animate) {
		if (marker == null || position == null) {
			return;
		}
		final int run = ++generation;
		LatLng from = marker.getPosition();
		if (!animate || from == null || currentIndex < 0 || index < currentIndex) {
			place(index, position, direction);
			return;
		}
		// The path: where the marker is, the route points passed since, the new position.
		final List<LatLng> path = new ArrayList<LatLng>();
		final List<Integer> indices = new ArrayList<Integer>();
		path.add(from);
		indices.add(currentIndex);
		for (int i = currentIndex + 1; i <= index && i < routePoints.size(); i++) {
			path.add(routePoints.get(i));
			indices.add(i);
		}
		path.add(position);
		indices.add(index);
		final int frames = Math.max(1, duration / FRAME_MS);
		final float endDirection = direction;
		for (int f = 1; f <= frames; f++) {
			final float t = f / (float) frames;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (run != generation) {
						return;
					}
					float along = t * (path.size() - 1);
					int leg = Math.min((int) along, path.size() - 2);
					float u = along - leg;
					LatLng a = path.get(leg);
					LatLng b = path.get(leg + 1);
					LatLng p = new LatLng(a.latitude + (b.latitude - a.latitude) * u,
							a.longitude + (b.longitude - a.longitude) * u);
					place(t >= 1f ? indices.get(indices.size() - 1) : indices.get(leg), p,
							t >= 1f ? endDirection : marker.getRotateAngle());
				}
			}, (long) f * FRAME_MS);
		}
	}

	private void place(int index, LatLng position, float direction) {
		currentIndex = index;
		marker.setPosition(position);
		marker.setRotateAngle(direction);
		if (listener != null) {
			listener.onCarUpdated(index, position);
		}
	}

	/** The route point the marker is taken to be after (the next animation starts from it). */
	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public void release() {
		generation++;
		handler.removeCallbacksAndMessages(null);
	}
}
