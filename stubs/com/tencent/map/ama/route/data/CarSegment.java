// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.map.ama.route.data.CarSegment): a route
// segment as the guidance engine reads it: its last route point and its guidance data.
package com.tencent.map.ama.route.data;

import com.didi.map.navigation.RouteSegment;

public class CarSegment {
    private int endIndex;
    private RouteSegment routeSegment;

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setRouteSegment(RouteSegment routeSegment) {
        this.routeSegment = routeSegment;
    }
}
