/*
 * TencentMapGestureListener whose callbacks do nothing and all return false. Subclasses override
 * only the gestures they need, and MapContainerView uses this type for its swappable delegate.
 */
package com.didi.map;

import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

public class NoOpGestureListener implements TencentMapGestureListener {

	@Override
	public boolean onDoubleTap(float x, float y) {
		return false;
	}

	@Override
	public boolean onSingleTap(float x, float y) {
		return false;
	}

	@Override
	public boolean onFling(float x, float y) {
		return false;
	}

	@Override
	public boolean onScroll(float x, float y) {
		return false;
	}

	@Override
	public boolean onLongPress(float x, float y) {
		return false;
	}

	@Override
	public boolean onDown(float x, float y) {
		return false;
	}

	@Override
	public boolean onUp(float x, float y) {
		return false;
	}

	@Override
	public void onMapStable() {
	}
}
