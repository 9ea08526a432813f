package com.didi.map.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/** The older overlay's name for gliding a marker: DefaultPositionAnimator. */
public class MarkerSmoothMover extends DefaultPositionAnimator {

	public MarkerSmoothMover(Marker marker) {
		super(marker);
	}

	public void moveTo(LatLng position, float angle) {
		animateTo(position, angle);
	}
}
