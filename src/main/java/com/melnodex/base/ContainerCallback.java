package com.melnodex.base;

import com.baidu.location.BDLocation;

/** What a map-hosting screen answers to: new fixes and page refreshes. */
public interface ContainerCallback {
	void onLocationChanged(BDLocation location);

	void onRefreshPage();
}
