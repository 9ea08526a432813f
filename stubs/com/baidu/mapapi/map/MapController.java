/* Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only the members the v1 line calls; no map engine or renderer. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;
    private float zoom = 12;
    private GeoPoint center;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public float setZoom(float level) {
        zoom = Math.max(3, Math.min(19, level));
        mapView.invalidate();
        return zoom;
    }

    public float getZoomLevel() {
        return zoom;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public GeoPoint getCenter() {
        return center;
    }

    public boolean zoomIn() {
        setZoom(zoom + 1);
        return true;
    }
}
