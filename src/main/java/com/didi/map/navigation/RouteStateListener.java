/*
 * Callbacks for a navigation's progress. They cover the route's lifecycle (new, added, removed,
 * changed with a status), status changes, matched positions, location results, guidance events,
 * remaining distance and seconds, and the end.
 */
package com.didi.map.navigation;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.location.LocationResult;

/** A navigation's progress, as NavDataManager hands it to the older navigation controller. */
public interface RouteStateListener {
	void onNewRoute(Route route);

	void onRouteAdded(Route route);

	void onRouteRemoved(Route route);

	void onRouteChanged(Route route, int status);

	void onStatusChanged(int status);

	void onMatchedPosition(MatchedPosition position);

	void onLocationResult(LocationResult location);

	void onGuideEvent(GuideEvent event, float distance);

	void onProgress(long distance, int remainSeconds);

	void onNaviEnded(long startTime, long endTime, boolean voiceEnabled);
}
