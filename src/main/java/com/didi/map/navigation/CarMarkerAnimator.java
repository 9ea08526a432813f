package com.didi.map.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/** The older overlay's car animator: CarAnimator, with destroy and a way to set the walked index. */
public class CarMarkerAnimator extends CarAnimator {

	public CarMarkerAnimator(Marker marker, CarUpdateListener listener) {
		super(marker, listener);
	}

	public void updatePointIndex(int index) {
		setCurrentIndex(index);
	}

	public void destroy() {
		release();
	}
}
