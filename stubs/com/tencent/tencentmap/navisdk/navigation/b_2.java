// Stand-in for the Tencent navigation SDK's navigation overlay as its obfuscated build names it
// (com.tencent.tencentmap.navisdk.navigation.b_2): the overlay of this tree (NaviOverlay) under the short member
// names the passenger route view (com.didi.map.NavigationManager2) calls; each name is mapped from how that
// caller uses it.
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.util.List;

public class b_2 extends NaviOverlay {

    /** Detach from the map view. */
    public void a(MapView mapView) {
        removeFromMap(mapView);
    }

    public void a(int style) {
    }

    /** Navigation started / stopped. */
    public void e() {
        startNavi();
    }

    public void f() {
        stopNavi();
    }

    /** Following the car's direction (the compass and touches suspend it for a while). */
    public void e(boolean follow) {
        setDirectionEnabled(follow);
    }

    public boolean g() {
        return isDirectionEnabled();
    }

    /** The SDK's own (hi-dpi) images. */
    public void g(boolean useDefault) {
        setHiDpi(useDefault);
    }

    /** Smooth car movement (with rotation). */
    public void a(boolean smooth) {
        setRotationEnabled(smooth);
    }

    /** The navigation bar shown. */
    public void c(boolean visible) {
        setTurnBarVisible(visible);
    }

    public void a(BitmapDescriptor carIcon) {
        setVehicleIcon(carIcon);
    }

    /** A car icon for a position that is not from GPS. */
    public void b(BitmapDescriptor icon) {
        setVehicleIconOnce(icon);
    }

    /** Back to the car icon. */
    public void b() {
        resetVehicleIcon();
    }

    public void a(TencentMap map, boolean keepTurnInfo) {
        addToMap(map, keepTurnInfo);
    }

    /** The passed part of the line is erased. */
    public void i(boolean erase) {
        setRouteErase(erase);
    }

    /** Arrived: the route line is taken off. */
    public void i() {
        removeRouteLine();
    }

    public void j() {
        clearOverlays();
    }

    public void a(List<LatLng> leftPoints) {
        zoomToLeftRoute(leftPoints);
    }

    /** Zoom to / recentre on the car. */
    public void k() {
        moveToVehicle();
    }

    public void h() {
        moveToVehicle();
    }

    public void b(boolean visible) {
        Marker car = getVehicleMarker();
        if (car != null) {
            car.setVisible(visible);
        }
    }

    public void a(int left, int top, int right, int bottom) {
        setCustomPadding(left, top, right, bottom);
    }

    public LatLng c() {
        return getVehiclePosition();
    }

    public Marker d() {
        return getVehicleMarker();
    }

    public void a(TencentMap map, LatLng position, float angle) {
        initMap(map, position, angle);
    }

    public void a(LatLng position, float angle) {
        updatePosition(position, angle);
    }

    /** The route line is off the map (after arrival). */
    public boolean n() {
        return isRouteLineRemoved();
    }

    public int[] a() {
        return getMapPadding();
    }

    public LatLngBounds l() {
        return getLastBounds();
    }

    public void a(a_2 controller) {
        setNaviService(controller);
    }

    public void d(boolean showEndpoints) {
        setShowEndpoints(showEndpoints);
    }

    /** Offset of the car on the screen. */
    public void a(int x, int y) {
    }

    /** 3D (tilted) view. */
    public void h(boolean threeD) {
        setTiltEnabled(threeD);
    }
}
