// Stand-in for the Tencent navigation SDK class of the same name (com.tencent.map.ama.route.data.Route):
// one route found by a route search.
package com.tencent.map.ama.route.data;

import com.tencent.map.ama.poi.data.Poi;

import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.ArrayList;

public class Route {
    public int type;
    /** Meters. */
    public int distance;
    /** Minutes. */
    public int time;
    public boolean isLocal;
    public Poi from;
    public Poi to;
    /** "12.3公里"-style length text. */
    public String distanceInfo;
    public ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
    public ArrayList segments = new ArrayList();
    /** The route's segments with their tips (elements are RouteSegment: d/j or CarRouteSegment). */
    public ArrayList allSegments = new ArrayList();
    public ArrayList etaTimes = new ArrayList();
    public ArrayList<Integer> trafficIndexList = new ArrayList<Integer>();
    private String routeId;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
