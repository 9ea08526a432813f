// Stand-in for the Tencent map engine's overlay context (com.tencent.tencentmap.mapsdk.maps.marker.MapOverlayContext):
// what an overlay sees of the GL map — the view size, the camera (projection, rotation, skew, distance),
// the navigation centre, a texture cache and the GL thread's handler.
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapOverlayContext {
    public Handler handler = new Handler(Looper.getMainLooper());
    public final TextureCache textureCache = new TextureCache();
    public int viewWidth;
    public int viewHeight;

    private final Context context;
    private final EngineMap map;
    private GeoPoint naviCenter;

    public MapOverlayContext(Context context, TencentMap tencentMap) {
        this.context = context;
        this.map = new EngineMap(tencentMap);
        if (tencentMap != null && tencentMap.getMapView() != null) {
            viewWidth = tencentMap.getMapView().getWidth();
            viewHeight = tencentMap.getMapView().getHeight();
        }
    }

    public Context getContext() {
        return context;
    }

    public EngineMap getMap() {
        return map;
    }

    public GeoPoint getNaviCenter() {
        return naviCenter;
    }

    /** GL texture ids by bitmap key, shared by the overlays of one map. */
    public static final class TextureCache {
        private final Map<String, Integer> ids = new HashMap<String, Integer>();

        /** The texture id for the key, 0 when none. */
        public synchronized int getTextureId(String key) {
            Integer id = ids.get(key);
            return id == null ? 0 : id;
        }

        public synchronized void putTextureId(String key, int id) {
            ids.put(key, id);
        }
    }

    /** The map as the engine sees it. */
    public static final class EngineMap {
        private final TencentMap map;
        private final EngineProjection projection;

        EngineMap(TencentMap map) {
            this.map = map;
            this.projection = new EngineProjection(map);
        }

        public EngineProjection getProjection() {
            return projection;
        }

        /** Degrees the map is turned. */
        public float getRotation() {
            return map == null ? 0 : map.getCameraPosition().bearing;
        }

        /** Degrees the map is tilted. */
        public float getSkew() {
            return map == null ? 0 : map.getCameraPosition().tilt;
        }

        /** Distance of the GL camera from the map plane. */
        public float getCameraDistance() {
            return map == null || map.getMapView() == null ? 1 : Math.max(1, map.getMapView().getHeight());
        }

        public void requestRender() {
            if (map != null && map.getMapView() != null) {
                map.getMapView().postInvalidate();
            }
        }
    }

    /** Engine points to screen points and back. */
    public static final class EngineProjection {
        private final TencentMap map;

        EngineProjection(TencentMap map) {
            this.map = map;
        }

        public DoublePoint toScreenLocation(GeoPoint point) {
            if (point == null || map == null) {
                return new DoublePoint();
            }
            Point p = map.getProjection().toScreenLocation(MapOverlay.PointConverter.toLatLng(point));
            return new DoublePoint(p.x, p.y);
        }

        public GeoPoint fromScreenLocation(DoublePoint point) {
            if (point == null || map == null) {
                return null;
            }
            LatLng latLng = map.getProjection().fromScreenLocation(
                    new Point((int) Math.round(point.x), (int) Math.round(point.y)));
            return MapOverlay.PointConverter.toGeoPoint(latLng);
        }
    }
}
