package com.didi.map.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;

/**
 * Told where the car is: the marker drawn after a route point (onCarUpdated, from the car
 * animators) and the matched positions a navigation controller reports. Each is a no-op until
 * overridden.
 */
public interface CarPositionListener {
	default void onCarUpdated(int preIndex, LatLng position) {
	}

	default void onCarPositionUpdate(AttachedPoint attachedPoint, EventPoint eventPoint, boolean animate) {
	}

	default void onAttachedPointUpdate(AttachedPoint attachedPoint) {
	}
}
