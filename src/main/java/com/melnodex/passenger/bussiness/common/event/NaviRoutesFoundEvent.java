/*
 * Holds the route list from a finished search in RouteSearcher, the same list object that
 * NaviRoutesBroadcastEvent carries.
 */
package com.melnodex.passenger.bussiness.common.event;

import com.tencent.tencentmap.navisdk.navigation.NaviRoute;

import java.util.ArrayList;

public class NaviRoutesFoundEvent {

	private final ArrayList<NaviRoute> routes;
	
	public NaviRoutesFoundEvent(ArrayList<NaviRoute> routes) {
		this.routes = routes;
	}

	public ArrayList<NaviRoute> getRoutes() {
		return routes;
	}
	
}
