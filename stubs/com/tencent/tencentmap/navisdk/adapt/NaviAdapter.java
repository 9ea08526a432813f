// Stand-in for the Tencent navigation SDK engine adapter of the same name (com.tencent.tencentmap.navisdk.adapt.NaviAdapter).
// No guidance engine: while navigating, each location is matched onto the nearest leg of the route and reported as a
// position (ViewCallback.onPositionChanged); more than OFF_ROUTE_METERS away reports leaving the route, within
// ARRIVE_METERS of the end reports arrival. Locations are passed on to the location listener.
package com.tencent.tencentmap.navisdk.adapt;

import android.content.Context;

import com.didi.map.navigation.MatchedPosition;
import com.didi.map.navigation.NavDataManager;
import com.didi.map.navigation.NavInfo;
import com.didi.map.navigation.PassPoint;
import com.didi.map.navigation.ViewCallback;
import com.tencent.map.ama.navigation.searcher.NavRouteCallback;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.location.LocationResult;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;

import java.util.ArrayList;

public class NaviAdapter {
    public static final double OFF_ROUTE_METERS = 50;
    public static final double ARRIVE_METERS = 30;
    private static final double METERS_PER_DEGREE = 111320;

    protected Route route;
    protected ViewCallback callback;
    protected OffRouteListener offRouteListener;
    protected TencentLocationChangedListener locationListener;
    protected boolean navigating;
    private LocationResult lastLocation;

    private final NavRouteCallback routeCallback = new NavRouteCallback() {
        @Override
        public LocationResult getMyLocation() {
            return lastLocation;
        }

        @Override
        public boolean isTracking() {
            return navigating;
        }

        @Override
        public int getPassedPassPoint() {
            return 0;
        }

        @Override
        public int getWayOutPoint() {
            return 0;
        }

        @Override
        public void onSearchCancel() {
        }

        @Override
        public void onSearchFailure() {
            if (callback != null) {
                callback.onRecomputeFinished(false);
            }
        }

        @Override
        public void onSearchFinished(Route r) {
            route = r;
            NavDataManager.getInstance().notifyRouteRecomputed(r);
            if (callback != null) {
                callback.onRecomputeFinished(true);
            }
        }
    };

    public void init(Context context) {
    }

    public void setNaviCallback(ViewCallback callback) {
        this.callback = callback;
    }

    public void setOffRouteListener(OffRouteListener listener) {
        offRouteListener = listener;
    }

    public void setOnLocationChangedListener(TencentLocationChangedListener listener) {
        locationListener = listener;
    }

    public void setCrossingEnlargePictureEnable(boolean enabled) {
    }

    public void setElectriEyesPictureEnable(boolean enabled) {
    }

    public Route getCurrentRoute() {
        return route;
    }

    public NavRouteCallback getRouteCallback() {
        return routeCallback;
    }

    public void startNavi(Route route) {
        start(route, false);
    }

    public void startSimulateNavi(Route route) {
        start(route, true);
    }

    protected void start(Route route, boolean simulate) {
        this.route = route;
        navigating = route != null;
        if (navigating) {
            NavDataManager.getInstance().notifyNaviStarted(route, simulate ? 1 : 0);
        }
    }

    public void stopNavi() {
        if (navigating) {
            navigating = false;
            if (callback != null) {
                callback.onNaviStopped();
            }
            NavDataManager.getInstance().notifyNaviFinished(true);
        }
    }

    public void onStatusUpdate(String name, int status, String desc) {
    }

    public void onTrafficUpdated(String routeId, ArrayList<PassPoint> traffic) {
    }

    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (location == null) {
            return;
        }
        LocationResult fix = new LocationResult();
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.accuracy = (int) location.getAccuracy();
        fix.direction = location.getBearing();
        fix.speed = location.getSpeed();
        fix.timestamp = location.getTime();
        lastLocation = fix;
        if (locationListener != null) {
            locationListener.onLocationChanged(location, error, reason);
        }
        if (!navigating || route == null || route.points.size() < 2) {
            return;
        }
        MatchedPosition position = match(fix);
        NavDataManager.getInstance().notifyPosition(fix, position);
        if (callback != null) {
            NavInfo next = new NavInfo();
            next.pointIndex = Math.min(position.prePointIndex + 1, route.points.size() - 1);
            next.segmentIndex = position.segmentIndex;
            callback.onPositionChanged(route.getRouteId(), position, next, true);
        }
        if (!position.isValidAttach) {
            if (offRouteListener != null) {
                offRouteListener.onOffRoute();
            }
        } else if (meters(fix.latitude, fix.longitude, route.points.get(route.points.size() - 1)) <= ARRIVE_METERS) {
            if (callback != null) {
                callback.onArriveDestination(route.getRouteId());
            }
        }
    }

    /** The fix projected onto the nearest leg of the route. */
    protected MatchedPosition match(LocationResult fix) {
        MatchedPosition best = new MatchedPosition();
        double bestDistance = Double.MAX_VALUE;
        double cos = Math.cos(Math.toRadians(fix.latitude));
        for (int i = 0; i + 1 < route.points.size(); i++) {
            GeoPoint a = route.points.get(i);
            GeoPoint b = route.points.get(i + 1);
            double ax = a.getLongitudeE6() / 1e6 * cos, ay = a.getLatitudeE6() / 1e6;
            double bx = b.getLongitudeE6() / 1e6 * cos, by = b.getLatitudeE6() / 1e6;
            double px = fix.longitude * cos, py = fix.latitude;
            double dx = bx - ax, dy = by - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
            double qx = ax + t * dx, qy = ay + t * dy;
            double d = Math.hypot(px - qx, py - qy) * METERS_PER_DEGREE;
            if (d < bestDistance) {
                bestDistance = d;
                best.prePointIndex = i;
                best.segmentIndex = i;
                best.attached = new GeoPoint((int) Math.round(qy * 1e6), (int) Math.round(qx / cos * 1e6));
                best.direction = (float) ((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
            }
        }
        best.location = new GeoPoint((int) Math.round(fix.latitude * 1e6), (int) Math.round(fix.longitude * 1e6));
        best.velocity = fix.speed;
        best.timestamp = (long) fix.timestamp;
        best.isValidAttach = bestDistance <= OFF_ROUTE_METERS;
        return best;
    }

    private static double meters(double lat, double lng, GeoPoint p) {
        double cos = Math.cos(Math.toRadians(lat));
        return Math.hypot((p.getLongitudeE6() / 1e6 - lng) * cos, p.getLatitudeE6() / 1e6 - lat) * METERS_PER_DEGREE;
    }
}
