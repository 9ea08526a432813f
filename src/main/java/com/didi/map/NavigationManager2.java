/*
 * Wraps a route-guidance engine (a_2) and a map overlay (b_2) behind NaviApi, and relays every
 * engine callback to one optional NaviEventListener. Location fixes enter through
 * onLocationChanged. Before navigation, and for non-GPS fixes during it, a fix only places the car
 * marker through showDefaultPosition. GPS fixes during navigation go to the engine. The overlay is
 * created lazily by initNaviOverlay, which replays settings that earlier setters stored in fields,
 * so those setters may be called before any overlay exists. One Handler times two delayed
 * runnables: one restores the overlay's paused state after touch or compass input, and one refits
 * the remaining route after a map gesture ends. The expected order is construct, bindMapView,
 * setRouteData, then startNavi and stopNavi.
 */
package com.didi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.didi.map.navigation.RouteInfo;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.Global;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.NaviCallback;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.a_2;
import com.tencent.tencentmap.navisdk.navigation.b_2;

import java.util.ArrayList;
import java.util.List;

public class NavigationManager2 implements NaviApi {

    /**
     * The latest fix that was shown only as a marker, either before navigation or from a non-GPS
     * source. showNaviOverlay falls back to it when there is no route and no order start. A GPS
     * fix handled during navigation resets it to null.
     */
    private TencentLocation lastLocation;
    private Context context = null;
    private MapView mapView = null;
    /**
     * Created at the end of the constructor with the callback already registered, and not
     * reassigned afterwards.
     */
    private a_2 naviEngine = null;

    /**
     * Null until initNaviOverlay runs. Setters that find it null only store their value so it can
     * be replayed when the overlay is created.
     */
    private b_2 naviOverlay = null;
    /**
     * True from startNavi until stopNavi or arrival. It selects the branch taken in
     * onLocationChanged.
     */
    private boolean navigating;
    private boolean arrived;
    /**
     * When false, showNaviOverlay hands the route to the engine and builds no overlay at all.
     */
    private boolean overlayEnabled;
    private boolean navOverlayVisible;

    private boolean carSmoothEnabled;
    private boolean useDefaultRes;
    private boolean carMarkerVisible;
    private boolean marginsSet;
    private boolean carOffsetSet;
    private boolean zoomToCarEnabled;

    private byte[] lock;
    private Handler handler;
    private Runnable restoreCompassRunnable;
    private TencentMap.OnCompassClickedListener compassClickListener;
    private View.OnTouchListener touchListener;

    private NaviRoute naviRoute;
    private LatLng orderStart;
    private GpsLocation gpsLocation;
    private LatLngBounds outerBounds;
    private LatLngBounds middleBounds;
    private LatLngBounds innerBounds;

    private List<LatLng> leftRoutePoints;

    /**
     * A value of 0 means no style was chosen; initNaviOverlay replays only a nonzero style.
     */
    private int carStyle;
    /**
     * Delay in milliseconds, 5000 by default, before restoreCompassRunnable re-applies e(true)
     * after a touch drag or a compass click.
     */
    private int zoomResetDelay;
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN; the touch listener acts once it
     * exceeds 2.
     */
    private int touchMoveCount;
    /**
     * ORs in the overlay's g() result each time e(false) is applied. The restore runnable
     * therefore calls e(true) only if g() reported true at some pause since the last restore. It
     * is then cleared.
     */
    private boolean carSmoothSaved;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int carOffsetX;
    private int carOffsetY;
    private int pendingCount;
    /**
     * Read once from GlobalNavConfig.curNaviMapMODE at construction, so later changes to that
     * global are not seen here. It picks the centre proportion in startNavi and is passed to the
     * overlay's h().
     */
    private boolean is3dMode;
    /**
     * prePointIndex of the most recent valid attachment reported by onUpdateMapView; -1 until one
     * arrives.
     */
    private int lastRouteIndex;

    /**
     * When non-null, applied to the overlay on creation, in showNaviOverlay, and by
     * setCarMarkerBitmap.
     */
    private BitmapDescriptor carMarkerBitmap;
    /**
     * When non-null, used for non-GPS fixes through the overlay's b(bitmap); otherwise the
     * no-argument b() is called.
     */
    private BitmapDescriptor defaultCarBitmap;

    /**
     * When null, every engine callback still updates local state but nothing is forwarded.
     */
    private NaviEventListener naviListener;

    private NavLogger logger;


    /**
     * Screen-centre proportions passed to setMapScreenCenterProportion in startNavi. In 3D the map
     * centre sits at half the width and three quarters of the height, so the car is drawn low on
     * the screen; in 2D it is centred.
     */
    float centerXProp3d;
    float centerYProp3d;

    float centerXProp2d;
    float centerYProp2d;

    /**
     * Applied to both axes by stopNavi to put the map centre back in the middle.
     */
    final float defaultCenterProportion;


    /**
     * new Handler() binds to the Looper of the constructing thread, so that thread must have one,
     * and the runnables posted later run on it. The engine is built only after every listener
     * field is assigned, because the callback is registered at the same time.
     */
    public NavigationManager2(Context context) {
        this.naviListener = null;
        this.logger = null;

        this.handler = new Handler();
        this.lock = new byte[0];

        this.naviEngine = null;
        this.naviOverlay = null;
        this.naviRoute = null;
        this.gpsLocation = null;
        this.context = null;

        this.mapView = null;
        this.carSmoothEnabled = false;
        this.useDefaultRes = true;
        this.carMarkerVisible = false;
        this.marginsSet = false;
        this.carOffsetSet = false;
        this.zoomToCarEnabled = true;

        this.leftRoutePoints = null;
        this.zoomLevel = 0;

        this.zoomResetDelay = 5000;
        this.touchMoveCount = 0;
        this.carSmoothSaved = false;

        this.marginLeft = 0;
        this.marginTop = 0;
        this.marginRight = 0;
        this.marginBottom = 0;

        this.carOffsetX = 0;
        this.carOffsetY = 0;
        this.pendingCount = 0;

        this.is3dMode = GlobalNavConfig.curNaviMapMODE == 1;
        this.navigating = false;
        this.arrived = false;
        this.overlayEnabled = true;
        this.navOverlayVisible = true;
        this.lastRouteIndex = -1;

        this.carMarkerBitmap = null;
        this.defaultCarBitmap = null;

        this.centerXProp3d = 0.5f;
        this.centerYProp3d = 0.75f;
        this.centerXProp2d = 0.5f;
        this.centerYProp2d = 0.5f;
        this.defaultCenterProportion = 0.5f;

        // Most methods only forward to naviListener when it is set. onArriveDestination and
        // onUpdateMapView also change this object's state, and several drop the name argument when
        // forwarding.
        this.naviCallback = new NaviCallback() {
            @Override
            public void onArriveDestination() {
                logInfo("navigationer onArriveDestination");
                arrived = true;
                if (naviListener != null) {
                    naviListener.onArriveDestination();
                }
                // Resets the map centre to the middle unless curNaviMapMODE is 2, the same
                // exclusion used by startNavi and stopNavi.
                if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
                    logDebug("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(0.5F, 0.5F);
                }
                // Clearing navigating sends later fixes through the marker-only branch of
                // onLocationChanged until startNavi runs again.
                navigating = false;
                naviEngine.d();
                // The overlay's i() runs only when NaviDefaults.enabled is set, the same flag that
                // gates automatic route framing.
                if (naviOverlay != null && NaviDefaults.enabled) {
                    naviOverlay.i();
                }
            }

            @Override
            public void onGpsStatusChanged(boolean available) {
                if (naviListener != null) {
                    naviListener.onGpsStatusChanged(available);
                }
            }

            @Override
            public void onGpsSwitched(boolean enabled) {
                if (naviListener != null) {
                    naviListener.onGpsSwitched(enabled);
                }
            }

            @Override
            public void onHideCamera() {
                if (naviListener != null) {
                    naviListener.onHideCamera();
                }
            }

            @Override
            public void onHideCameraEnlargement() {
                if (naviListener != null) {
                    naviListener.onHideCameraEnlargement();
                }
            }

            @Override
            public void onHideCrossingEnlargement() {
                if (naviListener != null) {
                    naviListener.onHideCrossingEnlargement();
                }
            }

            @Override
            public void onHideLanePicture() {
                if (naviListener != null) {
                    naviListener.onHideLanePicture();
                }
            }

            @Override
            public void onRecomputeRouteFinished(boolean success) {
                if (naviListener != null) {
                    naviListener.onRecomputeRouteFinished(success);
                }
            }

            @Override
            public void onRecomputeRouteStarted() {
                if (naviListener != null) {
                    naviListener.onRecomputeRouteStarted();
                }
            }

            @Override
            public void onSatelliteValidCountChanged(int count) {
                if (naviListener != null) {
                    naviListener.onSatelliteValidCountChanged(count);
                }
            }

            @Override
            public void onShowCameraEnlargement(String name, Drawable drawable) {
                if (naviListener != null) {
                    naviListener.onShowCameraEnlargement(name, drawable);
                }
            }

            @Override
            public void onShowCrossingEnlargement(String name, Drawable drawable) {
                if (naviListener != null) {
                    naviListener.onShowCrossingEnlargement(name, drawable);
                }
            }

            @Override
            public void onShowLanePicture(String name, LaneInfo laneInfo) {
                if (naviListener != null) {
                    naviListener.onShowLanePicture(name, laneInfo);
                }
            }

            @Override
            public void onTurnCompleted() {
                if (naviListener != null) {
                    naviListener.onTurnCompleted();
                }
            }

            @Override
            public void onTurnStart() {
                if (naviListener != null) {
                    naviListener.onTurnStart();
                }
            }

            @Override
            public void onUpdateMapView(String name, AttachedPoint attachedPoint, EventPoint eventPoint) {
                if (naviListener != null) {
                    naviListener.onUpdateMapView(name, attachedPoint, eventPoint);
                }
                // Only valid attachments move lastRouteIndex, so an invalid one leaves the
                // previous index in place.
                if (attachedPoint != null && attachedPoint.isValidAttach) {
                    lastRouteIndex = attachedPoint.prePointIndex;
                }
            }

            @Override
            public void onUpdateRoadSigns(String name, String signs) {
                // A null signs string is not forwarded, and the name argument is dropped.
                if (naviListener != null && signs != null) {
                    naviListener.onUpdateRoadSigns(signs);
                }
            }

            @Override
            public void onUpdateRouteLeftDistance(String name, int distance) {
                if (naviListener != null) {
                    naviListener.onUpdateRouteLeftDistance(distance);
                }
            }

            @Override
            public void onUpdateSegmentLeftDistance(String name, int distance) {
                if (naviListener != null) {
                    naviListener.onUpdateSegmentLeftDistance(distance);
                }
            }

            @Override
            public void onUpdateTurnIcon(String name, int icon) {
                if (naviListener != null) {
                    naviListener.onUpdateTurnIcon(icon);
                }
            }

            @Override
            public int onVoiceBroadcast(String text) {
                if (naviListener != null) {
                    naviListener.onVoiceBroadcast(text);
                }
                // Returns 0 whether or not a listener is set; the listener's own handling has no
                // effect on this value.
                return 0;
            }

            @Override
            public void showTrafficEvent() {
                if (naviListener != null) {
                    naviListener.showTrafficEvent();
                }
            }

            @Override
            public void onOffRoute() {
                if (naviListener != null) {
                    naviListener.onOffRoute();
                }
            }

            @Override
            public void onUpdateTraffc(ArrayList<Integer> trafficStatus, ArrayList<LatLng> points) {
                if (naviListener != null) {
                    naviListener.onUpdateTraffic(trafficStatus, points);
                }
            }

            @Override
            public void onEnterMountainRoad() {
                if (naviListener != null) {
                    naviListener.onEnterMountainRoad();
                }
            }

            @Override
            public void onExitMountainRoad() {
                if (naviListener != null) {
                    naviListener.onExitMountainRoad();
                }
            }

            @Override
            public void onShowServiceInfo(ServicePoint point) {
                if (naviListener != null) {
                    naviListener.onShowServiceInfo(point);
                }
            }

            @Override
            public void onHideServiceInfo() {
                if (naviListener != null) {
                    naviListener.onHideServiceInfo();
                }
            }

            @Override
            public void onShowWarningSchool(LatLng position) {
                if (naviListener != null) {
                    naviListener.onShowWarningSchool(position);
                }
            }

            @Override
            public void onHideWarningSchool() {
                if (naviListener != null) {
                    naviListener.onHideWarningSchool();
                }
            }

            @Override
            public void onShowCamera(String name, ArrayList<ElectronicEye> cameras) {
                if (naviListener != null) {
                    naviListener.onShowCamera(name, cameras);
                }
            }

            @Override
            public void onUpdateDrivingRoadName(String roadName) {
                if (naviListener != null) {
                    naviListener.onUpdateDrivingRoadName(roadName);
                }
            }
        };
        // Fires zoomResetDelay ms after the last pause caused by a touch drag or a compass click,
        // and re-enables e(true) only if carSmoothSaved recorded a true g().
        this.restoreCompassRunnable = new Runnable() {
            @Override
            public void run() {
                if (naviOverlay != null && carSmoothSaved) {
                    naviOverlay.e(true);
                }
                carSmoothSaved = false;
            }
        };
        this.compassClickListener = new TencentMap.OnCompassClickedListener(){
            @Override
            public void onCompassClicked() {
                if (naviOverlay != null) {
                    // The OR keeps a true value from an earlier pause, so a second pause after
                    // e(false) does not lose it.
                    carSmoothSaved = carSmoothSaved || naviOverlay.g();
                    naviOverlay.e(false);
                    // Removing before posting restarts the delay. For example, clicks 3 s apart
                    // keep pushing the restore to 5 s after the last click.
                    handler.removeCallbacks(restoreCompassRunnable);
                    handler.postDelayed(restoreCompassRunnable, zoomResetDelay);
                }
            }
        };
        // After more than two move events the overlay's follow mode is paused and restored later.
        this.touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN resets the counter, so each new gesture needs its own three moves.
                // The third ACTION_MOVE makes the count 3 and triggers the pause, and every later
                // move in the same gesture reposts the restore.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchMoveCount = 0;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ++touchMoveCount;
                }
                if (touchMoveCount > 2 && naviOverlay != null) {
                    carSmoothSaved = carSmoothSaved || naviOverlay.g();
                    naviOverlay.e(false);
                    handler.removeCallbacks(restoreCompassRunnable);
                    handler.postDelayed(restoreCompassRunnable, zoomResetDelay);
                }
                // Returning false lets the map view still receive and handle every touch.
                return false;
            }

        };
        this.carStyle = 0;

        this.lastGestureTime = 0;

        // Posted by onGestureEnd to refit the remaining route NaviDefaults.timeoutMs after a
        // gesture; zoomToLeftNaviRoute cancels it whenever the refit happens directly.
        this.zoomToLeftRouteRunnable = new Runnable() {
            @Override
            public void run() {
                logInfo("navigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
                zoomToLeftNaviRoute(leftRoutePoints);
            }
        };
        // Only onUp has an effect; the other handlers return false so the map's own gesture
        // handling continues.
        this.gestureListener = new TencentMapGestureListener() {
            @Override
            public void onMapStable() {
            }

            @Override
            public boolean onDoubleTap(float p0, float p1) {
                return false;
            }

            @Override
            public boolean onSingleTap(float p0, float p1) {
                return false;
            }

            @Override
            public boolean onFling(float p0, float p1) {
                return false;
            }

            @Override
            public boolean onScroll(float p0, float p1) {
                return false;
            }

            @Override
            public boolean onLongPress(float p0, float p1) {
                return false;
            }

            @Override
            public boolean onDown(float p0, float p1) {
                return false;
            }

            @Override
            public boolean onUp(float p0, float p1) {
                onGestureEnd();
                return false;
            }

            private void onGestureEnd() {
                // This timestamp also makes handleZoomToRoute skip automatic framing for timeoutMs
                // + 1000 ms after the gesture.
                lastGestureTime = System.currentTimeMillis();
                // A non-positive timeout or a disabled flag cancels any pending refit instead of
                // scheduling one.
                if (NaviDefaults.timeoutMs > 0 && NaviDefaults.enabled) {
                    if (handler != null) {
                        handler.removeCallbacks(zoomToLeftRouteRunnable);
                        handler.postDelayed(zoomToLeftRouteRunnable, NaviDefaults.timeoutMs);
                    }
                } else if (handler != null) {
                    handler.removeCallbacks(zoomToLeftRouteRunnable);
                }
            }
        };
        this.started = false;

        this.context = context;
        // The engine side reads the application context through Global.context, which stays valid
        // longer than an Activity context.
        Global.context = context.getApplicationContext();
        this.naviEngine = new a_2(this.context);
        // The callback field is assigned earlier in this constructor, so the engine receives a
        // non-null callback.
        this.naviEngine.b(naviCallback);
    }

    /**
     * Passes the command string to the engine's a(String) unchanged; it is dropped only when there
     * is no engine.
     */
    @Override
    public void sendNaviCommand(final String s) {
        if (this.naviEngine != null) {
            this.naviEngine.a(s);
        }
    }


    /**
     * Moves the touch and compass listeners from the previously bound map view to the new one. In
     * each search loop, view is reset to null for every child that is not a GLSurfaceView, and the
     * loop stops at the first one that is. After the loop, view is either that surface or null.
     * Passing null unbinds without binding anything new.
     */
    @Override
    public void bindMapView(final MapView mapView) {
        View view = null;
        if (this.mapView != null) {
            final int childCount = this.mapView.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                view = this.mapView.getChildAt(i);
                if (view != null) {
                    if (!(view instanceof GLSurfaceView)) {
                        view = null;
                    } else {
                        break;
                    }
                }
            }
            if (view != null) {
                view.setOnTouchListener(null);
            }
        }
        if (this.mapView != null && this.mapView.getMap() != null) {
            this.mapView.getMap().setOnCompassClickedListener(null);
        }
        // The overlay's a(MapView) receives the old view before the field is replaced; with no
        // overlay the old view is simply dropped.
        if (this.mapView != null && this.naviOverlay != null) {
            this.naviOverlay.a(this.mapView);
            this.mapView = null;
        }
        this.mapView = mapView;
        if (this.mapView != null) {
            final int childCount2 = this.mapView.getChildCount();
            view = null;
            for (int j = 0; j < childCount2; ++j) {
                view = this.mapView.getChildAt(j);
                if (view != null) {
                    if (!(view instanceof GLSurfaceView)) {
                        view = null;
                    } else {
                        break;
                    }
                }
            }
            // The compass listener is attached only when a GLSurfaceView child was found, together
            // with the touch listener.
            if (view != null) {
                view.setOnTouchListener(this.touchListener);
                this.mapView.getMap().setOnCompassClickedListener(this.compassClickListener);
            }
        }
    }

    /**
     * Stored so initNaviOverlay can replay it; a style of 0 is stored but not replayed to a new
     * overlay.
     */
    @Override
    public void setCarStyle(final int carStyle) {
        this.carStyle = carStyle;
        if (this.naviOverlay != null) {
            this.naviOverlay.a(carStyle);
        }
    }

    /**
     * Sets the screen centre for 3D or 2D unless curNaviMapMODE is 2. It then calls the engine's
     * a() and the overlay's e(), and marks navigation as running with no arrival. It always
     * returns true.
     */
    @Override
    public boolean startNavi() {
        logInfo("navigationer startNavi");
        if (this.mapView != null && this.mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
            if (this.is3dMode) {
                logDebug("navigationer startNavi setMapScreenCenterProportion 3d");
                this.mapView.getMap().setMapScreenCenterProportion(this.centerXProp3d, this.centerYProp3d);
            }
            else {
                logDebug("navigationer startNavi setMapScreenCenterProportion 2d");
                this.mapView.getMap().setMapScreenCenterProportion(this.centerXProp2d, this.centerYProp2d);
            }
        }
        this.naviEngine.a();
        if (this.naviOverlay != null) {
            this.naviOverlay.e();
        }
        this.navigating = true;
        this.arrived = false;
        return true;
    }

    @Override
    public void stopNavi() {
        logInfo("navigationer stopNavi");
        // Restores a centred map unless curNaviMapMODE is 2; then it calls the engine's b() and
        // the overlay's f().
        if (this.mapView != null && GlobalNavConfig.curNaviMapMODE != 2) {
            final TencentMap map = this.mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(this.defaultCenterProportion, this.defaultCenterProportion);
            }
        }
        this.naviEngine.b();
        if (this.naviOverlay != null) {
            this.naviOverlay.f();
        }
        this.navigating = false;
    }

    /**
     * Needs a bound map view. The listener only schedules route refits, so without it gestures
     * never delay or trigger zoomToLeftRouteRunnable.
     */
    @Override
    public void registerGestureListener() {
        TencentMap map = this.mapView.getMap();
        if (map != null) {
            map.addTencentMapGestureListener(this.gestureListener);
        }
    }

    @Override
    public void unregisterGestureListener() {
        final TencentMap map = this.mapView.getMap();
        if (map != null) {
            map.removeTencentMapGestureListener(this.gestureListener);
        }
        // With the three bounds cleared, isNeedZoomToLeftRoute returns false whenever the
        // overlay's l() is non-null, until zoomToLeftNaviRoute rebuilds the bounds.
        this.innerBounds = null;
        this.middleBounds = null;
        this.outerBounds = null;
        this.zoomLevel = 0;
    }

    /**
     * The engine parses the request. The result is accepted only with a non-null route, a
     * non-empty route id and a non-null point list; a rejected parse leaves the previous naviRoute
     * in place. On success the engine's e() runs and the overlay is shown with false. Returns
     * whether the route was accepted.
     */
    public boolean setRouteData(final RouteInfo.RouteRequest2 routeRequest) {
        boolean b = false;
        logInfo("navigationer setRouteData");
        final NaviRoute parsePassengerRoute = this.naviEngine.a(routeRequest);
        if (parsePassengerRoute != null && parsePassengerRoute.getRoute() != null && !StringUtil.isEmpty(parsePassengerRoute.getRoute().getRouteId()) && parsePassengerRoute.getRoutePoints() != null) {
            this.naviRoute = parsePassengerRoute;
            this.naviEngine.e();
            this.showNaviOverlay(false);
            b = true;
        }
        else {
            logInfo("navigationer setRouteData error return");
        }
        return b;
    }

    /**
     * Applies the same validity checks as setRouteData and also requires at least one point. The
     * two log messages tell an invalid route apart from an empty point list.
     */
    @Override
    public LatLng getRouteFirstPoint() {
        if (this.naviRoute != null && this.naviRoute.getRoute() != null && !StringUtil.isEmpty(this.naviRoute.getRoute().getRouteId()) && this.naviRoute.getRoutePoints() != null) {
            final List<LatLng> routePoints = this.naviRoute.getRoutePoints();
            if (routePoints != null && routePoints.size() != 0) {
                return routePoints.get(0);
            }
            logInfo("navigationer getRouteFirstPoint return error 2");
        }
        else {
            logInfo("navigationer getRouteFirstPoint return error 1");
        }
        return null;
    }

    /**
     * Unlike getRouteFirstPoint, this does not check the route id, so it can return a point for a
     * route that setRouteData would reject.
     */
    @Override
    public LatLng getRouteStartPoint() {
        LatLng coordinate = null;
        if (this.naviRoute != null && this.naviRoute.getRoutePoints() != null && this.naviRoute.getRoutePoints().size() > 0) {
            coordinate = this.naviRoute.getRoutePoints().get(0);
        }
        else {
            logInfo("navigationer getRouteStartPoint error");
            coordinate = null;
        }
        return coordinate;
    }

    /**
     * Returns the last route point. For a single-point route this equals the start point.
     */
    @Override
    public LatLng getRouteDestPoint() {
        LatLng coordinate = null;
        if (this.naviRoute != null && this.naviRoute.getRoutePoints() != null && this.naviRoute.getRoutePoints().size() > 0) {
            coordinate = this.naviRoute.getRoutePoints().get(this.naviRoute.getRoutePoints().size() - 1);
        }
        else {
            logInfo("navigationer getRouteDestPoint error");
            coordinate = null;
        }
        return coordinate;
    }

    @Override
    public void setUseDefaultRes(final boolean b) {
        logInfo("navigationer setUseDefaultRes bodefault :" + b);
        // Acts only on a change, so repeated calls with the same value neither log twice nor touch
        // the overlay; the initial value is true.
        if (b != this.useDefaultRes) {
            this.useDefaultRes = b;
            if (this.naviOverlay != null) {
                this.naviOverlay.g(this.useDefaultRes);
            }
        }
    }

    /**
     * Stored for replay, and applied immediately when the overlay exists.
     */
    @Override
    public void setCarSmoothEnable(final boolean carSmoothEnabled) {
        logInfo("navigationer setCarSmoothEnable boSmoothCar :" + carSmoothEnabled);
        this.carSmoothEnabled = carSmoothEnabled;
        if (this.naviOverlay != null) {
            this.naviOverlay.a(carSmoothEnabled);
        }
    }

    public void setNaviParam(final String sdkTag) {
        (this.naviEngine).c(sdkTag);
    }

    @Override
    public void setNavOverlayVisible(final boolean navOverlayVisible) {
        logInfo("navigationer setNavOverlayVisible visible:" + navOverlayVisible);
        // Acts only on a change; the initial value is true, matching the d() marker state set up
        // by initNaviOverlay.
        if (navOverlayVisible != this.navOverlayVisible) {
            this.navOverlayVisible = navOverlayVisible;
            if (null != this.naviOverlay) {
                this.naviOverlay.c(this.navOverlayVisible);
            }
        }
    }

    /**
     * The marker is placed immediately only when an overlay exists, no route is set, a map view is
     * bound and the position is non-null. Otherwise the value waits for showNaviOverlay, which
     * prefers it over lastLocation.
     */
    @Override
    public void setOrderStartPosition(final LatLng orderStart) {
        logInfo("navigationer setOrderStartPosition");
        this.orderStart = orderStart;
        if (this.naviOverlay != null && this.naviRoute == null && this.mapView != null && this.orderStart != null) {
            this.showDefaultPosition(orderStart, 0.0f);
        }
    }

    /**
     * With the overlay disabled, only the engine receives the route. Otherwise the overlay is
     * created if needed. Without a route it shows a marker at the order start or at the last fix.
     * With a route it adds the route to the map and frames the remaining points. Nothing is drawn
     * until a map view is bound.
     */
    @Override
    public void showNaviOverlay(final boolean b) {
        if (!this.overlayEnabled) {
            this.naviEngine.a(this.naviRoute, b);
        }
        else {
            if (null == this.naviOverlay) {
                this.initNaviOverlay();
                if (null != this.carMarkerBitmap) {
                    // initNaviOverlay already applies carMarkerBitmap, so this applies the same
                    // bitmap a second time.
                    this.naviOverlay.a(this.carMarkerBitmap);
                }
            }
            if (this.mapView != null) {
                if (this.naviRoute == null) {
                    logInfo("navigationer showNaviOverlay special");
                    if (this.orderStart != null) {
                        this.showDefaultPosition(this.orderStart, 0.0f);
                    }
                    else if (lastLocation != null) {
                        this.showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastLocation.getBearing());
                        // GPS fixes, or a missing default bitmap, use the overlay's no-argument
                        // b(); other fixes use the default car bitmap.
                        if (defaultCarBitmap == null || TencentLocationUtils.isFromGps(lastLocation)) {
                            this.naviOverlay.b();
                        }
                        else {
                            this.naviOverlay.b(this.defaultCarBitmap);
                        }
                    }
                }
                else {
                    this.naviEngine.a(this.naviRoute, b);
                    // A failure while adding to the map is logged with its message and does not
                    // stop the framing that follows.
                    try {
                        this.naviOverlay.a(this.mapView.getMap(), b);
                    }
                    catch (Exception ex) {
                        logInfo("navigationer addToMap exception e:" + ex.getMessage());
                    }
                    // Uses whatever points setLeftRoutePoints or an earlier zoom stored, which may
                    // be null.
                    this.zoomToLeftNaviRoute(this.leftRoutePoints);
                    this.naviOverlay.i(NaviDefaults.enabled);
                }
            }
        }
    }

    @Override
    public long getLeftDistance() {
        // Delegates to the engine's c() with no null check on the engine.
        return naviEngine.c();
    }

    @Override
    public void clearOverlay() {
        if (this.naviOverlay != null) {
            this.naviOverlay.j();
        }
    }

    /**
     * Cancels any pending refit first, so a direct call is not followed by a duplicate from the
     * gesture timer. When no overlay exists the points are not even stored. updateLevelBounds runs
     * after the overlay's a(points), so it reads l() as it stands after that call.
     */
    @Override
    public void zoomToLeftNaviRoute(final List<LatLng> leftRoutePoints) {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.zoomToLeftRouteRunnable);
        }
        if (this.naviOverlay != null) {
            logInfo("navigationer zoomToLeftNaviRoute");
            this.leftRoutePoints = leftRoutePoints;
            this.naviOverlay.a(leftRoutePoints);
            this.updateLevelBounds(this.getCarPosition());
        }
    }

    /**
     * Only stores the list; nothing is redrawn until the next zoomToLeftNaviRoute or
     * showNaviOverlay.
     */
    @Override
    public void setLeftRoutePoints(List<LatLng> list) {
        this.leftRoutePoints = list;
    }

    @Override
    public void zoomToCar() {
        if (this.naviOverlay != null) {
            this.naviOverlay.k();
        }
    }

    /**
     * Only stores the flag.
     */
    @Override
    public void setZoomToCarEnabled(final boolean zoomToCarEnabled) {
        this.zoomToCarEnabled = zoomToCarEnabled;
    }

    @Override
    public void recenterOnCar() {
        if (this.naviOverlay != null) {
            this.naviOverlay.h();
        }
    }

    @Override
    public void setCarMarkerVisible(final boolean carMarkerVisible) {
        this.carMarkerVisible = carMarkerVisible;
        if (this.naviOverlay != null) {
            this.naviOverlay.b(this.carMarkerVisible);
        }
    }

    @Override
    public void setCarMargins(final int marginLeft, final int marginTop, final int marginRight, final int marginBottom) {
        // marginsSet makes initNaviOverlay replay these four values on a later-created overlay, in
        // this left, top, right, bottom order.
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.marginsSet = true;
        if (this.naviOverlay != null) {
            this.naviOverlay.a(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        }
    }

    @Override
    public void refreshRoute() {
        if (this.naviEngine != null) {
            this.naviEngine.g();
        }
    }

    /**
     * Null until an overlay exists; handleZoomToRoute also treats (0, 0) from the overlay as no
     * position.
     */
    public LatLng getCarPosition() {
        return (this.naviOverlay != null) ? this.naviOverlay.c() : null;
    }

    @Override
    public void setVoiceEnabled(boolean enabled) {
        if (this.naviEngine != null) {
            this.naviEngine.a(enabled);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (this.naviEngine != null) {
            this.naviEngine.b(enabled);
        }
    }

    /**
     * There are three branches. When not navigating, the fix only moves the marker and is
     * remembered. When navigating with a GPS fix, the engine gets the fix with n and s, and
     * lastLocation is cleared. When navigating with a non-GPS fix, the marker is moved and the fix
     * remembered as in the first branch, but the engine does not see it. Each branch ends by
     * checking whether the camera needs reframing. A null fix is ignored.
     */
    @Override
    public void onLocationChanged(final TencentLocation lastLocation, final int n, final String s) {
        if (lastLocation != null) {
            if (!this.navigating) {
                this.initNaviOverlay();
                if (this.mapView != null) {
                    logInfo("Pnavigationer onLocationChanged boIsNavigation = false");
                    this.lastLocation = lastLocation;
                    this.showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastLocation.getBearing());
                    // Same bitmap rule as in showNaviOverlay: a GPS fix or no default bitmap uses
                    // b(), otherwise b(defaultCarBitmap).
                    if (defaultCarBitmap == null || TencentLocationUtils.isFromGps(lastLocation)) {
                        this.naviOverlay.b();
                    }
                    else {
                        this.naviOverlay.b(this.defaultCarBitmap);
                    }
                    this.handleZoomToRoute();
                }
            }
            else if (TencentLocationUtils.isFromGps(lastLocation)) {
                if (this.naviOverlay != null) {
                    this.naviOverlay.b();
                }
                if (this.naviEngine != null) {
                    this.naviEngine.a(lastLocation, n, s);
                }
                logInfo("Pnavigationer onLocationChanged1");
                this.handleZoomToRoute();
                // Clearing lastLocation keeps showNaviOverlay from placing the marker at a stale
                // pre-navigation fix.
                this.lastLocation = null;
            }
            else {
                logInfo("Pnavigationer onLocationChanged2");
                this.initNaviOverlay();
                if (this.mapView != null) {
                    this.lastLocation = lastLocation;
                    this.showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastLocation.getBearing());
                }
                if (this.defaultCarBitmap != null) {
                    this.naviOverlay.b(this.defaultCarBitmap);
                }
                this.handleZoomToRoute();
            }
        }
    }

    /**
     * Requires a non-null overlay; the first branch also needs a bound map view. When the overlay
     * has no marker yet (d() is null), the overlay is added to the map at the given position.
     * Otherwise the existing marker is moved.
     */
    private void showDefaultPosition(final LatLng latLng, final float direction) {
        logInfo("navigationer showDefaultPosition");
        if (this.naviOverlay.d() == null) {
            logInfo("navigationer showDefaultPosition1");
            this.naviOverlay.a(this.mapView.getMap(), latLng, direction);
        }
        else {
            logInfo("navigationer showDefaultPosition2");
            this.naviOverlay.a(latLng, direction);
        }
    }

    /**
     * Runs only when NaviDefaults.enabled is set, with a map and an overlay. It waits timeoutMs +
     * 1000 ms after the last gesture. For example, with timeoutMs at 5000 and a gesture ending at
     * time t, nothing happens before t + 6000, which leaves the gesture timer's own refit to run
     * first.
     */
    private void handleZoomToRoute() {
        if (NaviDefaults.enabled) {
            final TencentMap map = this.mapView != null ? this.mapView.getMap() : null;
            if (map == null || this.naviOverlay == null) {
                logInfo("Pnavigationer handleZoomToRoute");
                return;
            }
            if (System.currentTimeMillis() - this.lastGestureTime <= NaviDefaults.timeoutMs + 1000) {
                logInfo("Pnavigationer handleZoomToRoute2");
                return;
            }
            final LatLng carPosition = this.getCarPosition();
            // A car position of exactly (0, 0) is treated as having no position yet.
            if (carPosition == null || (carPosition.latitude == 0.0 && carPosition.longitude == 0.0)) {
                return;
            }
            // When the overlay's n() is true, the check is whether the car is still on screen.
            // Otherwise the check is whether the car has moved between zoom bands.
            if (this.naviOverlay.n() && map.getProjection() != null) {
                final Point screenLocation = map.getProjection().toScreenLocation(carPosition);
                if (screenLocation == null) {
                    return;
                }
                final int[] padding = this.naviOverlay.a();
                // Any padding array that is not exactly four values long skips the check.
                if (padding == null || padding.length != 4) {
                    logInfo("Pnavigationer handleZoomToRoute margin null");
                    return;
                }
                logInfo("Pnavigationer handleZoomToRoute carPoint = (" + screenLocation.x + "," + screenLocation.y + "), margins=[" + padding[0] + "," + padding[1] + "," + padding[2] + "," + padding[3] + "] width is " + map.getMapView().getWidth() + ", height is " + map.getMapView().getHeight());
                // Padding is read as left, right, top, bottom. For example, on a 1080 by 1920 view
                // with padding [100, 100, 200, 300], a car at (500, 1700) exceeds 1920 - 300 =
                // 1620 and triggers zoomToCar. The left test uses <= while the top test uses <.
                if (screenLocation.x <= padding[0] || screenLocation.x > map.getMapView().getWidth() - padding[1] || screenLocation.y < padding[2] || screenLocation.y > map.getMapView().getHeight() - padding[3]) {
                    logInfo("Pnavigationer handleZoomToRoute zoomToCar");
                    this.zoomToCar();
                }
            }
            else if (this.isNeedZoomToLeftRoute(carPosition)) {
                logInfo("Pnavigationer handleZoomToRoute zoomToRoute2");
                this.zoomToLeftNaviRoute(this.leftRoutePoints);
            }
        }
    }

    /**
     * When the overlay has no bounds, a refit is needed only if n() is false. Otherwise the car's
     * band is recomputed as 1 inner, 2 middle, 3 outer or 0 outside, and any difference from
     * zoomLevel asks for a refit. For example, recorded level 1 with the car now only in
     * middleBounds gives 2 and returns true. Returns false when any of the three stored bounds is
     * null.
     */
    private boolean isNeedZoomToLeftRoute(final LatLng latLng) {
        boolean b = false;
        final LatLngBounds lastBounds = this.naviOverlay.l();
        if (lastBounds == null) {
            if (!this.naviOverlay.n()) {
                logInfo("Pnavigationer isNeedZoomToLeftRoute 1 true");
                b = true;
            }
            else {
                logInfo("Pnavigationer isNeedZoomToLeftRoute 2 false");
            }
        }
        else {
            if (this.outerBounds != null && this.middleBounds != null && this.innerBounds != null) {
                int n = 0;
                if (this.innerBounds.contains(latLng)) {
                    n = 1;
                }
                else if (this.middleBounds.contains(latLng)) {
                    n = 2;
                }
                else if (this.outerBounds.contains(latLng)) {
                    n = 3;
                }
                logInfo("Pnavigationer isNeedZoomToLeftRoute mLevel:" + this.zoomLevel + ", curLevel:" + n);
                if (this.zoomLevel != n) {
                    b = true;
                }
            }
        }
        return b;
    }

    // Builds two bounds scaled around the centre of the overlay's last bounds and records which one holds the car.
    private void updateLevelBounds(final LatLng latLng) {
        if (latLng != null) {
            final LatLngBounds lastBounds = this.naviOverlay.l();
            if (lastBounds != null) {
                final LatLng northeast = lastBounds.northeast;
                final LatLng southwest = lastBounds.southwest;
                final LatLng center = lastBounds.getCenter();
                // abs is the latitude span and abs2 the longitude span of the last bounds; each
                // new box uses half a span times a ratio on each side of the centre.
                final double abs = Math.abs(northeast.latitude - southwest.latitude);
                final double abs2 = Math.abs(northeast.longitude - southwest.longitude);
                final double ratioLow = NaviDefaults.ratioLow;
                final double ratioHigh = NaviDefaults.ratioHigh;
                // Example: for last bounds with latitude 30.0 to 30.2 and longitude 120.0 to
                // 120.4, a ratio of 0.5 gives latitude 30.05 to 30.15 and longitude 120.1 to
                // 120.3. The band tests below assume inner ⊂ middle ⊂ outer, which holds when
                // ratioLow ≤ ratioHigh ≤ 1.
                final LatLngBounds innerBounds = new LatLngBounds(new LatLng(center.latitude - ratioLow * (abs / 2.0), center.longitude - ratioLow * (abs2 / 2.0)), new LatLng(center.latitude + ratioLow * (abs / 2.0), center.longitude + ratioLow * (abs2 / 2.0)));
                final LatLngBounds middleBounds = new LatLngBounds(new LatLng(center.latitude - ratioHigh * (abs / 2.0), center.longitude - ratioHigh * (abs2 / 2.0)), new LatLng(center.latitude + ratioHigh * (abs / 2.0), center.longitude + ratioHigh * (abs2 / 2.0)));
                this.outerBounds = lastBounds;
                this.middleBounds = middleBounds;
                this.innerBounds = innerBounds;
                // Tests run from the innermost box outward, so a car inside several boxes gets the
                // smallest level. When the position or l() is null, all four fields keep their
                // previous values.
                if (this.innerBounds.contains(latLng)) {
                    this.zoomLevel = 1;
                }
                else if (this.middleBounds.contains(latLng)) {
                    this.zoomLevel = 2;
                }
                else if (this.outerBounds.contains(latLng)) {
                    this.zoomLevel = 3;
                }
                else {
                    this.zoomLevel = 0;
                }
            }
        }
    }

    /**
     * Runs only once per overlay; later calls do nothing. It links the engine to the overlay and
     * applies d(true) and h(is3dMode). It then replays every stored setting, but style only when
     * nonzero, the offset only when carOffsetSet is true, margins only when marginsSet is true,
     * and the bitmap only when it is non-null.
     */
    private void initNaviOverlay() {
        if (this.naviOverlay == null) {
            this.naviOverlay = new b_2();
            this.naviOverlay.c(this.navOverlayVisible);
            this.naviOverlay.a(this.carSmoothEnabled);
            this.naviOverlay.g(this.useDefaultRes);
            this.naviOverlay.b(this.carMarkerVisible);
            this.naviOverlay.a(this.naviEngine);
            this.naviOverlay.d(true);
            if (this.carStyle != 0) {
                this.naviOverlay.a(this.carStyle);
            }
            if (this.carOffsetSet) {
                this.naviOverlay.a(this.carOffsetX, this.carOffsetY);
            }
            this.naviOverlay.h(this.is3dMode);
            if (this.marginsSet) {
                this.naviOverlay.a(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
            }
            if (this.carMarkerBitmap != null) {
                this.naviOverlay.a(this.carMarkerBitmap);
            }
        }
    }

    /**
     * Passed to the engine's c(boolean); dropped when there is no engine.
     */
    @Override
    public void setAutoRecompute(final boolean enabled) {
        if (this.naviEngine != null) {
            this.naviEngine.c(enabled);
        }
    }

    /**
     * Affects only later showNaviOverlay calls; an overlay that already exists is left as it is.
     */
    @Override
    public void setOverlayEnabled(final boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    /**
     * Returns the overlay's d(), the same value showDefaultPosition tests to decide whether the
     * overlay still has to be added to the map.
     */
    @Override
    public Marker getCarMarker() {
        return (this.naviOverlay != null) ? this.naviOverlay.d() : null;
    }

    @Override
    public void setCarMarkerBitmap(final BitmapDescriptor carMarkerBitmap) {
        logInfo("navigationer setCarMarkerBitmap");
        this.carMarkerBitmap = carMarkerBitmap;
        if (this.naviOverlay != null) {
            this.naviOverlay.a(carMarkerBitmap);
        }
    }

    /**
     * Also hands the logger to the engine, so engine logging and this class's logging use the same
     * sink.
     */
    @Override
    public void setLogger(final NavLogger logger) {
        this.logger = logger;
        this.naviEngine.a(logger);
    }

    /**
     * Messages are dropped while no logger is set; logInfo uses level 1 and logDebug level 2.
     */
    public void logWithLevel(final int n, final String s) {
        if (this.logger != null) {
            this.logger.onLog(n, s);
        }
    }

    @Override
    public void logInfo(final String s) {
        this.logWithLevel(1, s);
    }

    public void logDebug(final String s) {
        this.logWithLevel(2, s);
    }


    /**
     * Starts at 0, so the first handleZoomToRoute call is not held back by the gesture wait.
     */
    private long lastGestureTime;
    private Runnable zoomToLeftRouteRunnable;
    private TencentMapGestureListener gestureListener;
    private NaviCallback naviCallback;


    /**
     * Band of the car when the last bounds were built: 1 inner, 2 middle, 3 outer, 0 outside or
     * not yet computed. unregisterGestureListener also resets it to 0.
     */
    private int zoomLevel;


    private boolean started;


    /**
     * Receives the events relayed by naviCallback. Road signs, route and segment distances, and
     * the turn icon arrive without the engine's name argument, and the voice text is forwarded
     * without any return value.
     */
    public interface NaviEventListener {
        void onOffRoute();

        void onUpdateTurnIcon(int icon);

        void onShowWarningSchool(LatLng position);

        void onShowServiceInfo(ServicePoint point);

        void onUpdateRoadSigns(String signs);

        void onShowCameraEnlargement(String name, Drawable drawable);

        void onUpdateMapView(String name, AttachedPoint attachedPoint, EventPoint eventPoint);

        void onShowLanePicture(String name, LaneInfo laneInfo);

        void onShowCamera(String name, ArrayList<ElectronicEye> cameras);

        void onUpdateTraffic(ArrayList<Integer> trafficStatus, ArrayList<LatLng> points);

        void onGpsStatusChanged(boolean available);

        void onArriveDestination();

        void onUpdateSegmentLeftDistance(int distance);

        void onVoiceBroadcast(String text);

        void onShowCrossingEnlargement(String name, Drawable drawable);

        void onGpsSwitched(boolean enabled);

        void onHideCameraEnlargement();

        void onUpdateRouteLeftDistance(int distance);

        void onUpdateDrivingRoadName(String roadName);

        void onRecomputeRouteFinished(boolean success);

        void onHideCrossingEnlargement();

        void onSatelliteValidCountChanged(int count);

        void onHideLanePicture();

        void onHideCamera();

        void onRecomputeRouteStarted();

        void onTurnCompleted();

        void onTurnStart();

        void showTrafficEvent();

        void onEnterMountainRoad();

        void onExitMountainRoad();

        void onHideServiceInfo();

        void onHideWarningSchool();
    }
}
