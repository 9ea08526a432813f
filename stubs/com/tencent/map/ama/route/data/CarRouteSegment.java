// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.map.ama.route.data.CarRouteSegment):
// a driving segment of a route with its tips.
package com.tencent.map.ama.route.data;

import java.util.ArrayList;

public class CarRouteSegment extends RouteSegment {
    public ArrayList<RouteTip> tips = new ArrayList<RouteTip>();
}
