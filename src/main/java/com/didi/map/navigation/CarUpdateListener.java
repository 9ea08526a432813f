package com.didi.map.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** The older overlay's name for a car animator's listener. */
public interface CarUpdateListener extends CarPositionListener {
	@Override
	void onCarUpdated(int preIndex, LatLng position);
}
