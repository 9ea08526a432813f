/*
 * Wraps a MapController, forwarding each setter and getter straight to it, and registers itself on
 * the controller as its camera, click, long-click and gesture listener so it can fan each event
 * out to its own subscriber lists. Each list is guarded by synchronizing on the list itself.
 * Dispatch copies the list to an array under that lock and then calls subscribers outside it, so a
 * subscriber may add or remove listeners from inside a callback. Gesture callbacks ignore what
 * subscribers return and always report false to the controller.
 */
package com.melnodex.passenger.component.map;

import com.melnodex.passenger.component.map.overlay.projection.MapProjection;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.InfoWindowAnimationManager;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * 默认的地图代理接口实现，直接代理
 */
public class DefaultMapFacade implements MapController.GestureListener
        , MapController.CameraChangeListener
        , MapController.MapClickListener
        , MapController.MapLongClickListener
        , MapFacade {

    /**
     * The wrapped controller, set once in the constructor; every forwarding method and
     * getWrappedMap read it.
     */
    private MapController map;
    // 相机
    private ArrayList<MapController.CameraChangeListener> cameraListeners;
    // 地图点击
    private ArrayList<MapController.MapClickListener> mapClickListeners;
    // 地图长按
    private ArrayList<MapController.MapLongClickListener> longClickListeners;
    // 地图手势
    private ArrayList<MapController.GestureListener> gestureListeners;

    public DefaultMapFacade(MapController map) {
        this.map = map;

        // The four lists are created before this object registers itself below, so any callback
        // that reaches it after registration finds lists ready to snapshot.
        cameraListeners = new ArrayList<>();
        mapClickListeners = new ArrayList<>();
        longClickListeners = new ArrayList<>();
        gestureListeners = new ArrayList<>();

        // This facade becomes one subscriber per event kind on the controller; its own subscribers
        // hear events only through the dispatch methods further down.
        this.map.addCameraChangeListener(this);
        this.map.addMapClickListener(this);
        this.map.addMapLongClickListener(this);
        this.map.addGestureListener(this);
    }
    /**
     * Passes both arguments unchanged to map.setLogoMarginRate; getZoomAt reads a value back
     * through getLogoMarginRate with the same int key.
     */
    public void setZoom(int center, float defValue){
        map.setLogoMarginRate(center, defValue);
    }
    public float getZoomAt(int center){
        return map.getLogoMarginRate(center);
    }
    /**
     * Forwards the int to map.setLogoAnchor; setMapFontSize likewise passes its int to
     * setLogoLeftMargin, and setCompassEnabled toggles setLogoVisible.
     */
    public void setMapScheme(int scheme){
        map.setLogoAnchor(scheme);
    }
    public void setMapFontSize(int scheme){
        map.setLogoLeftMargin(scheme);
    }
    public void setCompassEnabled(boolean enabled){
        map.setLogoVisible(enabled);
    }
    public void setLogoBottomMargin(int margin){
        map.setLogoBottomMargin(margin);
    }
    /**
     * Goes through the controller's UiSettings rather than a direct controller method.
     */
    public void setScaleViewEnabled(boolean enabled){
        map.getUiSettings().showScaleView(enabled);
    }
    /**
     * Three animation paths: this one also fixes the duration, the next passes only the callback
     * to animateCameraWithCallback, and the plain one gives no completion callback; updateCamera
     * uses moveCamera instead of any animate call.
     */
    public void animateCameraWithDuration(CameraUpdate update, int duration, MapController.CameraAnimationCallback callback){
        map.animateCameraWithDuration(update, duration, callback);
    }
    public void animateCamera(CameraUpdate update, MapController.CameraAnimationCallback callback){
        map.animateCameraWithCallback(update, callback);
    }
    public void animateCamera(CameraUpdate update){
        map.animateCamera(update);
    }
    public void updateCamera(CameraUpdate update){
        map.moveCamera(update);
    }
    /**
     * Builds a scrollBy update from the two offsets and applies it through moveCamera, the same
     * path as updateCamera.
     */
    public void scrollBy (float x, float y) {
        map.moveCamera(CameraUpdateFactory.scrollBy(x,y));
    }
    public void setCameraAngles(float rotation, float skew, float tilt) {
        // Rotation, skew and tilt are passed positionally to setMapCenterAndScale.
        map.setMapCenterAndScale(rotation,skew,tilt);
    }
    /**
     * 返回相机的位置
     *
     * @return 相机位置 CameraPosition
     */
    public CameraPosition getCameraPosition(){
        return map.getCameraPosition();
    }
    ;

    /**
     * 测量两点间的距离
     *
     * @param a 起点
     * @param b 终点
     * @return 两点的距离
     */
    public float measureDistance(LatLng a, LatLng b){
        // Returns whatever getZoomToSpanLevel computes for the two points.
        return map.getZoomToSpanLevel(a,b);
    }
    ;

    public float computeZoomForBounds(int mapMinX
            , int mapMaxX
            , int mapMinY
            , int mapMaxY
            , LatLng neLatLng
            , LatLng swLatLng
            , LatLng averageLatLng){
        // All seven arguments go through in declared order; the four int bounds share one type, so
        // swapping any two would still compile and silently change the result.
        return map.calcZoomToSpanLevel(mapMinX
                ,mapMaxX
                ,mapMinY
                ,mapMaxY
                ,neLatLng
                ,swLatLng
                ,averageLatLng);

    }


    /**
     * Gets map type.
     *
     * @return the map type
     */
    public int getMapType(){
        return map.getMapType();
    }

    /**
     * Sets map type.
     *
     * @param mapType the map type
     */
    public void setMapType(int mapType){
        map.setMapType(mapType);
    }

    /**
     * Gets zoom level.
     *
     * @return the zoom level
     */
    public float getZoomLevel(){
        // Reads zoom from the camera position returned at call time; no value is cached here.
        return map.getCameraPosition().zoom;
    }

    /**
     * Gets max zoom level.
     *
     * @return the max zoom level
     */
    public float getMaxZoomLevel(){
        return map.getMaxZoomLevel();
    }

    /**
     * Gets projection.
     *
     * @return the projection
     */
    public Projection getProjection(){
        return map.getProjection();
    }

    /**
     * @return the map state
     */
    public MapProjection getMapState(){
        return map.getMapState();
    }

    /**
     * Gets ui settings.
     *
     * @return the ui settings
     */
    public UiSettings getUiSettings(){
        return map.getUiSettings();
    }

    /**
     * is traffic enable
     *
     * @return the bool value.
     */
    public boolean isMapReady(){
        // Returns map.isTrafficEnabled(), the same flag setTrafficEnabled writes.
        return map.isTrafficEnabled();
    }

    /**
     * set traffic enabled
     *
     * @param trafficEnabled whether enabled or not
     */
    public void setTrafficEnabled(boolean trafficEnabled){
        map.setTrafficEnabled(trafficEnabled);
    }

    /**
     * Add gesture listener.
     *
     * @param gestureListener the gesture listener
     */
    public void addGestureListener(MapController.GestureListener gestureListener){
        // The same list lock is taken by the matching snapshot getter, so an add or remove never
        // overlaps a toArray copy. Duplicates are not filtered: a listener added twice is called
        // twice per event, and remove drops only its first occurrence.
        synchronized(gestureListeners) {
            gestureListeners.add(gestureListener);
        }
    }

    /**
     * Remove gesture listener.
     *
     * @param gestureListener the gesture listener
     */
    public void removeGestureListener(MapController.GestureListener gestureListener){
        synchronized(gestureListeners) {
            gestureListeners.remove(gestureListener);
        }
    }

    /**
     * Add map click listener.
     *
     * @param mapClickListener the map click listener
     */
    public void addMapClickListener(MapController.MapClickListener mapClickListener){
        synchronized(mapClickListeners) {
            mapClickListeners.add(mapClickListener);
        }
    }

    /**
     * Remove map click listener.
     *
     * @param mapClickListener the map click listener
     */
    public void removeMapClickListener(MapController.MapClickListener mapClickListener){
        synchronized(mapClickListeners) {
            mapClickListeners.remove(mapClickListener);
        }
    }

    /**
     * Add map long click listener.
     *
     * @param mapLongClickListener the map long click listener
     */
    public void addMapLongClickListener(MapController.MapLongClickListener mapLongClickListener){
        synchronized(longClickListeners) {
            longClickListeners.add(mapLongClickListener);
        }
    }

    /**
     * Remove map long click listener.
     *
     * @param mapLongClickListener the map long click listener
     */
    public void removeMapLongClickListener(MapController.MapLongClickListener mapLongClickListener){
        synchronized(longClickListeners) {
            longClickListeners.remove(mapLongClickListener);
        }
    }

    /**
     * Add camera change listener.
     *
     * @param cameraChangeListener the camera change listener
     */
    public void addCameraChangeListener(MapController.CameraChangeListener cameraChangeListener){
        synchronized(cameraListeners) {
            cameraListeners.add(cameraChangeListener);
        }
    }

    /**
     * Remove camera change listener.
     *
     * @param cameraChangeListener the camera change listener
     */
    public void removeCameraChangeListener(MapController.CameraChangeListener cameraChangeListener){
        synchronized(cameraListeners) {
            cameraListeners.remove(cameraChangeListener);
        }
    }

    /**
     * 停止当前动画
     */
    public void refreshMap(){
        // Only calls map.stopAnimation.
        map.stopAnimation();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Dispatch works on the snapshot, so a listener added or removed inside a callback affects
        // the next event, not this one; null means there are no subscribers.
        Object[] listeners = getCameraListeners();
        if(listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.CameraChangeListener) listeners[i]).onCameraChange(cameraPosition);
            }
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        Object[] listeners = getMapClickListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.MapClickListener) listeners[i]).onMapClick(point);
            }
        }
    }

    @Override
    public void onMapLongClick(LatLng point) {
        Object[] listeners = getLongClickListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.MapLongClickListener) listeners[i]).onMapLongClick(point);
            }
        }
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        Object[] listeners = getGestureListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.GestureListener) listeners[i]).onDoubleTap(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        Object[] listeners = getGestureListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.GestureListener) listeners[i]).onSingleTap(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onFling(float x, float y) {
        Object[] listeners = getGestureListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.GestureListener) listeners[i]).onFling(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(float x, float y) {
        Object[] listeners = getGestureListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.GestureListener) listeners[i]).onScroll(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        Object[] listeners = getGestureListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.GestureListener) listeners[i]).onLongPress(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onDown(float x, float y) {
        Object[] listeners = getGestureListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.GestureListener) listeners[i]).onDown(x, y);
            }
        }
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        Object[] listeners = getGestureListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.GestureListener) listeners[i]).onUp(x, y);
            }
        }
        return false;
    }

    @Override
    public void onMapStable() {
        Object[] listeners = getGestureListeners();
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                ((MapController.GestureListener) listeners[i]).onMapStable();
            }
        }
    }

    /**
     * Copies under the lock and returns null when the list is empty, so callers skip the loop
     * without allocating an empty array; the three getters below repeat this for the other lists.
     */
    private Object[] getGestureListeners() {
        Object[] listeners = null;
        synchronized(gestureListeners) {
            if (gestureListeners.size() > 0) {
                listeners = gestureListeners.toArray();
            }
        }
        return listeners;
    }

    private Object[] getLongClickListeners() {
        Object[] listeners = null;
        synchronized(longClickListeners) {
            if (longClickListeners.size() > 0) {
                listeners = longClickListeners.toArray();
            }
        }
        return listeners;
    }

    private Object[] getMapClickListeners() {
        Object[] listeners = null;
        synchronized(mapClickListeners) {
            if (mapClickListeners.size() > 0) {
                listeners = mapClickListeners.toArray();
            }
        }
        return listeners;
    }

    private Object[] getCameraListeners() {
        Object[] listeners = null;
        synchronized(cameraListeners) {
            if (cameraListeners.size() > 0) {
                listeners = cameraListeners.toArray();
            }
        }
        return listeners;
    }

    @Override
    public MapController getWrappedMap() {
        return map;
    }

    @Override
    public InfoWindowAnimationManager getInfoWindowAnimationManager(){
        return map.getInfoWindowAnimationManager();
    }
}
