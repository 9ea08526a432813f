// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.search.CarRouteParser):
// turns a driving-route answer into routes.
package com.tencent.tencentmap.navisdk.search;

import com.tencent.map.ama.protocol.routesearch.CarRouteRsp;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.ama.route.search.RouteSearchResult;
import com.tencent.map.lib.basemap.data.GeoPoint;

public final class CarRouteParser {
    private CarRouteParser() {
    }

    public static RouteSearchResult parseCarRoutesJce(CarRouteRsp rsp) {
        RouteSearchResult result = new RouteSearchResult();
        if (rsp == null) {
            return result;
        }
        for (CarRouteRsp.RouteItem item : rsp.routes) {
            if (item == null || item.points.length < 4) {
                continue;
            }
            Route route = new Route();
            route.setRouteId(item.routeId);
            route.distance = item.distance;
            route.time = item.time;
            for (int i = 0; i + 1 < item.points.length; i += 2) {
                route.points.add(new GeoPoint(item.points[i], item.points[i + 1]));
            }
            route.from = new com.tencent.map.ama.poi.data.Poi(null, route.points.get(0));
            route.to = new com.tencent.map.ama.poi.data.Poi(null, route.points.get(route.points.size() - 1));
            route.distanceInfo = String.format(java.util.Locale.CHINA, "%.1f公里", item.distance / 1000f);
            result.routes.add(route);
        }
        return result;
    }
}
