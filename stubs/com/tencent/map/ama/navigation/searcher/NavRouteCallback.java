// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.map.ama.navigation.searcher.NavRouteCallback):
// what a reroute search asks of, and reports to, the navigation that started it.
package com.tencent.map.ama.navigation.searcher;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.location.LocationResult;

import java.util.ArrayList;

public interface NavRouteCallback {
    LocationResult getMyLocation();

    boolean isTracking();

    int getPassedPassPoint();

    int getWayOutPoint();

    void onSearchCancel();

    void onSearchFailure();

    default void onSearchFinished(ArrayList<GeoPoint> points) {
    }

    default void onSearchFinished(Route route) {
    }
}
