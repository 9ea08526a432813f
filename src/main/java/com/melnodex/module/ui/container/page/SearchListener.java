/*
 * Receives the map search callbacks for the accepted-order page and acts only on address
 * (reverse-geocoding) results, writing the address into the page's address text. Every other
 * callback is an empty body that MKSearchListener requires.
 */
package com.melnodex.module.ui.container.page;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

/** Map search of the arrived view: a found address of the drop-off point is shown. */
final class SearchListener implements MKSearchListener {
	private final PageAcceptOrderArrived page;

	SearchListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		// An error code other than 0, a null result or a null address leaves the current text as
		// it was.
		if (error == 0 && result != null && result.strAddr != null) {
			page.addressText.setText(result.strAddr);
		}
	}

	/**
	 * No bus, route, POI, share or suggestion search is answered here; these bodies exist because
	 * the interface declares them.
	 */
	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int error) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
	}

	@Override
	public void onGetPoiDetailSearchResult(int type, int error) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int error) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
	}
}
