/*
 * Declares the events the guidance engine can send to a view, each with an empty default body. A
 * receiver overrides only the events it handles and ignores the rest. Most events carry the route
 * id first. The two onVoiceBroadcast overloads are the only methods that return a value, 0 by
 * default.
 */
package com.didi.map.navigation;

import android.graphics.drawable.Drawable;

import com.tencent.map.ama.navigation.data.VoiceBroadcastData;
import com.tencent.map.ama.navigation.data.VoiceData;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;

import java.util.ArrayList;

/**
 * The guidance engine's events, each a no-op until a receiver overrides it: the navigation
 * managers' engine listeners take only the ones they use. NavigationView (the route guide's view)
 * builds on it.
 */
public interface ViewCallback {
    default void onHideWarningSign(String s) { }
    default void onShowWarningSign(String s) { }
    default void onRecomputeStarted() { }
    default void onRecomputeFinished(boolean success) { }
    default void onUpdateTurnIcon(String routeId, int icon) { }
    default void onUpdateRoadSigns(String routeId, String roadSigns) { }
    default void onUpdateRouteLeftDistance(String routeId, int distance) { }
    default void onUpdateSegmentLeftDistance(String routeId, int distance) { }
    default void onShowCameraEnlargement(String routeId, Drawable picture) { }
    default void onHideCameraEnlargement(String routeId) { }
    default void onShowCrossingEnlargement(String routeId, Drawable picture) { }
    default void onHideCrossingEnlargement(String routeId) { }
    default void onShowLanePicture(String routeId, TrafficInfo trafficInfo) { }
    default void onHideLanePicture(String routeId) { }
    default void onShowCamera(String routeId, ArrayList<CongestionSegment> cameras) { }
    default void onHideCamera(String routeId) { }
    default void onShowGuideEvent(String routeId, GuideEvent event) { }
    default void onHideGuideEvent(String routeId, GuideEvent event) { }
    default void onPassWayPoint(String routeId, int index, GeoPoint point) { }
    /**
     * onPositionChanged and onCarPositionChanged take the same arguments, as do onMatchedPosition
     * and onAttachedPointChanged, but each is its own method. A receiver that overrides one gets
     * nothing from calls made to the other.
     */
    default void onPositionChanged(String routeId, MatchedPosition position, NavInfo navInfo, boolean updated) { }
    default void onMatchedPosition(String routeId, MatchedPosition position, boolean updated) { }
    /**
     * onPassPoint and onTrafficItem share a signature too and are separate in the same way.
     */
    default void onPassPoint(PassPoint passPoint, int index) { }
    /**
     * onRouteAdded, onRouteRemoved, onRouteReady and onRouteClosed all take only the Route, and
     * each must be overridden on its own.
     */
    default void onRouteAdded(Route route) { }
    default void onRouteRemoved(Route route) { }
    default void onShowServiceInfo(String routeId, TurnInfo turnInfo) { }
    default void onHideServiceInfo(String routeId) { }
    default void onUpdateLimitSpeed(String routeId, int speed) { }
    default void onUpdateCurrentSpeed(String routeId, int speed) { }
    default void onUpdateDrivingRoadName(String routeId, String roadName) { }
    default void onDrivingRoadNameChanged(String routeId, String roadName) { }
    default void onUpdateLeftTime(String routeId, int seconds) { }
    default void onNaviStopped() { }
    default void onWayPointArrived(int index) { }
    default void onGpsSignalChanged(int level) { }
    default void onSatelliteCountChanged(int count) { }
    default void onEnterTunnel(String routeId) { }
    default void onExitTunnel(String routeId) { }
    default void onShowTollStation(String routeId) { }
    default void onHideTollStation(String routeId) { }
    /**
     * The two overloads differ only in parameter type, so a call passing a literal null does not
     * compile without a cast. A receiver that overrides neither hands 0 back.
     */
    default int onVoiceBroadcast(VoiceBroadcastData voice) { return 0; }
    default int onVoiceBroadcast(VoiceData voice) { return 0; }
    default void onTurnStart(String routeId) { }
    default void onTurnCompleted(String routeId) { }
    /**
     * onGpsStatusChanged and onGpsSwitched both take a boolean and are separate methods, apart
     * from the int-based onGpsSignalChanged.
     */
    default void onGpsStatusChanged(boolean available) { }
    default void onGpsSwitched(boolean enabled) { }
    default void onArriveDestination(String routeId) { }
    default void onCarPositionChanged(String routeId, MatchedPosition position, NavInfo navInfo, boolean updated) { }
    default void onAttachedPointChanged(String routeId, MatchedPosition position, boolean updated) { }
    default void onRouteReady(Route route) { }
    default void onRouteClosed(Route route) { }
    default void onNaviReset() { }
    default void onTurnIconChanged(String routeId, int icon) { }
    default void onRoadSignsChanged(String routeId, String roadSigns) { }
    default void onNaviStateChanged(int state) { }
    default void onSegmentLeftDistanceChanged(String routeId, int distance) { }
    default void onNaviProgress(int progress) { }
    default void onNaviModeChanged(int mode) { }
    default void onRouteLeftDistanceChanged(String routeId, int distance) { }
    default void onSpeedLimitChanged(String routeId, int speed) { }
    default void onRouteStatusShown(String routeId) { }
    default void onRouteStatusHidden(String routeId) { }
    default void onPassPointReached(String routeId, GuideEvent event) { }
    default void onPassPointLeft(String routeId, GuideEvent event) { }
    default void onRouteGeoPoint(String routeId, int index, GeoPoint point) { }
    default void onLaneInfoCleared(String routeId) { }
    default void onTrafficJamShown(String routeId) { }
    default void onTrafficItem(PassPoint passPoint, int index) { }
    default void onFacilityEvent(String routeId, int type) { }
    default void onServicePointShown(String routeId, TurnInfo turnInfo) { }
    default void onNaviStepChanged(String routeId, int step) { }
    default void onSensorEvent(String routeId) { }
    default void onTruckEvent(String routeId) { }
}
