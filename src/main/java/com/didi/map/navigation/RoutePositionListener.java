/*
 * Lets a CarPositionListener keep the older method names: an implementer writes onUpdateMapView
 * and onAttachedPointUpdated, and the two CarPositionListener methods forward to them.
 */
package com.didi.map.navigation;

import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;

/**
 * The older overlay's position listener: the controller's onCarPositionUpdate/onAttachedPointUpdate
 * reach it as onUpdateMapView/onAttachedPointUpdated.
 */
public interface RoutePositionListener extends CarPositionListener {
	void onAttachedPointUpdated(AttachedPoint attachedPoint);

	void onUpdateMapView(AttachedPoint attachedPoint, EventPoint eventPoint, boolean animate);

	/**
	 * The arguments pass through unchanged, animate included.
	 */
	@Override
	default void onCarPositionUpdate(AttachedPoint attachedPoint, EventPoint eventPoint, boolean animate) {
		onUpdateMapView(attachedPoint, eventPoint, animate);
	}

	@Override
	default void onAttachedPointUpdate(AttachedPoint attachedPoint) {
		onAttachedPointUpdated(attachedPoint);
	}
}
