// Stand-in for the Tencent navigation SDK's navigation controller as its obfuscated build names it
// (com.tencent.tencentmap.navisdk.navigation.a_2): the controller of this tree (NaviController) under the short
// member names the passenger route view (com.didi.map.NavigationManager2) calls; each name is mapped from how
// that caller uses it.
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;

import com.didi.map.navigation.RouteRequest2;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.lib.basemap.data.GeoPoint;

public class a_2 extends NaviController {
    private TencentLocation lastLocation;

    public a_2(Context context) {
        super(context);
    }

    /** The navigation callback. */
    public void b(NaviCallback callback) {
        setSecondaryCallback(callback);
    }

    /** A navigation command; the stand-in acts on none. */
    public void a(String command) {
    }

    /** The SDK tag of this navigation. */
    public void c(String sdkTag) {
        setSdkTag(sdkTag);
    }

    /** Start navigating. */
    public void a() {
        startNavi2();
    }

    /** Stop navigating. */
    public void b() {
        stopNavi2();
    }

    /** Arrived: stop refreshing traffic. */
    public void d() {
        stopAutoRoute();
    }

    /** The passenger's view of the driver's route from a route answer. */
    public NaviRoute a(RouteRequest2 request) {
        return parsePassengerRoute(request);
    }

    /** A new route answer was taken: refresh its traffic. */
    public void e() {
        startAutoRoute();
    }

    /** Sets the route to follow (offRoute: it replaces the route after leaving it). */
    public void a(NaviRoute route, boolean offRoute) {
        setRoute(route, offRoute);
    }

    /** Meters left of the current route: the legs from the route point nearest the last location to the end. */
    public long c() {
        Route route = currentRoute;
        if (route == null || route.points.size() < 2) {
            return 0;
        }
        double meters = 0;
        int from = Math.max(0, Math.min(getWalkedIndex(), route.points.size() - 1));
        for (int i = from; i + 1 < route.points.size(); i++) {
            meters += distance(route.points.get(i), route.points.get(i + 1));
        }
        return Math.round(meters);
    }

    private int getWalkedIndex() {
        Route route = currentRoute;
        if (lastLocation == null || route == null) {
            return 0;
        }
        GeoPoint here = new GeoPoint((int) Math.round(lastLocation.getLatitude() * 1e6),
                (int) Math.round(lastLocation.getLongitude() * 1e6));
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < route.points.size(); i++) {
            double d = distance(here, route.points.get(i));
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    private static double distance(GeoPoint a, GeoPoint b) {
        float[] r = new float[1];
        android.location.Location.distanceBetween(a.getLatitudeE6() / 1e6, a.getLongitudeE6() / 1e6,
                b.getLatitudeE6() / 1e6, b.getLongitudeE6() / 1e6, r);
        return r[0];
    }

    /** Refresh the route's traffic now. */
    public void g() {
        resendTraffic();
    }

    public void a(boolean voice) {
    }

    /** Traffic on the route line on or off. */
    public void b(boolean traffic) {
        if (traffic) {
            startAutoRoute();
        } else {
            stopAutoRoute();
        }
    }

    public void c(boolean recompute) {
    }

    public void a(TencentLocation location, int error, String reason) {
        lastLocation = location;
        onLocationChanged2(location, error, reason);
    }

    public void a(NavLogger logger) {
        setLogger(logger);
    }
}
