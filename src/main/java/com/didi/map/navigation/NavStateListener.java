/*
 * Callbacks for the stages of a navigation and for each fix, way point, guide event and progress
 * update. None has a default, so an implementer must write every method.
 */
package com.didi.map.navigation;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.location.LocationResult;

/** A navigation's progress, as NavDataManager hands it to the navigation manager. */
public interface NavStateListener {
	void onRouteSet(Route route);

	void onMatchedPosition(MatchedPosition position);

	void onNaviStarted(Route route, int mode);

	void onRouteCleared(Route route);

	void onRouteRecomputed(Route route);

	void onLocationResult(LocationResult location);

	void onWayPointArrived(int index);

	void onGuideEvent(GuideEvent event, float distance);

	void onNaviProgress(long navDistance, int remainSeconds);

	/**
	 * Both times are wall-clock milliseconds; startTime is 0 if no start was reported.
	 */
	void onNaviFinished(long startTime, long endTime, boolean voiceEnabled);
}
