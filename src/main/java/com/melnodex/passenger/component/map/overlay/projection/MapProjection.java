package com.melnodex.passenger.component.map.overlay.projection;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * The map state: the camera target and zoom level. Each method here throws RuntimeException on
 * every call and returns no conversion.
 */
public class MapProjection {
    public LatLng target;
    public float zoom;

    public double scaleToMeters(double scale) {
        throw new RuntimeException("Stub!");
    }

    public LatLng toLatLng(Point point) {
        throw new RuntimeException("Stub!");
    }

    public Point toPoint(LatLng latLng) {
        throw new RuntimeException("Stub!");
    }
}
