/*
 * Singleton that asks the navigation SDK for alternative routes between two points and publishes
 * them over EventBus. The constructor sets up the shared navigation manager once so it draws no
 * route or marker overlays and does not choose a route by itself. Each finished search posts the
 * same route list in two different event types for different subscribers.
 */
package com.melnodex.passenger.bussiness.common;

import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.event.NaviRoutesBroadcastEvent;
import com.melnodex.passenger.bussiness.common.event.NaviRoutesFoundEvent;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RouteSearcher {

	private TencentNavigationManager navigationManager;
	
	private static final RouteSearcher instance = new RouteSearcher();
	
	private RouteSearcher() {
		navigationManager = TencentNavigationManager.getInstance(App.getInstance());
		navigationManager.setNavOverlayVisible(false);
		navigationManager.setMarkerOvelayVisible(false);
		// With automatic choice turned off, deciding among the returned routes is left to the
		// event subscribers.
		navigationManager.setAutoChooseNaviRoute(false);
	}
	
	public static RouteSearcher getInstance() {
		return instance;
	}
	
	public void searchExtraRoutes(LatLng start, LatLng end) {
		// Any exception thrown while starting the search is swallowed, and in that case no event
		// is posted.
		try {
			navigationManager.startExtraRoutesearch(new TencentNavigationManager.SearchRouteCallback() {

				@Override
				public void onBeginToSearch() {
					//Nothing
				}

				@Override
				public void onFinishToSearch(ArrayList<NaviRoute> array, String searchId) {
					// Both events carry the same list object.
					EventBus.getDefault().post(new NaviRoutesFoundEvent(array));
					EventBus.getDefault().post(new NaviRoutesBroadcastEvent(array));
				}
				
			}, start, end, 0f, false, false, true, false, null);
			
		} catch (Exception e) {
			//Nothing
		}
	}
	
}
