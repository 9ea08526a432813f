package com.didi.map.navigation;

import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;

/**
 * Receives the car's matched position. The navigation manager reports under the names
 * onCarPositionChanged/onAttachedPointChanged, which pass on to the overlay's onUpdateMapView and
 * onPointAttached.
 */
public interface AttachedPointListener {
	void onPointAttached(AttachedPoint attachedPoint);

	void onUpdateMapView(AttachedPoint attachedPoint, EventPoint eventPoint, boolean animate);

	default void onAttachedPointChanged(AttachedPoint attachedPoint) {
		onPointAttached(attachedPoint);
	}

	default void onCarPositionChanged(AttachedPoint attachedPoint, EventPoint eventPoint, boolean animate) {
		onUpdateMapView(attachedPoint, eventPoint, animate);
	}
}
