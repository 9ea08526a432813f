/*
 * Holds the route list from a finished search in RouteSearcher. The list is the same object posted
 * in NaviRoutesFoundEvent, so changing it affects both.
 */
package com.melnodex.passenger.bussiness.common.event;

import com.tencent.tencentmap.navisdk.navigation.NaviRoute;

import java.util.ArrayList;

public class NaviRoutesBroadcastEvent {

	private final ArrayList<NaviRoute> routes;
	
	public NaviRoutesBroadcastEvent(ArrayList<NaviRoute> routes) {
		this.routes = routes;
	}
	
	public ArrayList<NaviRoute> getRoutes() {
		return routes;
	}
	
}
