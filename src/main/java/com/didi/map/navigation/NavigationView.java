/*
 * Declares the display callbacks that the guidance controller drives as fixes are matched: route
 * replacement, speed, turn icons, congestion and traffic, guidance lifecycle, overspeed and the
 * active and pending event slots. Most methods carry the id of the route the update belongs to.
 * Because it extends ViewCallback, RouteGuide also calls the position, distance, road-name and
 * way-out callbacks declared there.
 */
package com.didi.map.navigation;

import android.graphics.drawable.Drawable;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.ArrayList;

public interface NavigationView extends ViewCallback {

	public void onRouteChanged(Route r);
	public void onRouteRecalculated(Route r);
	
	public void updateEvent(String routeId, int index, GeoPoint point);

	/**
	 * RouteGuide passes the rounded product of the matched speed, 3.6 and 1.05.
	 */
	void updateSpeed(int speedInKm);
	void updateSpeedLimit(String routeId, int speedLimit);
	void updateTurnIcon(String routeId, Drawable turnIcon);
	void updateNextTurnIcon(String routeId, Drawable turnIcon);
	void setPassedPoint(String routeId, int point);
	void updateCongestion(String routeId, ArrayList<CongestionSegment> segments);
	void onLaneChange(String routeId);
	void onGuideStart(String routeId);
	void onGuidePause(String routeId);
	void onGuideResume(String routeId);
	void onDestinationReached(String routeId);
	
	/**
	 * RouteGuide sends start only when not already overspeeding and end only when it was, except
	 * that a route reset always sends end.
	 */
	void onOverspeedStart(String routeId);	// 超速开始
	void onOverspeedEnd(String routeId);	// 超速结束
	void onRouteDeviate(String routeId);
	void hideTurnInfo(String routeId);
	void updateTraffic(String routeId, TrafficInfo trafficInfo);
	void onEventStart(String routeId);
	void onEventEnd(String routeId);

	/**
	 * RouteGuide clears a slot only for an event whose id, type and index all match, or on route
	 * reset.
	 */
	void setActiveEvent(String routeId, GuideEvent event);
	void setPendingEvent(String routeId, GuideEvent event);
	void clearActiveEvent(String routeId);	// 清除活动事件
	void clearPendingEvent(String routeId);	// 清除等待事件
	
	/**
	 * remainDistance is 200 when there is no on-route match.
	 */
	void updatePassPoint(PassPoint point, int remainDistance);

    void showTurnInfo(String routeId, TurnInfo turnInfo);
}
