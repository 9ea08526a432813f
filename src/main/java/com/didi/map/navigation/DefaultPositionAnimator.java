/*
 * Moves a map marker from where it is to a target position and rotation by posting timed steps on
 * the main-thread handler. A generation counter makes each new call cancel the steps still queued
 * from the previous call.
 */
package com.didi.map.navigation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/** Glides a marker to a new position and angle in STEPS steps over DURATION ms. */
public class DefaultPositionAnimator {
	private static final int DURATION = 1000;
	private static final int STEPS = 10;

	private final Marker marker;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int generation;

	public DefaultPositionAnimator(Marker marker) {
		this.marker = marker;
	}

	public void animateTo(final LatLng target, final float angle) {
		if (marker == null || target == null) {
			return;
		}
		final LatLng from = marker.getPosition();
		final float fromAngle = marker.getRotateAngle();
		// Raising the generation makes steps queued by an earlier call return without drawing.
		final int run = ++generation;
		// A marker that has no position yet jumps straight to the target.
		if (from == null) {
			marker.setPosition(target);
			marker.setRotateAngle(angle);
			return;
		}
		for (int i = 1; i <= STEPS; i++) {
			// t runs 0.1, 0.2 … 1.0 and the steps are posted at 100, 200 … 1000 ms, so the last
			// step lands exactly on the target.
			final float t = i / (float) STEPS;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (run != generation) {
						return;
					}
					marker.setPosition(new LatLng(from.latitude + (target.latitude - from.latitude) * t,
							from.longitude + (target.longitude - from.longitude) * t));
					// Shortest signed turn, in the range [-180, 180): from 350 to 10, -340 % 360 =
					// -340, plus 540 = 200, % 360 = 200, minus 180 = 20, so the marker turns 20°
					// forward, not 340° back.
					float turn = ((angle - fromAngle) % 360 + 540) % 360 - 180;
					marker.setRotateAngle(fromAngle + turn * t);
				}
			}, (long) (DURATION * t));
		}
	}
}
