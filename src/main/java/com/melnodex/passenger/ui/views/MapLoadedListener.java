package com.melnodex.passenger.ui.views;

import com.amap.api.maps2d.a_2;

/**
 * Told by the AMap map once it is loaded: the proxy view is drawn again with what was set before.
 */
final class MapLoadedListener implements a_2.OnMapLoadedListener {
	private final AMapProxy proxy;

	MapLoadedListener(AMapProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void a() {
		proxy.invalidate();
	}
}
