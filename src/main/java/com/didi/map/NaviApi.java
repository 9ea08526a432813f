/*
 * Declares what a map screen calls to run a navigation: binding a MapView, starting and stopping,
 * reading route points, controlling the car marker and overlays, and passing in location fixes.
 * Every implementation must supply the abstract members. The default members do nothing, so an
 * implementation overrides only what it supports. Where they are not overridden, getCurrentRouteId
 * and getLeftDistance return 0.
 */
package com.didi.map;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;

import java.util.List;

/**
 * A navigation shown on a map: the driver's session (NaviSession) and the passenger's view of the
 * driver's route (NavigationManager2). Members only one of them has are no-ops in the other.
 */
public interface NaviApi {
    void bindMapView(MapView mapView);

    boolean startNavi();

    void stopNavi();

    void registerGestureListener();

    void unregisterGestureListener();

    /**
     * The route's first point, its start point and its destination are three separate getters; the
     * first point and the start point are not required to be the same.
     */
    LatLng getRouteFirstPoint();

    LatLng getRouteStartPoint();

    LatLng getRouteDestPoint();

    void setUseDefaultRes(boolean useDefault);

    void setCarSmoothEnable(boolean enabled);

    void setNavOverlayVisible(boolean visible);

    void setOrderStartPosition(LatLng position);

    void showNaviOverlay(boolean show);

    void zoomToLeftNaviRoute(List<LatLng> points);

    void setLeftRoutePoints(List<LatLng> points);

    /**
     * Takes a fix together with the provider's error code and reason, in the same form as a
     * TencentLocationListener callback.
     */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void setOverlayEnabled(boolean enabled);

    Marker getCarMarker();

    void setCarMarkerBitmap(BitmapDescriptor bitmap);

    void logInfo(String text);

    default long getCurrentRouteId() { return 0; }
    default void setCarAnimateDuration(int duration) { }
    default void zoomToNaviRoute() { }
    default void moveToCarPosition() { }
    default void setAllowRouteUpdate(boolean allowed) { }
    default void removeFromMap() { }
    default void setMarkerOverlayVisible(boolean visible) { }
    /**
     * Margins are given in left, top, right, bottom order, the same order setCarMargins uses.
     */
    default void setNavigationLineMargin(int left, int top, int right, int bottom) { }
    default void resendRouteTraffic() { }
    default void setCrossingPictureEnable(boolean enabled) { }
    default void setElectronicEyePictureEnable(boolean enabled) { }
    default void setDebug(boolean debug) { }
    /**
     * setNavLogger and setLogger take the same logger type and both do nothing by default, so an
     * implementation must override the name its callers use.
     */
    default void setNavLogger(NavLogger logger) { }
    default void logVerbose(String text) { }
    default void sendNaviCommand(String command) { }
    default void setCarStyle(int style) { }
    default long getLeftDistance() { return 0; }
    default void clearOverlay() { }
    default void zoomToCar() { }
    default void setZoomToCarEnabled(boolean enabled) { }
    default void recenterOnCar() { }
    default void setCarMarkerVisible(boolean visible) { }
    default void setCarMargins(int left, int top, int right, int bottom) { }
    default void refreshRoute() { }
    default void setVoiceEnabled(boolean enabled) { }
    default void setTrafficEnabled(boolean enabled) { }
    default void setAutoRecompute(boolean enabled) { }
    default void setLogger(NavLogger logger) { }
}
