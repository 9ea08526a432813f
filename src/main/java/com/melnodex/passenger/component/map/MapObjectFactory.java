/*
 * Declares how map overlays are made and managed as layers. Markers come from MarkerOptions or by
 * wrapping an existing Marker, and circles, polygons and polylines come from their SDK option
 * objects. Each kind also has a variant that files the result under a string id, so showById,
 * hideById and removeById can later act on that layer. Alongside these are showAll, clear, a
 * visibility switch, shared marker and info-window listeners, screenshots, and layer and marker
 * counts.
 */
package com.melnodex.passenger.component.map;

import android.graphics.Bitmap;
import android.os.Handler;

import com.melnodex.passenger.component.map.overlay.CircleOverlay;
import com.melnodex.passenger.component.map.overlay.PolygonOverlay;
import com.melnodex.passenger.component.map.overlay.PolylineWrapper;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

public interface MapObjectFactory {
    MarkerOverlay createMarker(MarkerOptions options);

    /**
     * Takes a Marker already created elsewhere, for instance by MapController.addMarker, instead
     * of adding a new one from options.
     */
    MarkerOverlay wrapMarker(Marker marker);

    MarkerOverlay createMarkerWithId(String id, MarkerOptions markerOptions);

    MarkerOverlay wrapMarkerWithId(String id, Marker marker);

    CircleOverlay createCircle(CircleOptions options);

    CircleOverlay createCircleWithId(String id, CircleOptions options);

    PolygonOverlay createPolygon(PolygonOptions options);

    PolygonOverlay createPolygonWithId(String id, PolygonOptions options);

    PolylineWrapper createPolyline(PolylineOptions options);

    PolylineWrapper createPolylineWithId(String id, PolylineOptions options);

    void setVisible(boolean visible);

    void setMarkerClickListener(MapController.MarkerClickListener listener);

    void setMarkerDragListener(MapController.MarkerDragListener listener);

    void setInfoWindowClickListener(MapController.InfoWindowClickListener listener);

    void setInfoWindowAdapter(MapController.InfoWindowAdapter adapter);

    void getScreenShot(Handler callback, Bitmap.Config config);

    /**
     * 显示全部图层
     */
    void showAll();

    /**
     * 通过id显示图层
     */
    void showById(String id);

    /**
     * 通过id隐藏图层
     */
    void hideById(String id);

    /**
     * 通过id移除对应的图层
     */
    void removeById(String id);

    /**
     * 清除所有图层
     */
    void clear();

    void release();

    int getLayerCount();

    int getMarkerCount();
}
