// Stand-in for the Tencent navigation SDK class of the same name (com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager).
// No route service or guidance engine: a route search gives one route along a plain street grid (first along
// the start's latitude, then along the destination's longitude, through any pass points), with its length
// and a drive time at 30 km/h. Results come back on the main looper, as from the real SDK.
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TencentNavigationManager {
    /** Meters per minute at 30 km/h. */
    private static final double METERS_PER_MINUTE = 500d;

    public interface SearchRouteCallback {
        void onBeginToSearch();

        void onFinishToSearch(ArrayList<NaviRoute> routes, String searchId);
    }

    private static TencentNavigationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoChooseNaviRoute = true;
    private LatLng destination;
    private NaviRoute currentRoute;
    private boolean navigating;
    private int searchCount;

    private TencentNavigationManager(Context context) {
    }

    public static synchronized TencentNavigationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentNavigationManager(context);
        }
        return instance;
    }

    public void setNavOverlayVisible(boolean visible) {
    }

    public void setMarkerOvelayVisible(boolean visible) {
    }

    public void setAutoChooseNaviRoute(boolean auto) {
        autoChooseNaviRoute = auto;
    }

    public void set3D(boolean threeD) {
    }

    public void setDestinationPosition(LatLng destination) {
        this.destination = destination;
    }

    public NaviRoute getCurrentRoute() {
        return currentRoute;
    }

    public void setNaviRoute4Sctx(NaviRoute route) {
        currentRoute = route;
    }

    public void startNavi() {
        navigating = currentRoute != null;
    }

    public void stopNavi() {
        navigating = false;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public void resumeCalcuteRouteTaskStatus() {
    }

    /**
     * Searches a route from start to end (direction: heading at the start in degrees; the four
     * flags: avoid highways/tolls/congestion and "no-nav" preferences, which the stand-in ignores).
     */
    public void startExtraRoutesearch(final SearchRouteCallback callback, LatLng start, LatLng end,
            float direction, boolean flag1, boolean flag2, boolean flag3, boolean flag4,
            List<LatLng> passPoints) {
        if (callback == null) {
            return;
        }
        callback.onBeginToSearch();
        final String searchId = String.valueOf(++searchCount);
        final ArrayList<NaviRoute> routes = new ArrayList<NaviRoute>();
        if (start != null && end != null) {
            routes.add(buildRoute(start, end, passPoints, searchId));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (autoChooseNaviRoute && !routes.isEmpty()) {
                    currentRoute = routes.get(0);
                }
                callback.onFinishToSearch(routes, searchId);
            }
        });
    }

    public static NaviRoute buildRoute(LatLng start, LatLng end, List<LatLng> passPoints, String routeId) {
        List<LatLng> stops = new ArrayList<LatLng>();
        stops.add(start);
        if (passPoints != null) {
            for (LatLng p : passPoints) {
                if (p != null) {
                    stops.add(p);
                }
            }
        }
        stops.add(end);

        List<LatLng> line = new ArrayList<LatLng>();
        List<WayPoint> wayPoints = new ArrayList<WayPoint>();
        line.add(start);
        for (int i = 1; i < stops.size(); i++) {
            LatLng from = stops.get(i - 1);
            LatLng to = stops.get(i);
            if (from.latitude != to.latitude && from.longitude != to.longitude) {
                line.add(new LatLng(from.latitude, to.longitude));
            }
            line.add(to);
            if (i < stops.size() - 1) {
                wayPoints.add(new WayPoint(line.size() - 1, to));
            }
        }

        Route route = new Route();
        route.setRouteId(routeId);
        double meters = 0;
        for (int i = 0; i < line.size(); i++) {
            LatLng p = line.get(i);
            route.points.add(new GeoPoint((int) Math.round(p.latitude * 1e6),
                    (int) Math.round(p.longitude * 1e6)));
            if (i > 0) {
                meters += TencentLocationUtils.distanceBetween(line.get(i - 1).latitude, line.get(i - 1).longitude,
                        p.latitude, p.longitude);
            }
        }
        route.from = new com.tencent.map.ama.poi.data.Poi(null, route.points.get(0));
        route.to = new com.tencent.map.ama.poi.data.Poi(null, route.points.get(route.points.size() - 1));
        route.distanceInfo = String.format(java.util.Locale.CHINA, "%.1f公里", meters / 1000);
        route.distance = (int) Math.round(meters);
        route.time = (int) Math.ceil(meters / METERS_PER_MINUTE);
        return new NaviRoute(route, wayPoints);
    }
}
