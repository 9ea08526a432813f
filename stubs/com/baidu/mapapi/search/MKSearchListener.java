/* Stand-in for the Baidu map SDK 2.x search (com.baidu.mapapi.search): only the members the v1 line calls; no search service. */
package com.baidu.mapapi.search;

public interface MKSearchListener {
    void onGetAddrResult(MKAddrInfo result, int error);

    void onGetBusDetailResult(MKBusLineResult result, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

    void onGetPoiDetailSearchResult(int type, int error);

    void onGetPoiResult(MKPoiResult result, int type, int error);

    void onGetShareUrlResult(MKShareUrlResult result, int type, int error);

    void onGetSuggestionResult(MKSuggestionResult result, int error);

    void onGetTransitRouteResult(MKTransitRouteResult result, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}
