// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.search.NavigationRouteSearch):
// driving-route and reroute searches. No route service: a route is built along the stand-in's plain street grid
// (TencentNavigationManager.buildRoute), through the pass points.
package com.tencent.tencentmap.navisdk.search;

import android.content.Context;

import com.didi.map.navigation.PackageCodecFacade;
import com.tencent.map.ama.navigation.searcher.NavRouteCallback;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.location.LocationResult;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.AdaptRouteSearchResult;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;

import java.util.List;

public class NavigationRouteSearch {
    private static int nextRouteId = 1;

    private List<LatLng> busUserPoints;

    /**
     * The downloader is dropped, so this stub never posts route data over the network, unlike the
     * SDK, which sends its route requests through the downloader set here.
     */
    public void setDownloader(RouteDataDownloader downloader) {
    }

    public void setBusUserPoints(List<LatLng> points) {
        busUserPoints = points;
    }

    private static synchronized String newRouteId() {
        return String.valueOf(nextRouteId++);
    }

    /**
     * Only from, to and the pass points shape the result here. The heading, the avoid and traffic
     * flags, strategy, speed, area code and codec change nothing, unlike the SDK, whose search
     * passes them into its route request.
     */
    public AdaptRouteSearchResult searchNavigationRoute(Context context, LatLng from, LatLng to, float direction,
            boolean disableHighway, boolean avoidCharge, boolean disableRealtimeTraffic, boolean recommend,
            List<LatLng> passPoints, int strategy, float speed, String areaCode, PackageCodecFacade codec) {
        AdaptRouteSearchResult result = new AdaptRouteSearchResult();
        if (from == null || to == null) {
            result.msg = "no start or destination";
            return result;
        }
        result.lists.add(TencentNavigationManager.buildRoute(from, to,
                passPoints != null ? passPoints : busUserPoints, newRouteId()));
        return result;
    }

    /** Reroutes from the navigation's current location to the original route's destination. */
    public AdaptRouteSearchResult doWayOutSearch(Route original, Route current, NavRouteCallback callback,
            PackageCodecFacade codec) {
        AdaptRouteSearchResult result = new AdaptRouteSearchResult();
        Route target = original != null ? original : current;
        LocationResult here = callback == null ? null : callback.getMyLocation();
        if (target == null || target.to == null || target.to.point == null || here == null) {
            if (callback != null) {
                callback.onSearchFailure();
            }
            result.msg = "no location or route";
            return result;
        }
        LatLng to = new LatLng(target.to.point.getLatitudeE6() / 1e6, target.to.point.getLongitudeE6() / 1e6);
        NaviRoute route = TencentNavigationManager.buildRoute(new LatLng(here.latitude, here.longitude), to, null,
                newRouteId());
        result.lists.add(route);
        callback.onSearchFinished(route.getRoute());
        return result;
    }
}
