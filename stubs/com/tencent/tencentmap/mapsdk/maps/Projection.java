// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.Projection):
// converts between screen pixels of the map view and LatLng with a Web-Mercator projection of the current camera.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

public class Projection {
    static final double TILE_SIZE = 256d;
    private static final double EARTH_CIRCUMFERENCE = 40075016.686d;

    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    /** World pixel x of a longitude at the given zoom. */
    static double lngToX(double lng, double zoom) {
        return (lng + 180d) / 360d * worldSize(zoom);
    }

    /** World pixel y of a latitude at the given zoom. */
    static double latToY(double lat, double zoom) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double sin = Math.sin(Math.toRadians(clamped));
        return (0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double xToLng(double x, double zoom) {
        return x / worldSize(zoom) * 360d - 180d;
    }

    static double yToLat(double y, double zoom) {
        double n = Math.PI - 2 * Math.PI * y / worldSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    public Point toScreenLocation(LatLng latLng) {
        PointF p = toScreenLocationF(latLng);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    PointF toScreenLocationF(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double zoom = camera.zoom;
        double dx = lngToX(latLng.longitude, zoom) - lngToX(camera.target.longitude, zoom);
        double dy = latToY(latLng.latitude, zoom) - latToY(camera.target.latitude, zoom);
        return new PointF((float) (map.screenCenterX() + dx), (float) (map.screenCenterY() + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double zoom = camera.zoom;
        double x = lngToX(camera.target.longitude, zoom) + (point.x - map.screenCenterX());
        double y = latToY(camera.target.latitude, zoom) + (point.y - map.screenCenterY());
        return new LatLng(yToLat(y, zoom), xToLng(x, zoom));
    }

    /** Ground meters one screen pixel covers at the given latitude and the current zoom. */
    public double metersPerPixel(double latitude) {
        return EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(latitude))
                / worldSize(map.getCameraPosition().zoom);
    }

    /** The four screen corners as LatLng and their bounds (screen = twice the centre offsets). */
    public VisibleRegion getVisibleRegion() {
        int w = Math.round(map.screenCenterX() * 2);
        int h = Math.round(map.screenCenterY() * 2);
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(w, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, h));
        LatLng nearRight = fromScreenLocation(new Point(w, h));
        LatLngBounds bounds = new LatLngBounds.Builder().include(farLeft).include(farRight)
                .include(nearLeft).include(nearRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
