/*
 * Implements MapController on top of one TencentMap and also acts as that map's listener, so map
 * events reach this object first and are then passed on. attachMap must run before other calls: it
 * stores the map, disables rotate and tilt gestures, creates the four listener lists and registers
 * this object for the map's callbacks. Most other methods forward straight to the map. Click,
 * long-click, camera and gesture events go to every listener in the matching list, while marker
 * clicks and drags go to at most one listener looked up by Marker. onDown and onScroll set two
 * flags that onUp clears together.
 */
package com.melnodex.passenger.component.map;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;

import com.didi.next.psnger.utils.LogUtil;
import com.melnodex.passenger.component.map.MapController.CameraChangeListener;
import com.melnodex.passenger.component.map.MapController.GestureListener;
import com.melnodex.passenger.component.map.MapController.MapClickListener;
import com.melnodex.passenger.component.map.MapController.MapLongClickListener;
import com.melnodex.passenger.component.map.MapController.MarkerClickListener;
import com.melnodex.passenger.component.map.MapController.MarkerDragListener;
import com.melnodex.passenger.component.map.overlay.projection.MapProjection;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.InfoWindowAnimationManager;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基于腾讯地图的 MapController 实现，并把地图事件分发给已注册的监听者
 */
public class TencentMapAdapter implements MapController, GestureListener, CameraChangeListener,
        MapClickListener, MapLongClickListener, MarkerClickListener, MarkerDragListener {

    public static String LOG_TAG = "BtsDIDIMapImpl";

    /**
     * Gate for the LogUtil.d calls in onScroll, onDown and onUp; false by default, so nothing is
     * logged unless it is changed.
     */
    private boolean debugLogEnabled = false;
    /**
     * Set by onScroll; it is cleared, together with touchDown, only by an onUp that finds both
     * set.
     */
    private boolean scrolling = false;
    /**
     * Set by onDown. Example: a down, scroll, up sequence sets touchDown, then scrolling, then
     * onUp finds both true and clears both. A down then up with no scroll leaves touchDown true
     * until a later onUp that follows a scroll.
     */
    private boolean touchDown = false;

    /**
     * Null until attachMap; every method except getMapView uses it without a null check.
     */
    private TencentMap map;

    /**
     * Created in attachMap rather than at declaration, so the add and remove methods need
     * attachMap to have run; each list is also the lock for its own reads and writes.
     */
    private ArrayList<CameraChangeListener> cameraChangeListeners;
    private ArrayList<MapClickListener> mapClickListeners;
    private ArrayList<MapLongClickListener> mapLongClickListeners;
    private ArrayList<GestureListener> gestureListeners;

    /**
     * One listener per Marker, keyed by the Marker object; setting a second listener replaces the
     * first. Unlike the lists, these maps exist from construction, survive attachMap, and are used
     * without a lock.
     */
    private HashMap<Marker, MarkerClickListener> markerClickListeners =
            new HashMap<Marker, MarkerClickListener>();
    private HashMap<Marker, MarkerDragListener> markerDragListeners =
            new HashMap<Marker, MarkerDragListener>();

    /**
     * Calling this again swaps in the new map and fresh empty lists, so listeners added earlier
     * are dropped while per-marker listeners stay in their maps. The registrations at the end make
     * this object the map's handler for six callback types; info-window click and my-location
     * listeners are not routed through it.
     */
    public void attachMap(TencentMap newMap) {
        this.map = newMap;

        // Rotation and tilt gestures are turned off for every map attached here.
        this.map.getUiSettings().setRotateGesturesEnabled(false);
        this.map.getUiSettings().setTiltGesturesEnabled(false);

        cameraChangeListeners = new ArrayList<CameraChangeListener>();
        mapClickListeners = new ArrayList<MapClickListener>();
        mapLongClickListeners = new ArrayList<MapLongClickListener>();
        gestureListeners = new ArrayList<GestureListener>();

        this.map.setOnMarkerClickListener(this);
        this.map.setOnMarkerDragListener(this);
        this.map.setOnCameraChangeListener(this);
        this.map.setOnMapLongClickListener(this);
        this.map.setOnMapClickListener(this);
        this.map.setTencentMapGestureListener(this);
    }

    @Override
    public void setLogoMarginRate(int gravity, float rate) {
        map.setLogoMarginRate(gravity, rate);
    }

    @Override
    public float getLogoMarginRate(int gravity) {
        return map.getLogoMarginRate(gravity);
    }

    @Override
    public void setLogoAnchor(int anchor) {
        map.setLogoAnchor(anchor);
    }

    @Override
    public void setLogoLeftMargin(int marginLeft) {
        map.setLogoLeftMargin(marginLeft);
    }

    @Override
    public void setLogoVisible(boolean visible) {
        map.setLogoVisible(visible);
    }

    @Override
    public void setLogoBottomMargin(int bottomMargin) {
        map.setLogoBottomMargin(bottomMargin);
    }

    /**
     * Returns a new object on every call, holding the attached map's camera target and zoom.
     */
    @Override
    public MapProjection getMapState() {
        MapProjection state = new MapProjection();
        CameraPosition camera = map.getCameraPosition();
        // Only target and zoom are copied from the camera position.
        state.target = camera.target;
        state.zoom = camera.zoom;
        return state;
    }

    @Override
    public void getScreenShot(Handler handler, Bitmap.Config config) {
        map.getScreenShot(handler, config);
    }

    @Override
    public Circle addCircle(CircleOptions options) {
        return map.addCircle(options);
    }

    @Override
    public Marker addMarker(MarkerOptions options) {
        return map.addMarker(options);
    }

    @Override
    public Polygon addPolygon(PolygonOptions options) {
        return map.addPolygon(options);
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        return map.addPolyline(options);
    }

    @Override
    public void animateCameraWithCallback(CameraUpdate cameraUpdate,
            CameraAnimationCallback cancelableCallback) {
        // The callback goes to the map unchanged; since it is a CancelableCallback, the map calls
        // its onFinish or onCancel directly.
        map.animateCamera(cameraUpdate, cancelableCallback);
    }

    @Override
    public void animateCameraWithDuration(CameraUpdate cameraUpdate, int aDuration,
            CameraAnimationCallback cancelableCallback) {
        map.animateCamera(cameraUpdate, aDuration, cancelableCallback);
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate) {
        map.animateCamera(cameraUpdate);
    }

    @Override
    public float getZoomToSpanLevel(LatLng aArg0, LatLng aArg1) {
        return map.getZoomToSpanLevel(aArg0, aArg1);
    }

    @Override
    public float calcZoomToSpanLevel(int aWidth, int aHeigth, int aPaddingLeft, int aPaddingRight,
            LatLng latLng1, LatLng latLng2, LatLng aCenterLatLng) {
        // Forwarded to the SDK method spelled calcuteZoomToSpanLevel, with arguments in the same
        // order: width, height, left and right padding, the two corners, then the center.
        return map.calcuteZoomToSpanLevel(aWidth, aHeigth,
                aPaddingLeft, aPaddingRight, latLng1, latLng2, aCenterLatLng);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    @Override
    public int getMapType() {
        return map.getMapType();
    }

    @Override
    public void setMapType(int aType) {
        map.setMapType(aType);
    }

    @Override
    public float getMaxZoomLevel() {
        return map.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return map.getMinZoomLevel();
    }

    @Override
    public Location getMyLocation() {
        return map.getMyLocation();
    }

    @Override
    public Projection getProjection() {
        return map.getProjection();
    }

    @Override
    public UiSettings getUiSettings() {
        return map.getUiSettings();
    }

    @Override
    public int getMapViewWidth() {
        MapView mapView = map.getMapView();
        if (mapView != null) {
            // A width of 0, for example before the view has been laid out, falls back to the full
            // screen width; with no map view at all the result is 0.
            return mapView.getWidth() > 0 ? mapView.getWidth()
                    : AppInfoUtil.getScreenWidth(mapView.getContext());
        } else {
            return 0;
        }
    }

    @Override
    public int getMapViewHeight() {
        MapView mapView = map.getMapView();
        if (mapView != null) {
            // Same fallback as the width, minus the status bar: a 1920-pixel screen with a
            // 72-pixel status bar gives 1848 while the view still reports height 0.
            return mapView.getHeight() > 0 ? mapView.getHeight()
                    : (AppInfoUtil.getScreenHeight(mapView.getContext()) - AppInfoUtil
                            .getStatusBarHeight(mapView.getContext()));
        } else {
            return 0;
        }
    }

    @Override
    public boolean isMyLocationEnabled() {
        return map.isMyLocationEnabled();
    }

    @Override
    public void setMyLocationEnabled(boolean aEnabled) {
        map.setMyLocationEnabled(aEnabled);
    }

    @Override
    public boolean isTrafficEnabled() {
        return map.isTrafficEnabled();
    }

    @Override
    public void setTrafficEnabled(boolean aEnabled) {
        map.setTrafficEnabled(aEnabled);
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        map.moveCamera(update);
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter aAdapter) {
        map.setInfoWindowAdapter(aAdapter);
    }

    @Override
    public void setMultiPositionInfoWindowAdapter(TencentMap.MultiPositionInfoWindowAdapter aAdapter) {
        map.setInfoWindowAdapter(aAdapter);
    }

    @Override
    public void setInfoWindowStillVisible(boolean aStillVisible) {
        map.setInfoWindowStillVisible(aStillVisible);
    }

    @Override
    public void setLocationSource(LocationSource source) {
        map.setLocationSource(source);
    }

    @Override
    public void addCameraChangeListener(CameraChangeListener listener) {
        // Null listeners are skipped, but duplicates are not, so a listener added twice is called
        // twice per camera change and one remove call takes away only one copy.
        if (listener != null) {
            synchronized (cameraChangeListeners) {
                cameraChangeListeners.add(listener);
            }
        }
    }

    @Override
    public void removeCameraChangeListener(CameraChangeListener listener) {
        // Removing a listener that is not in the list leaves the list unchanged.
        synchronized (cameraChangeListeners) {
            cameraChangeListeners.remove(listener);
        }
    }

    @Override
    public void addMapClickListener(MapClickListener listener) {
        // Same null and duplicate rules as addCameraChangeListener.
        if (listener != null) {
            synchronized (mapClickListeners) {
                mapClickListeners.add(listener);
            }
        }
    }

    @Override
    public void removeMapClickListener(MapClickListener listener) {
        synchronized (mapClickListeners) {
            mapClickListeners.remove(listener);
        }
    }

    @Override
    public void addMapLongClickListener(MapLongClickListener listener) {
        // Same null and duplicate rules as addCameraChangeListener.
        if (listener != null) {
            synchronized (mapLongClickListeners) {
                mapLongClickListeners.add(listener);
            }
        }
    }

    @Override
    public void removeMapLongClickListener(MapLongClickListener listener) {
        synchronized (mapLongClickListeners) {
            mapLongClickListeners.remove(listener);
        }
    }

    @Override
    public void addGestureListener(GestureListener listener) {
        // Same null and duplicate rules as addCameraChangeListener.
        if (listener != null) {
            synchronized (gestureListeners) {
                gestureListeners.add(listener);
            }
        }
    }

    @Override
    public void removeGestureListener(GestureListener listener) {
        synchronized (gestureListeners) {
            gestureListeners.remove(listener);
        }
    }

    @Override
    public void setMyLocationChangeListener(MyLocationChangeListener listener) {
        // Not kept here; the map holds this listener directly.
        map.setOnMyLocationChangeListener(listener);
    }

    @Override
    public void stopAnimation() {
        map.stopAnimation();
    }

    @Override
    public void setInfoWindowClickListener(InfoWindowClickListener listener) {
        // Not kept here; the map holds this listener directly.
        map.setOnInfoWindowClickListener(listener);
    }

    @Override
    public void setMarkerClickListener(Marker marker, MarkerClickListener listener) {
        // A null listener is stored too, and the dispatch methods then treat that marker as having
        // no listener.
        markerClickListeners.put(marker, listener);
    }

    @Override
    public void removeMarkerClickListener(Marker marker) {
        markerClickListeners.remove(marker);
    }

    @Override
    public void setMarkerDragListener(Marker marker, MarkerDragListener markerDragListener) {
        markerDragListeners.put(marker, markerDragListener);
    }

    @Override
    public void removeMarkerDragListener(Marker marker) {
        markerDragListeners.remove(marker);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // Looked up on every callback, so a listener set or removed mid-drag takes effect from the
        // next drag event.
        MarkerDragListener listener = markerDragListeners.get(marker);
        if (listener != null) {
            listener.onMarkerDragStart(marker);
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        MarkerDragListener listener = markerDragListeners.get(marker);
        if (listener != null) {
            listener.onMarkerDrag(marker);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        MarkerDragListener listener = markerDragListeners.get(marker);
        if (listener != null) {
            listener.onMarkerDragEnd(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns the listener's answer; a marker with no listener yields false.
        MarkerClickListener listener = markerClickListeners.get(marker);
        if (listener != null) {
            return listener.onMarkerClick(marker);
        } else {
            return false;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        ArrayList<CameraChangeListener> listeners;
        // The list is copied under its lock and iterated outside it, so a listener may add or
        // remove listeners during the callback without a ConcurrentModificationException, and
        // other threads are not blocked while listeners run. Every dispatch method below repeats
        // this copy-then-call pattern.
        synchronized (cameraChangeListeners) {
            listeners = new ArrayList<CameraChangeListener>();
            listeners.addAll(cameraChangeListeners);
        }
        for (CameraChangeListener listener : listeners) {
            listener.onCameraChange(cameraPosition);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        ArrayList<MapClickListener> listeners;
        synchronized (mapClickListeners) {
            listeners = new ArrayList<MapClickListener>();
            listeners.addAll(mapClickListeners);
        }
        for (MapClickListener listener : listeners) {
            listener.onMapClick(latLng);
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        ArrayList<MapLongClickListener> listeners;
        synchronized (mapLongClickListeners) {
            listeners = new ArrayList<MapLongClickListener>();
            listeners.addAll(mapLongClickListeners);
        }
        for (MapLongClickListener listener : listeners) {
            listener.onMapLongClick(latLng);
        }
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        ArrayList<GestureListener> listeners;
        synchronized (gestureListeners) {
            listeners = new ArrayList<GestureListener>();
            listeners.addAll(gestureListeners);
        }
        for (GestureListener listener : listeners) {
            // Each listener's return value is discarded, and this method returns false to the map
            // whatever the listeners answer.
            listener.onDoubleTap(x, y);
        }
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        ArrayList<GestureListener> listeners;
        synchronized (gestureListeners) {
            listeners = new ArrayList<GestureListener>();
            listeners.addAll(gestureListeners);
        }
        for (GestureListener listener : listeners) {
            listener.onSingleTap(x, y);
        }
        return false;
    }

    @Override
    public boolean onFling(float x, float y) {
        ArrayList<GestureListener> listeners;
        synchronized (gestureListeners) {
            listeners = new ArrayList<GestureListener>();
            listeners.addAll(gestureListeners);
        }
        for (GestureListener listener : listeners) {
            listener.onFling(x, y);
        }
        return false;
    }

    @Override
    public boolean onScroll(float x, float y) {
        ArrayList<GestureListener> listeners;
        synchronized (gestureListeners) {
            listeners = new ArrayList<GestureListener>();
            listeners.addAll(gestureListeners);
        }
        for (GestureListener listener : listeners) {
            listener.onScroll(x, y);
        }
        // Marked after the listeners have run; onUp reads it together with touchDown.
        scrolling = true;
        if (debugLogEnabled) {
            LogUtil.d("onScroll");
        }
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        ArrayList<GestureListener> listeners;
        synchronized (gestureListeners) {
            listeners = new ArrayList<GestureListener>();
            listeners.addAll(gestureListeners);
        }
        for (GestureListener listener : listeners) {
            listener.onLongPress(x, y);
        }
        return false;
    }

    @Override
    public boolean onDown(float x, float y) {
        ArrayList<GestureListener> listeners;
        synchronized (gestureListeners) {
            listeners = new ArrayList<GestureListener>();
            listeners.addAll(gestureListeners);
        }
        for (GestureListener listener : listeners) {
            listener.onDown(x, y);
        }
        // Set after the listeners run, and it stays set until an onUp that also sees scrolling.
        touchDown = true;
        if (debugLogEnabled) {
            LogUtil.d("onDown");
        }
        return false;
    }

    @Override
    public boolean onUp(float x, float y) {
        ArrayList<GestureListener> listeners;
        synchronized (gestureListeners) {
            listeners = new ArrayList<GestureListener>();
            listeners.addAll(gestureListeners);
        }
        // Unlike onDown and onScroll, the log call here comes before the listeners are called.
        if (debugLogEnabled) {
            LogUtil.d("onUp");
        }
        for (GestureListener listener : listeners) {
            listener.onUp(x, y);
        }

        // The flags are cleared only when a down was followed by at least one scroll; after a
        // plain tap they stay as they are, with touchDown true and scrolling false.
        if (isTouchSequenceEnded()) {
            if (debugLogEnabled) {
                LogUtil.d("theone_ppx_home20_ck");
            }
            touchDown = false;
            scrolling = false;
        }
        return false;
    }

    @Override
    public void onMapStable() {
        ArrayList<GestureListener> listeners;
        synchronized (gestureListeners) {
            listeners = new ArrayList<GestureListener>();
            listeners.addAll(gestureListeners);
        }
        for (GestureListener listener : listeners) {
            listener.onMapStable();
        }
    }

    private boolean isTouchSequenceEnded() {
        // Both flags must be set; either one alone gives false.
        return touchDown && scrolling;
    }

    @Override
    public MapView getMapView() {
        if (null != map) {
            return map.getMapView();
        } else {
            return null;
        }
    }

    @Override
    public void setScaleCenter(float x, float y) {
        // Deprecated in the interface but still forwarded to the map unchanged.
        map.setScaleCenter(x, y);
    }

    @Override
    public void setMapCenterAndScale(float aX, float aY, float aScaleR) {
        map.setMapCenterAndScale(aX, aY, aScaleR);
    }

    @Override
    public InfoWindowAnimationManager getInfoWindowAnimationManager() {
        return map.getInfoWindowAnimationManager();
    }

    @Override
    public void setMaskLayerParams(int aArg0, int aArg1, int aArg2, int aArg3, int aArg4,
            long aArg5) {
        // The six values go to the map in the interface's order (centerScreenLat, centerScreenLon,
        // height, width, color, setDuration) without conversion.
        map.setMaskLayerParams(aArg0, aArg1, aArg2, aArg3, aArg4, aArg5);
    }
}
