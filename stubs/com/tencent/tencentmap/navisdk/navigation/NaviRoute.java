// Stand-in for the Tencent navigation SDK class of the same name (com.tencent.tencentmap.navisdk.navigation.NaviRoute).
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NaviRoute {
    private final Route route;
    private final List<WayPoint> wayPoints = new ArrayList<WayPoint>();

    public NaviRoute(Route route) {
        this.route = route;
    }

    NaviRoute(Route route, List<WayPoint> wayPoints) {
        this.route = route;
        if (wayPoints != null) {
            this.wayPoints.addAll(wayPoints);
        }
    }

    public Route getRoute() {
        return route;
    }

    public List<LatLng> getRoutePoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (route != null && route.points != null) {
            for (GeoPoint p : route.points) {
                points.add(new LatLng(p.getLatitudeE6() / 1e6, p.getLongitudeE6() / 1e6));
            }
        }
        return points;
    }

    public LatLng getRouteStartPoint() {
        List<LatLng> points = getRoutePoints();
        return points.isEmpty() ? null : points.get(0);
    }

    public LatLng getRouteDestPoint() {
        List<LatLng> points = getRoutePoints();
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    /** Minutes. */
    public int getTime() {
        return route == null ? 0 : route.time;
    }

    public List<WayPoint> getWayPoints() {
        return wayPoints;
    }
}
