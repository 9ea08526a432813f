package com.melnodex.passenger.component.map;

import com.melnodex.passenger.component.map.overlay.projection.MapProjection;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.InfoWindowAnimationManager;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * 代理 SDK 提供的 API
 */
public interface MapFacade {

    /**
     * Together with getZoomAt, the default implementation forwards this to the wrapped map's logo
     * margin rate, keyed by the int argument. getZoomAt reads back whatever the map stored for
     * that key.
     */
    void setZoom(int center, float defValue);
    float getZoomAt(int center);
    /**
     * In the default implementation, setMapScheme, setMapFontSize and setCompassEnabled drive the
     * logo's anchor, left margin and visibility.
     */
    void setMapScheme(int scheme);
    void setMapFontSize(int size);
    void setCompassEnabled(boolean enabled);
    void setLogoBottomMargin(int margin);
    void setScaleViewEnabled(boolean enabled);
    void animateCameraWithDuration(CameraUpdate update, int duration, MapController.CameraAnimationCallback callback);
    void animateCamera(CameraUpdate update, MapController.CameraAnimationCallback callback);
    void animateCamera(CameraUpdate update);
    /**
     * Moves the camera at once. Use the animateCamera forms when a completion callback is needed.
     */
    void updateCamera(CameraUpdate update);

    void scrollBy (float x, float y);
    /**
     * The default implementation passes the three values, in this order, to the map's
     * setMapCenterAndScale.
     */
    void setCameraAngles(float rotation, float skew, float tilt);

    /**
     * 返回相机的位置
     *
     * @return 相机位置 CameraPosition
     */
    CameraPosition getCameraPosition();

    /**
     * 测量两点间的距离
     *
     * @param a 起点
     * @param b 终点
     * @return 两点的距离
     */
    float measureDistance(LatLng a, LatLng b);

    /**
     * 计算 Bounds 的缩放级别
     *
     * @param mapMinX                   The min x.
     * @param mapMaxX                   The max x.
     * @param mapMinY                   The min y.
     * @param mapMaxY                   The max y.
     * @param neLatLng                  the ne lng.
     * @param swLatLng                  the sw lng.
     * @param averageLatLng             the average lng.
     * @return the float.
     */
    float computeZoomForBounds(
            int mapMinX,
            int mapMaxX,
            int mapMinY,
            int mapMaxY,
            LatLng neLatLng,
            LatLng swLatLng,
            LatLng averageLatLng
    );

    /**
     * Gets map type.
     *
     * @return the map type
     */
    int getMapType();

    /**
     * Sets map type.
     *
     * @param mapType the map type
     */
    void setMapType(int mapType);

    /**
     * Gets zoom level.
     *
     * @return the zoom level
     */
    float getZoomLevel();

    /**
     * Gets max zoom level.
     *
     * @return the max zoom level
     */
    float getMaxZoomLevel();

    /**
     * Gets projection.
     *
     * @return the projection
     */
    Projection getProjection();

    /**
     * The default implementation returns the wrapped map's state object, typed as MapProjection.
     */
    MapProjection getMapState();

    /**
     * Gets ui settings.
     *
     * @return the ui settings
     */
    UiSettings getUiSettings();

    /**
     * is traffic enable
     *
     * @return the bool value.
     */
    boolean isMapReady();

    /**
     * set traffic enabled
     *
     * @param trafficEnabled whether enabled or not
     */
    void setTrafficEnabled(boolean trafficEnabled);

    /**
     * Add gesture listener.
     *
     * @param gestureListener the gesture listener
     */
    void addGestureListener(MapController.GestureListener gestureListener);

    /**
     * Remove gesture listener.
     *
     * @param gestureListener the gesture listener
     */
    void removeGestureListener(MapController.GestureListener gestureListener);

    /**
     * Add map click listener.
     *
     * @param mapClickListener the map click listener
     */
    void addMapClickListener(MapController.MapClickListener mapClickListener);

    /**
     * Remove map click listener.
     *
     * @param mapClickListener the map click listener
     */
    void removeMapClickListener(MapController.MapClickListener mapClickListener);

    /**
     * Add map long click listener.
     *
     * @param mapLongClickListener the map long click listener
     */
    void addMapLongClickListener(MapController.MapLongClickListener mapLongClickListener);

    /**
     * Remove map long click listener.
     *
     * @param mapLongClickListener the map long click listener
     */
    void removeMapLongClickListener(MapController.MapLongClickListener mapLongClickListener);

    /**
     * Add camera change listener.
     *
     * @param cameraChangeListener the camera change listener
     */
    void addCameraChangeListener(MapController.CameraChangeListener cameraChangeListener);

    /**
     * Remove camera change listener.
     *
     * @param cameraChangeListener the camera change listener
     */
    void removeCameraChangeListener(MapController.CameraChangeListener cameraChangeListener);

    /**
     * 停止当前动画
     */
    void refreshMap();

    /**
     * 返回代理的地图
     */
    MapController getWrappedMap();

    /**
     * The default implementation hands this straight through from the wrapped map.
     */
    InfoWindowAnimationManager getInfoWindowAnimationManager();
}
