// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.map.ama.route.search.RouteSearchResult):
// the routes a route answer held.
package com.tencent.map.ama.route.search;

import com.tencent.map.ama.route.data.Route;

import java.util.ArrayList;

public class RouteSearchResult {
    public ArrayList<Route> routes = new ArrayList<Route>();
}
