// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.TencentMap).
// No renderer: the map keeps its markers, polylines, circles and polygons, the camera position and the
// listeners; the stand-in MapView draws them as simple shapes and turns touches into gestures. Camera moves
// call the camera listener at once and the gesture listeners' onMapStable afterwards on the main looper.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.internal.MapManager;
import com.tencent.tencentmap.mapsdk.maps.internal.OverlayHost;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CopyOnWriteArrayList;

public class TencentMap implements OverlayHost {
    public static final int MAP_TYPE_NORMAL = 1000;
    public static final int MAP_TYPE_SATELLITE = 1011;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        /** Where the info window was tapped: its left, top, right and bottom in view pixels. */
        void onInfoWindowClickLocation(int left, int top, int right, int bottom);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCompassClickedListener {
        void onCompassClicked();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);

        View getInfoWindowPressState(Marker marker);
    }

    public interface MultiPositionInfoWindowAdapter extends InfoWindowAdapter {
    }

    private final MapView mapView;
    private final MapManager mapManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    private final InfoWindowAnimationManager infoWindowAnimationManager = new InfoWindowAnimationManager();

    // Markers may be changed from any thread (the app slides car markers from worker threads).
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
    private final List<Circle> circles = new CopyOnWriteArrayList<Circle>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<Polygon>();
    private final List<TencentMapGestureListener> gestureListeners =
            new CopyOnWriteArrayList<TencentMapGestureListener>();
    private final AtomicInteger nextId = new AtomicInteger();

    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.39747), 11f, 0f, 0f);
    private float centerProportionX = 0.5f;
    private float centerProportionY = 0.5f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private Location myLocation;
    private LocationSource locationSource;
    private boolean destroyed;
    private boolean loaded;
    private boolean touching;
    private boolean stablePending;
    private boolean infoWindowStillVisible;
    private final float[] logoMarginRates = new float[4];
    private final List<CancelableCallback> pendingCallbacks = new ArrayList<CancelableCallback>();

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private InfoWindowAdapter infoWindowAdapter;
    private TencentMapGestureListener gestureListener;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
        this.mapManager = new MapManager(mapView);
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("marker_" + nextId.getAndIncrement(), options, this);
        markers.add(marker);
        redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("polyline_" + nextId.getAndIncrement(), options, this);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle("circle_" + nextId.getAndIncrement(), options, this);
        circles.add(circle);
        redraw();
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon("polygon_" + nextId.getAndIncrement(), options, this);
        polygons.add(polygon);
        redraw();
        return polygon;
    }

    /** Removes every marker, polyline, circle and polygon. */
    public void clear() {
        for (Marker marker : new ArrayList<Marker>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<Polyline>(polylines)) {
            polyline.remove();
        }
        for (Circle circle : new ArrayList<Circle>(circles)) {
            circle.remove();
        }
        for (Polygon polygon : new ArrayList<Polygon>(polygons)) {
            polygon.remove();
        }
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMapMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    public List<Circle> getCircles() {
        return new ArrayList<Circle>(circles);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<Polygon>(polygons);
    }

    @Override
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        circles.remove(overlay);
        polygons.remove(overlay);
        redraw();
    }

    @Override
    public void overlayChanged(Object overlay) {
        redraw();
    }

    @Override
    public void infoWindowShown(final Object marker, final boolean shown) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    infoWindowShown(marker, shown);
                }
            });
            return;
        }
        if (shown) {
            // One info window at a time.
            for (Marker other : new ArrayList<Marker>(markers)) {
                if (other != marker && other.isInfoWindowShown()) {
                    other.hideInfoWindow();
                }
            }
        }
        if (mapView != null) {
            mapView.updateInfoWindow((Marker) marker, shown ? infoWindowAdapter : null);
        }
    }

    private void redraw() {
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return projection;
    }

    public void moveCamera(CameraUpdate update) {
        if (update != null) {
            setCamera(update.apply(this, camera));
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 500L, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 500L, callback);
    }

    /** The stand-in moves at once; the callback's onFinish follows on the main looper. */
    public void animateCamera(CameraUpdate update, long duration, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            pendingCallbacks.add(callback);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingCallbacks.remove(callback)) {
                        callback.onFinish();
                    }
                }
            });
        }
    }

    public void stopAnimation() {
        List<CancelableCallback> cancelled = new ArrayList<CancelableCallback>(pendingCallbacks);
        pendingCallbacks.clear();
        for (CancelableCallback callback : cancelled) {
            callback.onCancel();
        }
    }

    void setCamera(CameraPosition position) {
        if (position == null || position.target == null) {
            return;
        }
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        for (Marker marker : new ArrayList<Marker>(markers)) {
            if (marker.isFixingPointEnable()) {
                marker.getOptions().position(projection.fromScreenLocation(
                        new android.graphics.Point(marker.getFixingPointX(), marker.getFixingPointY())));
            }
        }
        redraw();
        if (mapView != null) {
            mapView.layoutInfoWindow();
        }
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        scheduleStable();
    }

    private void scheduleStable() {
        if (touching || stablePending) {
            return;
        }
        stablePending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stablePending = false;
                if (!touching) {
                    dispatchMapStable();
                }
            }
        });
    }

    CameraPosition cameraForBounds(LatLngBounds bounds, int paddingLeft, int paddingTop,
            int paddingRight, int paddingBottom, CameraPosition current) {
        int width = viewWidth() - paddingLeft - paddingRight;
        int height = viewHeight() - paddingTop - paddingBottom;
        float zoom = zoomToFit(bounds.southwest, bounds.northeast, Math.max(1, width),
                Math.max(1, height));
        // Centre of the padded rectangle, then shift the camera so that it sits there.
        double z = zoom;
        double swX = Projection.lngToX(bounds.southwest.longitude, z);
        double neX = Projection.lngToX(bounds.northeast.longitude, z);
        double swY = Projection.latToY(bounds.southwest.latitude, z);
        double neY = Projection.latToY(bounds.northeast.latitude, z);
        double midX = (swX + neX) / 2;
        double midY = (swY + neY) / 2;
        double rectCenterX = paddingLeft + width / 2d;
        double rectCenterY = paddingTop + height / 2d;
        double targetX = midX + (screenCenterX() - rectCenterX);
        double targetY = midY + (screenCenterY() - rectCenterY);
        LatLng target = new LatLng(Projection.yToLat(targetY, z), Projection.xToLng(targetX, z));
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }

    private float zoomToFit(LatLng a, LatLng b, int width, int height) {
        double spanX = Math.abs(Projection.lngToX(a.longitude, 0) - Projection.lngToX(b.longitude, 0));
        double spanY = Math.abs(Projection.latToY(a.latitude, 0) - Projection.latToY(b.latitude, 0));
        double zoomX = spanX <= 0 ? MAX_ZOOM : Math.log(width / spanX) / Math.log(2);
        double zoomY = spanY <= 0 ? MAX_ZOOM : Math.log(height / spanY) / Math.log(2);
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
    }

    /** The zoom level at which both points fit in the map view. */
    public float getZoomToSpanLevel(LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            return camera.zoom;
        }
        return zoomToFit(southwest, northeast, viewWidth(), viewHeight());
    }

    /**
     * The zoom level at which both points fit in a width x height view less the side paddings,
     * with the view centred on center.
     */
    public float calcuteZoomToSpanLevel(int width, int height, int paddingLeft, int paddingRight,
            LatLng southwest, LatLng northeast, LatLng center) {
        if (southwest == null || northeast == null) {
            return camera.zoom;
        }
        int w = Math.max(1, width - paddingLeft - paddingRight);
        int h = Math.max(1, height);
        if (center == null) {
            return zoomToFit(southwest, northeast, w, h);
        }
        // Both points must fit around the given centre: mirror the farther one.
        double dLat = Math.max(Math.abs(southwest.latitude - center.latitude),
                Math.abs(northeast.latitude - center.latitude));
        double dLng = Math.max(Math.abs(southwest.longitude - center.longitude),
                Math.abs(northeast.longitude - center.longitude));
        return zoomToFit(new LatLng(center.latitude - dLat, center.longitude - dLng),
                new LatLng(center.latitude + dLat, center.longitude + dLng), w, h);
    }

    /** Navigation camera: onto target with the given bearing, tilt and zoom (the stand-in moves at once). */
    public void animateToNaviPosition2(LatLng target, float bearing, float tilt, float zoom, boolean animate) {
        if (target != null) {
            setCamera(new CameraPosition(target, zoom, tilt, bearing));
        }
    }

    /** The zoom level at which the bounds fit below topOffset pixels of the map view. */
    public float calNaviLevel(LatLngBounds bounds, float tilt, int topOffset, boolean hybrid) {
        if (bounds == null) {
            return camera.zoom;
        }
        return zoomToFit(bounds.southwest, bounds.northeast, viewWidth(), Math.max(1, viewHeight() - topOffset));
    }

    /** The zoom level at which both points fit below topOffset pixels of the map view. */
    public float calNaviLevel2(LatLng from, LatLng to, float tilt, float bearing, int topOffset, boolean hybrid) {
        if (from == null || to == null) {
            return camera.zoom;
        }
        return zoomToFit(from, to, viewWidth(), Math.max(1, viewHeight() - topOffset));
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** Puts the camera target at the given fractions of the view and sets the zoom level. */
    public void setMapCenterAndScale(float proportionX, float proportionY, float zoom) {
        centerProportionX = proportionX;
        centerProportionY = proportionY;
        setCamera(new CameraPosition(camera.target, zoom, camera.tilt, camera.bearing));
    }

    public void setMapScreenCenterProportion(float proportionX, float proportionY) {
        centerProportionX = proportionX;
        centerProportionY = proportionY;
        setCamera(camera);
    }

    public void setScaleCenter(float x, float y) {
    }

    int viewWidth() {
        int w = mapView == null ? 0 : mapView.getWidth();
        if (w <= 0 && mapView != null) {
            w = mapView.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.max(1, w);
    }

    int viewHeight() {
        int h = mapView == null ? 0 : mapView.getHeight();
        if (h <= 0 && mapView != null) {
            h = mapView.getResources().getDisplayMetrics().heightPixels;
        }
        return Math.max(1, h);
    }

    float screenCenterX() {
        return viewWidth() * centerProportionX;
    }

    float screenCenterY() {
        return viewHeight() * centerProportionY;
    }

    // ---- settings ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapView getMapView() {
        return mapView;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Only the flag is stored here, and no redraw follows. The SDK shows a live traffic layer on
     * the map when this is on, but this stub draws none.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** With a LocationSource set, turning this on activates it and the map shows the locations it reports. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                activateLocationSource();
            } else {
                locationSource.deactivate();
            }
        }
        redraw();
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            activateLocationSource();
        }
    }

    private void activateLocationSource() {
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
                redraw();
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(location);
                }
            }
        });
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public InfoWindowAnimationManager getInfoWindowAnimationManager() {
        return infoWindowAnimationManager;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void setInfoWindowStillVisible(boolean stillVisible) {
        infoWindowStillVisible = stillVisible;
    }

    public void setLogoAnchor(int anchor) {
    }

    public void setLogoLeftMargin(int margin) {
    }

    public void setLogoBottomMargin(int margin) {
    }

    public void setLogoVisible(boolean visible) {
    }

    public void setLogoMarginRate(int gravity, float rate) {
        if (gravity >= 0 && gravity < logoMarginRates.length) {
            logoMarginRates[gravity] = rate;
        }
    }

    public float getLogoMarginRate(int gravity) {
        if (gravity >= 0 && gravity < logoMarginRates.length) {
            return logoMarginRates[gravity];
        }
        return 0f;
    }

    public void setScaleAnchor(int anchor) {
    }

    public void setCompassExtraPadding(int padding) {
    }

    /** Dims the map outside a rectangle; the stand-in draws no mask. */
    public void setMaskLayerParams(int centerLat, int centerLon, int height, int width, int color,
            long duration) {
    }

    /** Draws the map view into a bitmap and sends it to the handler as Message.obj. */
    public void getScreenShot(final Handler callback, final Bitmap.Config config) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(viewWidth(), viewHeight(),
                        config == null ? Bitmap.Config.ARGB_8888 : config);
                if (mapView != null) {
                    mapView.draw(new Canvas(bitmap));
                }
                Message message = Message.obtain(callback, 0, bitmap);
                callback.sendMessage(message);
            }
        });
    }

    public MapManager getMapManager() {
        return mapManager;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    void destroy() {
        destroyed = true;
        stopAnimation();
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
    }

    // ---- listeners ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The listener is dropped, so this stub never reports marker drags. The SDK calls it while a
     * draggable marker is being dragged.
     */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * The listener is dropped, so taps on the compass are never reported in this stub. The SDK
     * calls it when the compass is tapped.
     */
    public void setOnCompassClickedListener(OnCompassClickedListener listener) {
    }

    /** Called once the map view has been laid out; at once (posted) if that already happened. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mapLoadedCallback == callback) {
                        callback.onMapLoaded();
                    }
                }
            });
        }
    }

    /** The single gesture listener slot (besides those added with addTencentMapGestureListener). */
    public void setTencentMapGestureListener(TencentMapGestureListener listener) {
        gestureListener = listener;
    }

    public void addTencentMapGestureListener(TencentMapGestureListener listener) {
        if (listener != null && !gestureListeners.contains(listener)) {
            gestureListeners.add(listener);
        }
    }

    public void removeTencentMapGestureListener(TencentMapGestureListener listener) {
        gestureListeners.remove(listener);
    }

    // ---- events from the view ----

    void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }

    private List<TencentMapGestureListener> allGestureListeners() {
        List<TencentMapGestureListener> all = new ArrayList<TencentMapGestureListener>(gestureListeners);
        if (gestureListener != null) {
            all.add(gestureListener);
        }
        return all;
    }

    void dispatchDown(float x, float y) {
        touching = true;
        for (TencentMapGestureListener l : allGestureListeners()) {
            l.onDown(x, y);
        }
    }

    void dispatchUp(float x, float y) {
        touching = false;
        for (TencentMapGestureListener l : allGestureListeners()) {
            l.onUp(x, y);
        }
        scheduleStable();
    }

    void dispatchScroll(float distanceX, float distanceY) {
        for (TencentMapGestureListener l : allGestureListeners()) {
            l.onScroll(distanceX, distanceY);
        }
        if (uiSettings.isScrollGesturesEnabled()) {
            moveCamera(CameraUpdateFactory.scrollBy(distanceX, distanceY));
        }
    }

    void dispatchFling(float velocityX, float velocityY) {
        for (TencentMapGestureListener l : allGestureListeners()) {
            l.onFling(velocityX, velocityY);
        }
    }

    void dispatchLongPress(float x, float y) {
        for (TencentMapGestureListener l : allGestureListeners()) {
            l.onLongPress(x, y);
        }
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(
                    projection.fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
        }
    }

    void dispatchDoubleTap(float x, float y) {
        for (TencentMapGestureListener l : allGestureListeners()) {
            l.onDoubleTap(x, y);
        }
        if (uiSettings.isZoomGesturesEnabled()) {
            moveCamera(CameraUpdateFactory.zoomIn());
        }
    }

    void dispatchSingleTap(float x, float y) {
        for (TencentMapGestureListener l : allGestureListeners()) {
            l.onSingleTap(x, y);
        }
        Marker hit = mapView == null ? null : mapView.markerAt(x, y);
        if (hit != null) {
            clickMarker(hit);
            return;
        }
        if (!infoWindowStillVisible) {
            for (Marker marker : new ArrayList<Marker>(markers)) {
                marker.hideInfoWindow();
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(
                    projection.fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
        }
    }

    void dispatchMapStable() {
        for (TencentMapGestureListener l : allGestureListeners()) {
            l.onMapStable();
        }
    }

    /** A tap on a clickable marker: the click listener, and the info window unless the listener consumed it. */
    void clickMarker(Marker marker) {
        if (!marker.isClickable()) {
            return;
        }
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!consumed && marker.isInfoWindowEnable() && infoWindowAdapter != null) {
            marker.showInfoWindow();
        }
    }

    void clickInfoWindow(Marker marker, int left, int top, int right, int bottom) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
            infoWindowClickListener.onInfoWindowClickLocation(left, top, right, bottom);
        }
    }
}
