package com.didi.map.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** Told where the car marker is drawn: after which route point, and at what position. */
public interface CarPositionListener {
	void onCarUpdated(int preIndex, LatLng position);
}
