/*
 * Keeps a departure pin centred on the map and drives address lookups for wherever the map comes
 * to rest. start registers one MapListener for map gestures, camera changes, location updates and
 * app foreground/background changes, plus a connectivity receiver, and stop undoes all of it. When
 * the finger is up and the camera has settled, updateAddressForTarget either reuses the address
 * held by the DepartureLocationStore singleton or calls DepartureController2.start with a fresh
 * request id. Results come back through onAboardAddressEvent and are posted to listeners via
 * ThreadHelper. Several flags are static and so shared by every instance, and setInitialMoveTarget
 * only takes effect if it is called before start.
 */
package com.melnodex.passenger.component.departure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.app.AppStateMonitor;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.event.BusEvent;
import com.didi.sdk.event.Subscribe2;
import com.didi.sdk.location.LocationHelper;
import com.didi.sdk.log.LogFactory;
import com.didi.sdk.log.LogLevel;
import com.didi.sdk.util.ScreenUtil;
import com.didi.sdk.util.ThreadHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.component.departure.app.BusinessContext;
import com.melnodex.passenger.component.departure.marker.InfoData;
import com.melnodex.passenger.component.departure.model.DepartureAddress;
import com.melnodex.passenger.component.departure.model.DepartureCityModel;
import com.melnodex.passenger.component.departure.recommend.RecommendManager;
import com.melnodex.passenger.component.departure.recommend.marker.RecommendMarker;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.component.map.util.GeoUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DepartureController {

    public static final String TAG = DepartureController.class.getSimpleName();
    public static final int MODE_DEPARTURE = 1;
    public static final int MODE_DESTINATION = 2;
    /**
     * Metres, compared with Location.distanceBetween in onLocationUpdate; the test is strictly
     * greater, so a 31 m move re-centres the map and a move of exactly 30 m does not.
     */
    private static final double AUTO_LOCATE_THRESHOLD = 30;
    /**
     * 180000 ms; onAppStateChanged uses >=, so a return after exactly this long already moves the
     * pin back to the user.
     */
    private static final long BACKGROUND_TIMEOUT = 3 * 60 * 1000; // 3分钟
    /**
     * Static, so shared by every instance; stop resets it to null.
     */
    private static Address currentAddress;
    /**
     * Consumed once by the next start and then set back to null; setInitialMoveTarget ignores new
     * values while a controller is started.
     */
    private static LatLng initialMoveTarget;
    /**
     * Set to true when a drag begins or a recommended marker is clicked; while true,
     * onLocationUpdate never moves the camera.
     */
    private static boolean suppressAutoLocate = false;
    private static boolean started = false;
    /**
     * While false, onMapStable callbacks are dropped; onCameraChange and markMapStable set it back
     * to true.
     */
    private static boolean mapStable = true;
    /**
     * Private and only ever set to true here, so readdMarker recreates the marker at most once for
     * the life of the class, across all instances.
     */
    private static boolean markerReadded = false;
    /**
     * Non-null only between addMarker and removeMarker; addMarker refuses to create it while the
     * map canvas has no layers.
     */
    private com.melnodex.passenger.component.departure.marker.DepartureController marker;
    /**
     * addListener keeps entries unique; every callback is posted through ThreadHelper rather than
     * run inline.
     */
    private List<DepartureListener> listeners = new ArrayList<>();
    /**
     * True from the first onScroll of a drag until onMapStable2, so beginDrag fires once per drag
     * and not on every scroll event.
     */
    private boolean scrolling = false;
    /**
     * True once the map has settled and a lookup may run; a scroll or camera change clears it, and
     * if it was set, also bumps requestId so the lookup already started no longer carries the
     * current id.
     */
    private boolean pendingCameraMove = false;
    /**
     * False between onDown and onUp, so no lookup starts while a finger is still on the map.
     */
    private boolean mapIdle = true;
    /**
     * Reset to -1 in start, so the next zoom check in onZoomChanged differs from any real zoom
     * value and shows recommendations once.
     */
    private float lastZoom = -1;
    private MapListener mapListener = new MapListener();
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Starts at -1, so the first startLoadingTask passes 0. Every increment (stop, drag start, or
     * a scroll or camera change while a move is pending) makes getRequestId differ from the id
     * given to any earlier DepartureController2.start call.
     */
    private AtomicInteger requestId = new AtomicInteger(-1);
    /**
     * Nearest recommended address to the map centre; startLoadingTask hands it over once and sets
     * it back to null.
     */
    private Address pendingAddress = null;
    /**
     * Makes start and stop no-ops when repeated.
     */
    private boolean active = false;
    /**
     * Set while a drag or lookup is under way and cleared by either outcome in
     * onAboardAddressEvent. When the map settles on the stored pin, updateAddressForTarget uses it
     * to re-apply the stored address.
     */
    private boolean addressLoading = false;
    /**
     * Set when the app goes to the background; onAppStateChanged only runs the timeout check once
     * this is true.
     */
    private boolean wasInBackground = false;
    /**
     * -1 means no background timestamp is held; it is reset after each return to the foreground.
     */
    private long backgroundTime = -1L;
    /**
     * Reference point for auto-locate. It is captured from the first location reading and only
     * moved when the user goes past AUTO_LOCATE_THRESHOLD, so small steps add up against it.
     */
    private LatLng lastLocation;
    private RecommendManager addressSelector;
    /**
     * Scene code used to pick the latitude/longitude variant of a recommended address and passed
     * to applyAddress.
     */
    private int mapType;

    /**
     * Last known connectivity; ConnectivityReceiver acts only on a change from disconnected to
     * connected.
     */
    private boolean networkConnected = false;

    /**
     * Screen point the marker is pinned to: half the screen width and half the map view height,
     * worked out in start before any marker is added.
     */
    private Point centerPoint;

    private BusinessContext businessContext;

    private com.melnodex.passenger.component.departure.DepartureInfo departureInfo;

    /**
     * Also sets the level of the LogFactory instance to NONE, which affects that shared instance
     * and not just this controller.
     */
    public DepartureController(BusinessContext businessContext) {
        this.businessContext = businessContext;
        mapType = businessContext.getSceneCode();
        addressSelector = new RecommendManager(businessContext);
        LogFactory.getInstance().setLevel(LogLevel.NONE);
    }

    /**
     * The argument must be non-null, since the log line reads its latitude. A value set while a
     * controller is started is discarded and not queued.
     */
    public static void setInitialMoveTarget(LatLng initialMoveTarget) {
        if (!started) {
            DepartureController.initialMoveTarget = initialMoveTarget;
            LogFactory.getLogger("DepartureController").debug("设置下一次上车点初始化时需要移动到的目标经纬度:" + initialMoveTarget.latitude + "," + initialMoveTarget.longitude);
        }
    }

    /**
     * Passes null bounds to the three-argument start.
     */
    public void start(boolean enabled, com.melnodex.passenger.component.departure.DepartureInfo info) {

        start(enabled, info, null);
    }

    /**
     * Runs only when not already active. It picks the first pin position in this order: a pending
     * initial move target, then a stored departure address with coordinates, then the user's
     * current location. bounds is not read. enabled=false clears the stored address and later
     * locks auto-locate; enabled=true keeps the stored address and does not lock.
     */
    @Deprecated
    public synchronized void start(boolean enabled, com.melnodex.passenger.component.departure.DepartureInfo info, Rect bounds) {
        if (!this.active) {
            LogFactory.getLogger("DepartureController").debug("onStart " + this.describeState() + " dep obj:" + this.toString());

            // Must be set before addMarker, which pins the marker at this point.
            centerPoint = new Point(ScreenUtil.getScreenWidth(businessContext.getContext()) / 2, getMapHeight() / 2);

            this.active = true;
            this.started = true;
            this.departureInfo = info;
            boolean stateEnabled = true;

            // stateEnabled ends up as the inverse of enabled and becomes the lock argument of
            // initDepartureAtUserLocation.
            if (!enabled) {
                DepartureLocationStore.getInstance().clear();
            } else {
                stateEnabled = false;
            }

            // Capturing the user location before listeners are registered gives the first
            // onLocationUpdate a baseline to measure distance from.
            captureUserLocation();
            lastZoom = -1;

            // registerMapListeners unregisters first, so a restart does not attach the same
            // listener twice.
            this.registerMapListeners();

            DepartureLocationStore.getInstance().registerReceiver(this);

            // Read before the receiver is registered, so the first broadcast is compared with the
            // real current state.
            networkConnected = isNetworkAvailable(getBusinessContext().getContext());
            registerNetworkReceiver();

            DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
            // The stored address is cleared so it is not re-used, and the target is nulled
            // afterwards so it applies to this start only.
            if (initialMoveTarget != null) {
                if (marker == null && businessContext.getMapCanvas().getLayerCount() != 0) {
                    addMarker();
                }
                DepartureLocationStore.getInstance().clear();
                allowMapStable();
                LogFactory.getLogger("DepartureController").debug("存在“初始化时需要移动的经纬度”:" + initialMoveTarget.latitude + "," + initialMoveTarget.longitude);
                // An already-centred map is treated as settled: markMapStable runs the lookup path
                // directly instead of moving the camera.
                if (GeoUtils.isSameLocation(businessContext.getMapController().getMapState().target, initialMoveTarget)) {
                    this.markMapStable();
                } else {
                    this.moveCameraTo(initialMoveTarget);
                }
                initialMoveTarget = null;
            } else if (address != null && address.getAddress() != null
                    && DepartureLocationStore.getInstance().getLatLng() != null) {

                if (marker == null && businessContext.getMapCanvas().getLayerCount() != 0) {
                    addMarker();
                }

                // Stored pin position, adjusted by the current state, that the map should return
                // to.
                LatLng lastPin = DepartureLocationStore.getInstance()
                        .getAdjustedLatLng(this.getState());
                // If the picker is enabled, or the stored address is not a recommended point, the
                // stored address is kept and recommendations are shown around the centre.
                if (addressSelector.isEnabled() || !address.isRecommended()) {
                    this.requestCenterAddress();
                    if (GeoUtils.isSameLocation(businessContext.getMapController().getMapState().target,
                            lastPin)) {
                        LogFactory.getLogger("DepartureController").debug("onStart state3 " + this.describeState());
                        // The map is already at the pin: the stored address is re-applied at the
                        // current centre, and marking the move pending lets the next gesture
                        // invalidate lookups.
                        pendingCameraMove = true;
                        DepartureLocationStore.getInstance().applyAddress(address.getAddress(), address.isCrossRecommendPoi(), address.isSubRecommendPoi(),
                                businessContext.getMapController().getMapState().target, mapType);
                    } else {
                        LogFactory.getLogger("DepartureController").debug("onStart state4 " + this.describeState());
                        // Set before the move, so that when the camera settles on the pin,
                        // updateAddressForTarget re-applies the stored address instead of doing
                        // nothing.
                        addressLoading = true;
                        moveCameraTo(lastPin);
                    }
                } else {
                    // A recommended address with the picker disabled is dropped, and a new lookup
                    // happens once the map settles on the pin.
                    DepartureLocationStore.getInstance().clear();
                    if (GeoUtils.isSameLocation(businessContext.getMapController().getMapState().target,
                            lastPin)) {
                        LogFactory.getLogger("DepartureController").debug("onStart state1 " + this.describeState());
                        this.markMapStable();
                    } else {
                        LogFactory.getLogger("DepartureController").debug("onStart state2 " + this.describeState());
                        this.moveCameraTo(lastPin);
                    }
                }
            } else {
                LogFactory.getLogger("DepartureController").debug("onStart state5 " + this.describeState());

                // Without a location reading nothing is placed here; onLocationChanged later calls
                // initDepartureAtUserLocation once a reading arrives.
                if (businessContext.getLocation().getLocation() != null) {
                    LogFactory.getLogger("DepartureController").debug("onStart state5-1 " + this.describeState());
                    this.initDepartureAtUserLocation(stateEnabled);
                }
            }
        }
    }

    /**
     * Uses the map view height instead of the screen height, so the vertical centre is that of the
     * map area.
     */
    private int getMapHeight() {
        int mapHeight = businessContext.getMap().getMapViewHeight();
        LogFactory.getLogger("DepartureController").debug("mapHeight=" + mapHeight);
        return mapHeight;

    }

    public static Address getCurrentAddress() {
        return currentAddress;
    }

    public static void setCurrentAddress(Address address) {
        DepartureController.currentAddress = address;
    }

    /**
     * Sets DepartureController2.tipShown; start calls this when it consumes an initial move
     * target.
     */
    public static void allowMapStable() {
        DepartureController2.tipShown = true;
    }

    public static boolean getSuppressAutoLocate() {
        return suppressAutoLocate;
    }

    /**
     * Whatever the argument, this also turns off store history and
     * DepartureController2.autoMoveEnabled; lockAutoLocate turns both back on.
     */
    public static void setSuppressAutoLocate(boolean suppress) {
        suppressAutoLocate = suppress;
        DepartureLocationStore.getInstance().setHistoryEnabled(false);
        DepartureController2.autoMoveEnabled = false;
    }

    public void startWithoutInfo(boolean enabled) {
        start(enabled, null);
    }

    /**
     * Same as start(true, null): the stored departure address is kept and auto-locate is not
     * locked.
     */
    @Deprecated
    public void startAuto() {
        startWithoutInfo(true);
    }

    /**
     * Reverses start. Incrementing requestId makes any lookup still running carry an old id, and
     * the static started and currentAddress values are reset for all instances.
     */
    public synchronized void stop() {
        if (this.active) {
            LogFactory.getLogger("DepartureController").debug("onStop " + describeState() + " dep obj:" + this.toString());
            this.active = false;
            started = false;
            currentAddress = null;
            this.unregisterMapListeners();
            DepartureLocationStore.getInstance().removeReceiver(this);
            this.unregisterNetworkReceiver();
            removeMarker();
            requestId.getAndIncrement();
            addressSelector.clearMarkers();
            addressSelector.stopSensing();
        }
    }

    public BusinessContext getBusinessContext() {
        return businessContext;
    }

    /**
     * Returns the store's previous address, not the current one.
     */
    DepartureAddress getDepartureAddress() {
        return DepartureLocationStore.getInstance().getPreviousAddress();
    }

    RecommendManager getAddressSelector() {
        return addressSelector;
    }

    /**
     * Only clears the info shown on the marker; the marker itself stays.
     */
    public synchronized void refreshMarker() {
        if (marker != null) {
            isStarted();
            marker.clearInfo();
        }
    }

    public static boolean isStarted() {
        return started;
    }

    public com.melnodex.passenger.component.departure.marker.DepartureController getMarker() {
        return marker;
    }

    /**
     * info must be non-null. Right-hand text is filled only when the simple text is empty.
     * Example: with a calculateDistance of 2 from the user, it shows the departure address or the
     * "here" string; at 10, the departure name or the "there" string. With no location reading it
     * always shows "there".
     */
    public synchronized void updateMarkerInfo(InfoData info) {
        if (marker != null) {
            LatLng center = businessContext.getMapController().getMapState().target;
            if (TextUtils.isEmpty(info.getSimpleText())) {
                if (businessContext.getLocation().getLocation() != null) {
                    LatLng userLt = new LatLng(businessContext.getLocation().getLocation().getLatitude(), businessContext.getLocation().getLocation().getLongitude());
                    // check if the user is near below the pin.
                    double distance = GeoUtils.calculateDistance(
                            center.latitude, center.longitude, userLt.latitude,
                            userLt.longitude);
                    if (distance <= 3) {
                        if (departureInfo != null && !TextUtils.isEmpty(departureInfo.getAddress())) {
                            info.setRightText(departureInfo.getAddress());
                        } else {
                            info.setRightText(businessContext.getContext().getString(
                                    R.string.departure_here));
                        }
                    } else {
                        if (departureInfo != null && !TextUtils.isEmpty(departureInfo.getName())) {
                            info.setRightText(departureInfo.getName());
                        } else {
                            info.setRightText(businessContext.getContext().getString(
                                    R.string.departure_there));
                        }
                    }
                } else {
                    info.setRightText(businessContext.getContext().getString(R.string.departure_there));
                }
            }

            marker.updateInfo(info);
        }
    }



    /**
     * Reacts only to the one action string checked below. Status 1 carries a DepartureAddress in
     * event.data and is notified before the city check. Status 2 reports a failed lookup, and any
     * other status is ignored; both outcomes clear addressLoading.
     */
    @Subscribe2
    void onAboardAddressEvent(BusEvent event) {
        if (TextUtils.equals(event.getAction(), "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            switch (event.status) {
                case 1: {
                    this.addressLoading = false;
                    DepartureAddress address = (DepartureAddress) event.data;
                    notifyAddressChanged(address);
                    checkCityChange(address);
                    LogFactory.getLogger("DepartureController").debug("onReceive departure address success " + describeState());

                    break;
                }
                case 2:
                    this.addressLoading = false;
                    LogFactory.getLogger("DepartureController").debug("onReceive departure address fail " + describeState());

                    notifyReverseFailed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With no stored city model, any address with a non-null inner address fires onCityChanged.
     * After that, both ids must be positive and different and both names non-empty. Example: old
     * id 1 and new id 2 fires; a new id of 0 or an empty name is ignored.
     */
    private void checkCityChange(DepartureAddress address) {
        // 城市ID发生改变
        if (address == null) {
            return;
        }
        if (address.getAddress() == null) {
            return;
        }
        DepartureCityModel cityModel = DepartureLocationStore.getInstance().getCityModel();

        if (cityModel == null) {
            this.onCityChanged(address);
        } else {
            String oldCityName = cityModel.getCityName();
            String name = address.getAddress().getCityName();
            int id = address.getAddress().getCityId();
            int oldDid = cityModel.getCityId();
            if (id != oldDid && id > 0 && oldDid > 0 && !TextUtils.isEmpty(oldCityName) && !TextUtils.isEmpty(name)) {
                this.onCityChanged(address);
            }
        }

    }

    /**
     * Adding the same listener twice has no effect, so callbacks are never doubled.
     */
    public void addListener(DepartureListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DepartureListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Suppressing auto-locate stops location updates from pulling the camera away mid-drag, and
     * incrementing requestId makes any lookup in flight carry an old id.
     */
    private void beginDrag() {
        setSuppressAutoLocate(true);
        requestId.getAndIncrement();
        notifyDragStart();
    }

    /**
     * Sets addressLoading right away, before the posted listener callbacks run.
     */
    void notifyDragStart() {
        addressLoading = true;
        for (final DepartureListener listener : listeners) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    LogFactory.getLogger("DepartureController").debug("对外回调：触发点开始拖动");
                    listener.onDragStart();
                }
            });
        }
    }

    /**
     * Sets addressLoading right away, then posts onLoadingStart for each listener.
     */
    void notifyLoading() {
        addressLoading = true;
        for (final DepartureListener listener : listeners) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    LogFactory.getLogger("DepartureController").debug("对外回调：出发点开始Loading");
                    listener.onLoadingStart();
                }
            });
        }
    }

    /**
     * The city model is stored before the callbacks are posted, so the next checkCityChange
     * compares against the new city.
     */
    void onCityChanged(final DepartureAddress address) {
        if (address.getAddress() != null) {
            DepartureLocationStore.getInstance().setCityModel(new DepartureCityModel(address.getAddress().getCityName(), address.getAddress()
                    .getCityId()));
        }
        for (final DepartureListener listener : listeners) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    LogFactory.getLogger("DepartureController").debug("对外回调：出发点城市发生变化:" + address.getAddress().getCityName());
                    listener.onCityChanged(address);
                }
            });
        }
    }

    /**
     * Nulling the field lets addMarker create a new marker later.
     */
    private void removeMarker() {
        if (marker != null) {
            marker.clearInfo();
            com.melnodex.passenger.component.departure.marker.DepartureController.removeMarker(marker, businessContext);
            marker = null;
        }
    }

    /**
     * Keeps the current info data, recreates the marker at the current centre, then re-applies
     * that info; the static flag limits this to a single time.
     */
    private synchronized void readdMarker() {
        if (marker != null && !markerReadded) {
            LogFactory.getLogger("DepartureController").debug("Readd departure marker");
            markerReadded = true;
            InfoData info = marker.getInfoData();
            this.removeMarker();
            this.addMarker();
            if (info != null)
                updateMarkerInfo(info);
        }
    }

    /**
     * Does nothing if a marker already exists or the canvas has no layers. Any earlier click
     * listener is cleared first, then replaced by the DepartureInfo listener if one is given.
     */
    private void addMarker() {
        if (marker == null && businessContext.getMapCanvas().getLayerCount() != 0) {
            LogFactory.getLogger(TAG).info("addDepartureMarker " + businessContext.getMapController().getMapState().target);
            marker = com.melnodex.passenger.component.departure.marker.DepartureController.create(businessContext,
                    businessContext.getMapController().getMapState().target,
                    centerPoint);
            marker.getMarker().setClickListener((MapController.MarkerClickListener) null);
            if (departureInfo != null && departureInfo.getClickListener() != null) {
                marker.getMarker().setClickListener(departureInfo.getClickListener());
            }
        }
    }

    /**
     * Each listener gets its own posted Runnable, so a listener added after this call is not
     * notified.
     */
    void notifyAddressChanged(final DepartureAddress address) {
        for (final DepartureListener listener : listeners) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    LogFactory.getLogger("DepartureController").debug("对外回调：出发点地址发生变化:" + address.getDepartureDisplayName());
                    listener.onAddressChanged(address);
                }
            });
        }
    }

    /**
     * Posted per listener, like the other notifications.
     */
    void notifyReverseFailed() {
        for (final DepartureListener listener : listeners) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    LogFactory.getLogger("DepartureController").debug("对外回调：出发点反查失败");
                    listener.onReverseFailed();
                }
            });
        }
    }

    /**
     * Decides between re-using and fetching an address. Stored pin at X with the map centred on X:
     * no lookup, and the stored address is re-applied only while addressLoading is set. Map at Y,
     * or no stored address or coordinates: startLoadingTask runs.
     */
    private void updateAddressForTarget() {
        boolean needReverse = true;
        DepartureAddress address = DepartureLocationStore.getInstance().getDepartureAddress();
        if (address != null && address.getAddress() != null
                && DepartureLocationStore.getInstance().getLatLng() != null) {
            needReverse = !GeoUtils.isSameLocation(
                    businessContext.getMapController().getMapState().target,
                    DepartureLocationStore.getInstance().getLatLng());

            // if current map center pin pos is same as stored pin, we just need re-call
            if (!needReverse && addressLoading) {
                DepartureLocationStore.getInstance().applyAddress(address.getAddress(), address.isCrossRecommendPoi(), address.isSubRecommendPoi(),
                        businessContext.getMapController().getMapState().target, mapType);
            }
        }
        if (needReverse) {
            startLoadingTask();
        }
    }

    /**
     * Stops recommendation sensing and hands over pendingAddress, which may be null, exactly once.
     * Example: requestId 4 gives the task id 5; a scroll afterwards bumps it to 6, so the id
     * returned by getRequestId no longer matches the task.
     */
    private void startLoadingTask() {
        addressSelector.stopSensing();
        Address addr = pendingAddress;
        pendingAddress = null;
        LogFactory.getLogger("DepartureController").debug("performNewMapStopTask " + describeState());
        Log.d(TAG, "DepartureLoadingTask.performNewTask", new Throwable());
        DepartureController2.start(this, requestId.incrementAndGet(), addr);
    }

    int getRequestId() {
        return requestId.get();
    }

    /**
     * Ends the drag and allows a lookup. refreshIfStable and onZoomChanged both need mapIdle as
     * well, so a settle while a finger is down waits for onUp.
     */
    private void onMapStable2() {
        scrolling = false;
        pendingCameraMove = true;
        this.refreshIfStable();
        this.onZoomChanged();
    }

    /**
     * Called on each scroll, so pendingAddress tracks the recommended address nearest the current
     * centre.
     */
    private void updatePendingAddress() {
        pendingAddress = addressSelector.findNearestAddress(
                businessContext.getMapController().getMapState().target, DepartureLocationStore
                        .getInstance().getAllAddresses());
    }

    /**
     * Both onUp and onMapStable2 call this, so the lookup runs at whichever of finger-lift and
     * camera settle comes last.
     */
    private void refreshIfStable() {
        if (mapIdle && pendingCameraMove) {
            this.updateAddressForTarget();
        }
    }

    /**
     * Called from onZoomChanged, so a zoom change refreshes the recommended points shown.
     */
    private void reverseGeocodeCurrent() {
        this.requestCenterAddress(); // 此处查询乘客中心点附近的推荐点
    }

    /**
     * start reads this flag when deciding whether to keep a stored address.
     */
    public void setAddressPickerVisible(boolean visible) {
        addressSelector.setEnabled(visible);
    }

    /**
     * Runs later on ThreadHelper. It shows the store's recommended addresses and, if one is
     * nearest the centre, starts a lookup at once; otherwise nothing is fetched here. Clicking a
     * recommended marker suppresses auto-locate and moves the camera to that address's coordinates
     * for mapType.
     */
    void requestCenterAddress() {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (businessContext != null) {
                    addressSelector.showAddresses(
                            DepartureLocationStore.getInstance().getAllAddresses(),
                            new RecommendMarker.RecommendClickListener() {
                                @Override
                                public void onClick(RecommendMarker marker) { // 在地图上点击点返回方法
                                    setSuppressAutoLocate(true);
                                    addressSelector.stopSensing();
                                    moveCameraTo(new LatLng(marker.getAddress().getLatitude(mapType), marker.getAddress().getLongitude(mapType)));
                                }
                            });
                    // 选择最近的地址
                    pendingAddress = addressSelector.findNearestAddress(businessContext.getMapController().getMapState().target, DepartureLocationStore.getInstance().getAllAddresses());

                    // 在这里判断是否执行查询center点位置正逆地址操作
                    if (pendingAddress != null) {
                        startLoadingTask();
                    }
                }
            }
        });

    }

    /**
     * A single object serves all four listener roles; registerMapListeners and
     * unregisterMapListeners always attach and detach it together.
     */
    class MapListener implements AppStateMonitor.AppStateListener, LocationHelper.LocationListener,
            MapController.GestureListener,
            MapController.CameraChangeListener {
        private boolean firstScroll = true;

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        /**
         * Only the first scroll of a drag calls beginDrag. Each scroll cancels a pending move,
         * bumping requestId if one was set, and updates the nearest recommended address.
         */
        @Override
        public boolean onScroll(float x, float y) {

            LogFactory.getLogger("DepartureController").info("onScroll " + describeState());
            if (!scrolling) {
                beginDrag();
                scrolling = true;
            }
            if (firstScroll) {
                firstScroll = false;
            }
            if (pendingCameraMove) {
                // ignore current address request
                requestId.getAndIncrement();
            }

            pendingCameraMove = false;
            updatePendingAddress();
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        /**
         * Marks the map as touched, so lookups wait for onUp.
         */
        @Override
        public boolean onDown(float x, float y) {

            LogFactory.getLogger("listener").trace("onDown");
            mapIdle = false;
            return false;
        }

        /**
         * The camera may already have settled during the gesture, so the lookup and zoom checks
         * are retried here once the finger is up.
         */
        @Override
        public boolean onUp(float x, float y) {

            LogFactory.getLogger("DepartureController").info("onUp " + describeState());
            mapIdle = true;
            refreshIfStable();
            onZoomChanged();
            return false;
        }

        /**
         * Settle callbacks are dropped while mapStable is false.
         */
        @Override
        public void onMapStable() {
            LogFactory.getLogger("DepartureController").debug("onMapStable " + describeState() + " dep obj:" + DepartureController.this.toString());
            if (!mapStable) {
                LogFactory.getLogger("DepartureController").debug("onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            onMapStable2();
        }

        /**
         * Any camera movement cancels a pending move and bumps requestId when one was set, so a
         * lookup started for the previous position carries an old id.
         */
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

            LogFactory.getLogger("DepartureController").info("onCameraChange " + describeState());
            if (!mapStable) {
                mapStable = true;
            }
            if (pendingCameraMove) {
                // ignore current address request
                requestId.getAndIncrement();
            }
            pendingCameraMove = false;

        }

        /**
         * The marker is recreated once, and initDepartureAtUserLocation only acts while there is
         * still no marker (for example when start had no location reading). The auto-locate
         * distance check then runs.
         */
        @Override
        public void onLocationChanged(TencentLocation tencentLocation) {

            LogFactory.getLogger(TAG).info("onLocationChanged " + (tencentLocation == null ? null : "lat:" + tencentLocation.getLatitude() + ", lng:" + tencentLocation.getLongitude()));
            readdMarker();
            com.melnodex.passenger.component.departure.DepartureController.this.initDepartureAtUserLocation(false);
            onLocationUpdate(tencentLocation);
        }

        /**
         * State 1 is foreground and 0 is background. Example: backgrounded at T and back at
         * T+200000 ms, which is at least BACKGROUND_TIMEOUT, so after a 700 ms delay the pin moves
         * to the user with the lock set, provided the controller is still active.
         */
        @Override
        public void onAppStateChanged(int state) {

            if (state == 1) { // app front state
                LogFactory.getLogger(TAG).trace("app切回前台");
                if (wasInBackground) {
                    long now = System.currentTimeMillis();
                    if (backgroundTime > 0 && now - backgroundTime >= BACKGROUND_TIMEOUT) {
                        ThreadHelper.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (active) {
                                    moveDepartureToUserLocation(true);
                                }
                            }
                        }, 700);

                    }
                    // Cleared so a later foreground event without a new background time cannot
                    // trigger the move again.
                    backgroundTime = -1L;
                }
            } else if (state == 0) { // app background state
                LogFactory.getLogger(TAG).trace("app切到后台");
                wasInBackground = true;
                backgroundTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * When connectivity returns while active, with no stored departure address and a move pending,
     * the settle path is re-run to retry the lookup; networkConnected is updated on every matching
     * broadcast.
     */
    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    && active) {
                boolean isConnected = isNetworkAvailable(context);
                if (isConnected && !networkConnected
                        && DepartureLocationStore.getInstance().getDepartureAddress() == null
                        && pendingCameraMove) {
                    markMapStable();
                }
                networkConnected = isConnected;
            }
        }

    }

    /**
     * Keeps the current centre and changes only the zoom.
     */
    void setZoom(float zoom) {
        businessContext.getMapController().updateCamera(
                CameraUpdateFactory.newLatLngZoom(businessContext.getMapController().getMapState().target, zoom));
    }

    /**
     * Records the user location only once, so later readings are measured against the first.
     */
    private void captureUserLocation() {
        if (lastLocation == null) {
            if (businessContext.getLocation().getLocation() != null) {
                lastLocation = new LatLng(businessContext.getLocation().getLocation().getLatitude(), businessContext
                        .getLocation().getLocation().getLongitude());
            }
        }
    }

    /**
     * Example: lastZoom -1 with zoom 16 refreshes recommendations and stores 16; a later check at
     * 16 does nothing until the zoom changes.
     */
    private void onZoomChanged() {
        if (mapIdle && pendingCameraMove) {
            if (lastZoom != businessContext.getMapController().getMapState().zoom) {
                lastZoom = businessContext.getMapController().getMapState().zoom;
                this.reverseGeocodeCurrent();
            }
        }
    }

    /**
     * Runs the settle logic without waiting for a camera callback, for when the map is already
     * where it should be.
     */
    private void markMapStable() {
        if (!mapStable) {
            mapStable = true;
        }
        this.onMapStable2();
    }

    // Re-centres on the user once they have moved far enough, unless auto-locating is suppressed
    private void onLocationUpdate(TencentLocation location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        if (lastLocation == null) {
            lastLocation = new LatLng(latitude, longitude);
        }
        if (!suppressAutoLocate) {
            float[] results = new float[1];
            Location.distanceBetween(lastLocation.latitude, lastLocation.longitude, latitude, longitude, results);
            float distance = results[0];
            // Example: a reading 45 m from lastLocation moves the reference point, locks
            // auto-locate and moves the camera if it is not already there; a 20 m reading changes
            // nothing, so repeated small steps add up until they pass 30 m.
            if (distance > AUTO_LOCATE_THRESHOLD) {
                LogFactory.getLogger("DepartureController").debug("自动归位，用户移动" + distance + "米");
                lastLocation = new LatLng(latitude, longitude);
                if (!GeoUtils.isSameLocation(businessContext.getMapController().getMapState().target, lastLocation)) {
                    lockAutoLocate();
                    moveCameraTo(lastLocation);
                }
            }
        }
    }

    /**
     * Counterpart of setSuppressAutoLocate's side effects: turns store history and
     * DepartureController2.autoMoveEnabled on, without changing suppressAutoLocate.
     */
    private void lockAutoLocate() {
        DepartureLocationStore.getInstance().setHistoryEnabled(true);
        DepartureController2.autoMoveEnabled = true;
    }

    /**
     * Needs no existing marker, a non-empty canvas and a location reading, so repeated location
     * updates do not re-place the pin.
     */
    private void initDepartureAtUserLocation(boolean lock) {
        if (marker == null && businessContext.getMapCanvas().getLayerCount() != 0
                && businessContext.getLocation().getLocation() != null) {
            captureUserLocation();
            addMarker();
            moveDepartureToUserLocation(lock);
        }
    }

    /**
     * Every link of the chain is null-checked, so a missing map state or location does nothing. A
     * map already on the user goes through markMapStable; otherwise the camera moves, after
     * locking auto-locate if lock is set.
     */
    private void moveDepartureToUserLocation(boolean lock) {
        if (businessContext != null && businessContext.getLocation() != null
                && businessContext.getLocation().getLocation() != null
                && businessContext.getMapController() != null
                && businessContext.getMapController().getMapState() != null
                && businessContext.getMapController().getMapState().target != null) {
            LatLng userLocation = new LatLng(businessContext.getLocation().getLocation().getLatitude(),
                    businessContext.getLocation().getLocation().getLongitude());
            if (GeoUtils.isSameLocation(businessContext.getMapController().getMapState().target, userLocation)) {
                LogFactory.getLogger("DepartureController").debug("moveDepartureToUserLocation forceMapStable " + describeState());
                markMapStable();
            } else {
                LogFactory.getLogger("DepartureController").debug("moveDepartureToUserLocation moveCamera " + describeState());
                if (lock) {
                    lockAutoLocate();
                }
                moveCameraTo(userLocation);
            }
        }
    }

    public LatLng getMapCenter() {
        return businessContext.getMapController().getMapState().target;
    }

    /**
     * Unregistering first makes repeated registration safe against duplicates.
     */
    private void registerMapListeners() {
        this.unregisterMapListeners();
        businessContext.getMapController().addCameraChangeListener(mapListener);
        businessContext.getMapController().addGestureListener(mapListener);
        businessContext.getLocation().addEventListener(mapListener);
        AppStateMonitor.getInstance().addListener(mapListener);
    }

    private void unregisterMapListeners() {
        businessContext.getLocation().removeEventListener(mapListener);
        businessContext.getMapController().removeCameraChangeListener(mapListener);
        businessContext.getMapController().removeGestureListener(mapListener);
        AppStateMonitor.getInstance().removeListener(mapListener);
    }

    /**
     * Counts the network only when an active network exists and reports both available and
     * connected.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * Exceptions are swallowed, which also covers Android's IllegalArgumentException when
     * unregistering a receiver that was never registered.
     */
    private void registerNetworkReceiver() {
        try {
            unregisterNetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            businessContext.getContext().registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
            // ignore
        }
    }

    private void unregisterNetworkReceiver() {
        try {
            businessContext.getContext().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // ignore
        }
    }

    String describeState() {
        return "null";
    }

    int getState() {
        return 0;
    }

    /**
     * Converts a screen point into fractions of the area below the status bar. Example: a
     * 1080x1920 screen, status bar 60 and point (540, 990) give centerX 0.5 and centerY 930/1860 =
     * 0.5. A zoom of -1 keeps the current zoom, and the marker's point is shifted up by the status
     * bar height to match.
     */
    public synchronized void updateCenter(Point point, float zoom) {
        Context context = businessContext.getContext();

        int statusHeight = ScreenUtil.getStatusBarHeight(context);
        float centerX = (float) point.x * 1.0f / ScreenUtil.getScreenWidth(context);
        float centerY =
                (float) (point.y - statusHeight) * 1.0f / (ScreenUtil.getScreenHeight(context) - statusHeight);

        if (zoom == -1) {
            zoom = businessContext.getMapController().getMapState().zoom;
        }

        if (marker != null) {
            marker.setFixingPoint2(new Point(point.x, point.y - statusHeight));
        }

        businessContext.getMapController().setCameraAngles(centerX, centerY, zoom);

        LogFactory.getLogger(TAG).info("update centerX:" + centerX + ", centerY:" + centerY);

    }

    /**
     * Puts both the camera anchor and the marker point back at the centre of the area below the
     * status bar, keeping the current zoom.
     */
    public void resetCenter() {
        Context context = businessContext.getContext();
        int statusHeight = ScreenUtil.getStatusBarHeight(context);
        Point point = new Point(ScreenUtil.getScreenWidth(context) / 2,
                (ScreenUtil.getScreenHeight(context) - statusHeight) / 2);
        if (marker != null) {
            marker.setFixingPoint2(point);
        }

        businessContext.getMapController().setCameraAngles(0.5f, 0.5f,
                businessContext.getMapController().getMapState().zoom);

        LogFactory.getLogger(TAG).info("update centerX:0.5, centerY:0.5");

    }

    /**
     * Moves only the centre and keeps the zoom; the address lookup follows from the camera and
     * settle callbacks, not from this method.
     */
    public void moveCameraTo(LatLng lng) {
        LogFactory.getLogger(TAG).info("moveTo " + lng);
        LatLng sourceLat = businessContext.getMapController().getMapState()
                .target;
        LogFactory.getLogger(
                TAG)
                .info("map center before moveCamera:"
                        + sourceLat);
        businessContext.getMapController().updateCamera(CameraUpdateFactory.newLatLng(lng));
        LatLng targetLat = businessContext.getMapController().getMapState().target;
        LogFactory.getLogger(TAG).info("map center after moveCamera:" + targetLat);
    }

    /**
     * Returns 0 when there is no marker.
     */
    public int getMarkerOffset() {
        if (marker != null && businessContext != null) {
            return marker.getInfoWindowHeight(businessContext);
        } else {
            return 0;
        }
    }

    /**
     * Every method is called from a Runnable posted through ThreadHelper, never directly from the
     * map callbacks.
     */
    public interface DepartureListener {
        void onDragStart();

        void onAddressChanged(DepartureAddress address);

        void onLoadingStart();

        void onCityChanged(DepartureAddress address);

        void onReverseFailed();
    }

}
