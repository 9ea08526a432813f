// Stand-in for the Tencent map engine's overlay base (com.tencent.tencentmap.mapsdk.maps.marker.MapOverlay):
// something the GL map renders each frame, that can be hit by a tap, shown or hidden, and ordered by z-index.
package com.tencent.tencentmap.mapsdk.maps.marker;

import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public abstract class MapOverlay {
    private static final AtomicInteger IDS = new AtomicInteger();

    protected boolean visible = true;
    protected float zIndex;
    private final int overlayId = IDS.incrementAndGet();

    /** LatLng to engine point (1e-6 degrees) and back. */
    public static final class PointConverter {
        private PointConverter() {
        }

        public static GeoPoint toGeoPoint(LatLng latLng) {
            if (latLng == null) {
                return null;
            }
            return new GeoPoint((int) Math.round(latLng.latitude * 1e6), (int) Math.round(latLng.longitude * 1e6));
        }

        public static LatLng toLatLng(GeoPoint point) {
            if (point == null) {
                return null;
            }
            return new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
        }
    }

    public int getOverlayId() {
        return overlayId;
    }

    public abstract void render(GL10 gl);

    /** Whether a tap at the screen point hits this overlay. */
    public boolean hitTest(float x, float y) {
        return false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isTouchable() {
        return false;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    /** Added to the map. */
    public void onAttach() {
    }

    /** Removed from the map. */
    public void onDetach() {
    }
}
