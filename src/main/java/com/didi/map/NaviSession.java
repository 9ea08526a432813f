/*
 * Runs one turn-by-turn navigation session on a bound map view. It owns a NavigationManager,
 * builds a NavigationOverlay on first need to draw the route and car, and forwards the manager's
 * guidance callbacks to a NaviUiListener. Routes arrive by parsing raw data, by direct assignment,
 * or from AsyncTask searches whose results replace the current route and go to one of two listener
 * interfaces. When the manager reports leaving the route, a Runnable on the Handler starts a
 * re-search; on failure it is posted again with a growing delay until a retry cap is passed.
 * Location fixes move the car marker and, unless the user touched the map recently, re-zoom the
 * camera to the remaining route.
 */
package com.didi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationUtils;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.tencent.tencentmap.navisdk.navigation.AdaptRouteSearchResult;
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
import com.tencent.tencentmap.navisdk.navigation.NavigationManager;
import com.tencent.tencentmap.navisdk.navigation.NavigationOverlay;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.WayPoint;

import java.util.ArrayList;
import java.util.List;

public class NaviSession implements NaviApi {
    private MapView mapView = null;
    private NavigationManager naviManager = null;
    private NavigationOverlay naviOverlay = null;
    private NaviRoute currentRoute = null;
    private GpsLocation startGpsLocation = null;
    private GpsLocation currentGpsLocation = null;
    private LatLng destination = null;
    private Context context = null;

    private boolean carSmoothEnable = false;
    private boolean useDefaultRes = true;
    private boolean showNaviBar = true;
    private boolean allowRouteUpdate = true;
    /**
     * The one retry Runnable kept so it can be removed from the handler before a new one is
     * posted; the off-route listener and each failed search replace it.
     */
    private OffRouteRetryTask offRouteTask;
    /**
     * Search started by OffRouteRetryTask and not yet finished, guarded by routeLock. While it is
     * non-null a retry that runs does nothing, and stopOffRouteTask cancels it through this
     * reference. Searches from calculateRoute are never stored here.
     */
    private RouteSearchTask pendingRouteSearchTask = null;

    /**
     * Zero-length array used only as the monitor for pendingRouteSearchTask, which the handler
     * Runnable, onPostExecute and stopOffRouteTask all touch.
     */
    private byte[] routeLock = new byte[0];
    private RouteSearchListener routeStateListener = null;
    private RouteResultListener routeResultListener = null;
    /**
     * Bound to the Looper of the thread that builds the session; off-route retries, compass
     * restores and delayed zooms all run there.
     */
    private Handler handler = new Handler();
    /**
     * Highest retry count that still allows another search. The check is count <= max, so with 27
     * a failing off-route search runs 28 times before the error is reported.
     */
    private int maxRetryCount = 27;
    /**
     * Set from outside through setRandomRetryFlag. Any non-zero value makes the next getRetryDelay
     * return a randomized delay and clears it; a value in [20000, 30000) makes the next failed
     * search stop retrying instead.
     */
    private int randomRetryPending;
    /**
     * Milliseconds after the last map drag or compass tap before assist compass mode is switched
     * back on.
     */
    private int compassResumeDelay = 5000;
    /**
     * Searches started by OffRouteRetryTask since the last success or off-route event; it picks
     * the delay tier in getRetryDelay and is compared with maxRetryCount.
     */
    private int offRouteRetryCount = 0;
    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN on the map surface.
     */
    private int touchMoveCount = 0;
    /**
     * Compass mode read just before the session turned assist compass mode off; the restore
     * Runnable turns it back on only if this was true.
     */
    private boolean compassModeBackup = false;

    private boolean avoidTraffic = true;
    private boolean avoidCongestion = false;
    private boolean avoidHighway = false;
    private boolean useRealTimeTraffic = true;
    private String routeStrategy = "";
    private boolean offRouteEnable = true;
    /**
     * Via points for calculateRoute. For an off-route retry it only acts as a switch, since the
     * remaining points are taken from the route's own way points.
     */
    private List<LatLng> wayPoints = null;

    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;
    private boolean markerVisible = false;
    /**
     * marginSet and naviBarHighSet record whether the matching values were ever given, so a newly
     * built overlay receives them only in that case.
     */
    private boolean marginSet = false;
    private int naviBarHighTop = 0;
    private int naviBarHighBottom = 0;
    private boolean naviBarHighSet = false;
    private int lineWidth = 0;
    private int carAnimateDuration;
    /**
     * Latest fix drawn while the manager is not fed; showNaviOverlay uses it to place the car when
     * no route is loaded. Each GPS fix during navigation clears it.
     */
    private TencentLocation lastLocation;
    private LatLng orderStartPoint;

    /**
     * Screen center proportions for 3D and 2D, applied by startNavi, simulateNavi and set3D while
     * navigating; the setters clamp each to 0..1.
     */
    float center3dX = 0.5f;
    float center3dY = 0.75f;
    float center2dX = 0.5f;
    float center2dY = 0.5f;

    final float defaultCenterProportion = 0.5f;

    /**
     * Starts in 3D when the global map mode is 1 at construction time.
     */
    private boolean is3D = (GlobalNavConfig.curNaviMapMODE == 1);
    private boolean navigating = false;
    private boolean arrived = false;
    /**
     * When false, routes go to the manager only and simulateNavi skips its route-line check.
     */
    private boolean overlayEnabled = true;
    /**
     * Route point index the car was last attached behind, from onUpdateMapView; -1 until the first
     * valid attach. getRemainingWayPoints keeps way points at or after it.
     */
    private int lastPassedPointIndex = -1;

    /**
     * Car icon from setCarMarkerBitmap, applied to each overlay when it is built;
     * replacementCarBitmap is swapped in when a drawn fix did not come from GPS.
     */
    private BitmapDescriptor carMarkerBitmap = null;
    private BitmapDescriptor replacementCarBitmap = null;
    private NaviUiListener uiListener = null;
    private NavLogger logger = null;
    /**
     * Points last passed to zoomToLeftNaviRoute or setLeftRoutePoints; reused by the delayed zoom
     * Runnable and by re-zooms on location changes.
     */
    private List<LatLng> leftRoutePoints = null;
    /**
     * Ring the car was in at the last zoom: 1 outer box, 2 middle box, 3 shown bounds, 0 none of
     * them. isNeedZoomToLeftRoute asks for a re-zoom when the current ring differs.
     */
    private int zoomLevel = 0;
    private LatLngBounds zoomOuterBounds;
    private LatLngBounds zoomMiddleBounds;
    private LatLngBounds zoomShowBounds;
    /**
     * Receives guidance events from the manager and passes each to uiListener when one is set;
     * most handlers keep no state of their own.
     */
    private NaviCallback naviCallback = new NaviCallback() {
        @Override
        public void onUpdateMapView(String s, AttachedPoint attachedPoint, EventPoint eventPoint) {
            if (uiListener != null) {
                uiListener.onMapViewUpdate(s, attachedPoint, eventPoint);
            }
            // Only valid attaches move the cutoff index, so a failed match does not change which
            // way points an off-route search treats as remaining.
            if (attachedPoint != null && attachedPoint.isValidAttach) {
                lastPassedPointIndex = attachedPoint.prePointIndex;
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String s) {
            if (uiListener != null) {
                uiListener.onDrivingRoadNameUpdate(s);
            }
        }

        @Override
        public void onUpdateSegmentLeftDistance(String s, int i) {
            // The string argument is dropped; only the distance is forwarded.
            if (uiListener != null) {
                uiListener.onSegmentLeftDistanceUpdate(i);
            }
        }

        @Override
        public void onUpdateRouteLeftDistance(String s, int i) {
            if (uiListener != null) {
                uiListener.onRouteLeftDistanceUpdate(i);
            }
        }

        @Override
        public void onUpdateTurnIcon(String s, int i) {
            if (uiListener != null) {
                uiListener.onTurnIconUpdate(i);
            }
        }

        @Override
        public void onUpdateRoadSigns(String s, String s1) {
            // Only the second string is forwarded, and only when it is non-null.
            if (uiListener != null && s1 != null) {
                uiListener.onRoadSignsUpdate(s1);
            }
        }

        @Override
        public void onTurnCompleted() {
            if (uiListener != null) {
                uiListener.onTurnCompleted2();
            }
        }

        @Override
        public void onTurnStart() {
            if (uiListener != null) {
                uiListener.onTurnStart2();
            }
        }

        @Override
        public void onArriveDestination() {
            logInfo("navigationer onArriveDestination");
            arrived = true;
            if (uiListener != null) {
                uiListener.onArriveDestination2();
            }
            // The screen center goes back to the middle except in map mode 2, where this class
            // never changes the screen center.
            if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
                logDebug("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(defaultCenterProportion, defaultCenterProportion);
            }
            // Clearing navigating sends later fixes to the non-navigating branch of
            // onLocationChanged, which draws the car at the raw fix. The route line is removed
            // only when NaviDefaults.enabled is set.
            navigating = false;
            naviManager.arriveDestination();
            if (naviOverlay != null && NaviDefaults.enabled) {
                naviOverlay.removeLineFromMap();
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (uiListener != null) {
                uiListener.onRecomputeRouteStarted2();
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean b) {
            if (uiListener != null) {
                uiListener.onRecomputeRouteFinished2(b);
            }
        }

        @Override
        public int onVoiceBroadcast(String s) {
            if (uiListener != null) {
                uiListener.onVoiceBroadcast2(s);
            }
            // The return value is 0 whether or not a listener is set.
            return 0;
        }

        @Override
        public void onShowCamera(String s, ArrayList<ElectronicEye> arrayList) {
            if (uiListener != null) {
                uiListener.onShowCamera2(s, arrayList);
            }
        }

        @Override
        public void onHideCamera() {
            if (uiListener != null) {
                uiListener.onHideCamera2();
            }
        }

        @Override
        public void showTrafficEvent() {
            if (uiListener != null) {
                uiListener.onTrafficEvent();
            }
        }

        @Override
        public void onShowLanePicture(String s, LaneInfo laneInfo) {
            if (uiListener != null) {
                uiListener.onShowLanePicture2(s, laneInfo);
            }
        }

        @Override
        public void onHideLanePicture() {
            if (uiListener != null) {
                uiListener.onHideLanePicture2();
            }
        }

        @Override
        public void onShowCameraEnlargement(String s, Drawable drawable) {
            if (uiListener != null) {
                uiListener.onShowCameraEnlargement2(s, drawable);
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (uiListener != null) {
                uiListener.onHideCameraEnlargement2();
            }
        }

        @Override
        public void onShowCrossingEnlargement(String s, Drawable drawable) {
            if (uiListener != null) {
                uiListener.onShowCrossingEnlargement2(s, drawable);
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (uiListener != null) {
                uiListener.onHideCrossingEnlargement2();
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> arrayList, ArrayList<LatLng> arrayList1) {
            if (uiListener != null) {
                uiListener.onTrafficUpdate(arrayList, arrayList1);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean b) {
            if (uiListener != null) {
                uiListener.onGpsStatusChanged2(b);
            }
        }

        @Override
        public void onSatelliteValidCountChanged(int count) {
            if (uiListener != null) {
                uiListener.onSatelliteCountChanged(count);
            }
        }

        @Override
        public void onGpsSwitched(boolean b) {
            if (uiListener != null) {
                uiListener.onGpsSwitched2(b);
            }
        }

        @Override
        public void onOffRoute() {
            if (uiListener != null) {
                uiListener.onOffRoute2();
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (uiListener != null) {
                uiListener.onEnterMountainRoad2();
            }
        }

        @Override
        public void onExitMountainRoad() {
            if (uiListener != null) {
                uiListener.onExitMountainRoad2();
            }
        }

        @Override
        public void onShowServiceInfo(ServicePoint servicePoint) {
            if (uiListener != null) {
                uiListener.onShowServiceInfo2(servicePoint);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (uiListener != null) {
                uiListener.onHideServiceInfo2();
            }
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {
            if (uiListener != null) {
                uiListener.onShowSchoolWarning(latLng);
            }
        }

        @Override
        public void onHideWarningSchool() {
            if (uiListener != null) {
                uiListener.onHideWarningSchool2();
            }
        }
    };

    /**
     * Turns assist compass mode off once a touch sequence has more than two moves and posts its
     * restore after compassResumeDelay. Each further move removes and reposts the restore, so it
     * runs that long after the last move. Returning false leaves the event to the map.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                touchMoveCount = 0;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                touchMoveCount++;
            }
            if (touchMoveCount > 2 && naviOverlay != null) {
                compassModeBackup = naviOverlay.getCompassMode();
                naviOverlay.setAsistCompassMode(false);
                handler.removeCallbacks(compassRestoreRunnable);
                handler.postDelayed(compassRestoreRunnable, compassResumeDelay);
            }
            return false;
        }
    };

    /**
     * Runs on the handler and turns assist compass mode back on only if it was on when last
     * switched off.
     */
    private Runnable compassRestoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (naviOverlay != null && compassModeBackup) {
                naviOverlay.setAsistCompassMode(true);
            }
        }
    };

    /**
     * Called by the manager when the car leaves the route. With off-route handling enabled it
     * resets the retry count, drops any queued retry and posts a fresh off-route retry at once, so
     * each event starts a new chain from count 0.
     */
    private OffRouteListener offRouteListener = new OffRouteListener() {
        @Override
        public void onOffRoute() {
            logInfo("navigationer onOffRoute boOffRouteEnable:" + offRouteEnable);
            if (offRouteEnable) {
                offRouteRetryCount = 0;
                if (offRouteTask != null) {
                    handler.removeCallbacks(offRouteTask);
                }
                offRouteTask = new OffRouteRetryTask(true);
                handler.post(offRouteTask);
            }
        }
    };

    /**
     * A compass tap suspends assist compass mode the same way a drag does.
     */
    private TencentMap.OnCompassClickedListener compassListener = new TencentMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            if (naviOverlay != null) {
                compassModeBackup = naviOverlay.getCompassMode();
                naviOverlay.setAsistCompassMode(false);
                handler.removeCallbacks(compassRestoreRunnable);
                handler.postDelayed(compassRestoreRunnable, compassResumeDelay);
            }
        }
    };

    /**
     * Time of the last finger lift on the map; handleZoomToRoute waits 1000 ms plus
     * NaviDefaults.timeoutMs after it before any automatic zoom.
     */
    private long lastActionTime = 0;
    /**
     * Posted after a finger lift to zoom back to the stored remaining points once the timeout has
     * passed.
     */
    private Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            logInfo("navigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            zoomToLeftNaviRoute(leftRoutePoints);
        }
    };

    /**
     * Only onUp does anything; every handler returns false so the map still handles the gesture
     * itself.
     */
    private TencentMapGestureListener gestureListener = new TencentMapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            updateActionTime();
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {

        }

        // Each lift pushes the delayed zoom back by the full timeout. When the timeout is not
        // positive or the feature is off, a pending zoom is dropped instead.
        private void updateActionTime() {
            logInfo("navigationer updateActionTime");
            lastActionTime = System.currentTimeMillis();
            if (NaviDefaults.timeoutMs > 0 && NaviDefaults.enabled) {
                if (handler != null) {
                    handler.removeCallbacks(zoomRunnable);
                    handler.postDelayed(zoomRunnable, NaviDefaults.timeoutMs);
                }
            } else if (handler != null) {
                handler.removeCallbacks(zoomRunnable);
            }
        }
    };

    /**
     * Set by suspendNavi and cleared by calculateRoute and setNaviRouteForSctx. While true, every
     * RouteSearchTask skips its search or drops its result.
     */
    private boolean routeCancelled = false;

    /**
     * Stores the application context in Global before building the manager, then registers the
     * guidance callback and the off-route listener; the map view is bound later through
     * bindMapView.
     */
    public NaviSession(Context context) {
        this.context = context;
        Global.context = this.context.getApplicationContext();
        naviManager = new NavigationManager(this.context);
        naviManager.setNaviCallback(naviCallback);
        naviManager.setTencentNaviManagerListener(offRouteListener);
    }

    @Override
    public void bindMapView(MapView view) {
        // Moves the touch and compass hooks from the previous map to the new one. The touch
        // listener goes on the first GLSurfaceView child found; if the new map has none, neither
        // listener is attached.
        if (mapView != null) {
            int childCount = mapView.getChildCount();
            GLSurfaceView glsv = null;
            for (int i = 0; i < childCount; i++) {
                View v = mapView.getChildAt(i);
                if (v != null && v instanceof GLSurfaceView) {
                    glsv = (GLSurfaceView) v;
                    break;
                }
            }
            if (glsv != null) {
                glsv.setOnTouchListener(null);
            }
        }

        if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().setOnCompassClickedListener(null);
        }

        // The overlay is given the old view before the reference is dropped; a null argument
        // therefore unbinds without attaching anything new.
        if (mapView != null && naviOverlay != null) {
            naviOverlay.updateOverlayView(mapView);
            mapView = null;
        }

        mapView = view;
        if (mapView != null) {
            int childCount = mapView.getChildCount();
            GLSurfaceView glsv = null;
            for (int i = 0; i < childCount; i++) {
                View view1 = mapView.getChildAt(i);
                if (view1 != null && view1 instanceof GLSurfaceView) {
                    glsv = (GLSurfaceView) view1;
                    break;
                }
            }
            if (glsv != null) {
                glsv.setOnTouchListener(touchListener);
                mapView.getMap().setOnCompassClickedListener(compassListener);
            }
        }
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        // Kept for overlays built later by ensureNavigationOverlay.
        carAnimateDuration = duration;
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateDuration(duration);
        }
    }

    public void setTtsListener(TtsListener listener) {
        naviManager.setTtsListener(listener);
    }

    public void setStartLocation(GpsLocation location) {
        // Copies the six fields into a session-owned GpsLocation, so later changes to the caller's
        // object do not move the start. Null keeps the previous start. calculateRoute's search
        // reads it.
        if (location != null) {
            logInfo("navigationer setStartPosition start:" + location.latitude + "," + location.longitude);
            if (startGpsLocation == null) {
                startGpsLocation = new GpsLocation();
            }
            startGpsLocation.latitude = location.latitude;
            startGpsLocation.longitude = location.longitude;
            startGpsLocation.accuracy = location.accuracy;
            startGpsLocation.direction = location.direction;
            startGpsLocation.time = location.time;
            startGpsLocation.velocity = location.velocity;
        }
    }

    public void setDestinationPosition(LatLng latLng) {
        // A copy is stored and the manager changes its destination id; null is ignored.
        if (latLng != null) {
            logInfo("navigationer setDestinationPosition destPt:" + latLng.latitude + "," + latLng.longitude);
            destination = new LatLng(latLng.latitude, latLng.longitude);
            naviManager.changeNaviDestinationId();
        }
    }

    public boolean simulateNavi() {
        logInfo("navigationer simulateNavi");
        // With the overlay enabled, simulation needs a built overlay that has a navigation line;
        // otherwise false is returned and nothing changes.
        if (overlayEnabled) {
            if (naviOverlay == null || naviOverlay.isNavigationLineNull()) {
                return false;
            }
        }

        // Puts the car at the chosen 3D or 2D proportion of the screen; map mode 2 is left
        // untouched.
        if (mapView != null && mapView.getMap() != null) {
            if (GlobalNavConfig.curNaviMapMODE != 2) {
                if (is3D) {
                    logDebug("navigationer simulateNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(center3dX, center3dY);
                } else {
                    logDebug("navigationer simulateNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(center2dX, center2dY);
                }
            }
        }
        // Cancels any off-route retry first, as startNavi does, so a search from an earlier event
        // cannot replace the route after the start.
        stopOffRouteTask();
        naviManager.simulateNavi();
        if (naviOverlay != null) {
            naviOverlay.startNavi();
        }
        navigating = true;
        arrived = false;
        return true;
    }

    public void stopSimulateNavi() {
        logInfo("navigationer stopSimulateNavi");
        naviManager.stopSimulateNavi();
    }

    @Override
    public boolean startNavi() {
        logInfo("navigationer startNavi");
        // Unlike simulateNavi there is no route check, and the result is always true.
        stopOffRouteTask();

        if (mapView != null && mapView.getMap() != null) {
            if (GlobalNavConfig.curNaviMapMODE != 2) {
                if (is3D) {
                    logDebug("navigationer startNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(center3dX, center3dY);
                } else {
                    logDebug("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(center2dX, center2dY);
                }
            }
        }
        naviManager.startNavi();
        if (naviOverlay != null) {
            naviOverlay.startNavi();
        }
        navigating = true;
        arrived = false;
        return true;
    }

    @Override
    public void stopNavi() {
        logInfo("navigationer stopNavi");
        // Resets the screen center to the middle, then cancels retries and stops manager and
        // overlay. arrived keeps its value.
        if (mapView != null && GlobalNavConfig.curNaviMapMODE != 2) {
            TencentMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(0.5f, 0.5f);
            }
        }
        stopOffRouteTask();
        naviManager.stopNavi();
        if (naviOverlay != null) {
            naviOverlay.stopNavi();
        }
        navigating = false;
    }

    @Override
    public void registerGestureListener() {
        // Needs a bound map view; mapView is read directly.
        TencentMap map = mapView.getMap();
        if (map != null) {
            map.addTencentMapGestureListener(gestureListener);
        }
    }

    @Override
    public void unregisterGestureListener() {
        TencentMap map = mapView.getMap();
        if (map != null) {
            map.removeTencentMapGestureListener(gestureListener);
        }
        // Clearing the rings and level makes isNeedZoomToLeftRoute answer false while the overlay
        // has shown bounds, until the next zoom rebuilds them.
        zoomShowBounds = zoomMiddleBounds = zoomOuterBounds = null;
        zoomLevel = 0;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public boolean hasArrived() {
        return arrived;
    }

    public boolean setRouteData(byte[] data) {
        logInfo("navigationer setRouteData");
        NaviRoute route = naviManager.parseRouteData(data);
        boolean result = false;
        // Accepts the parsed route only if it has a route object, a non-empty route id and a point
        // list. On success traffic updates start directly on the manager, so the route-type check
        // in startUpdateTraffic does not apply, and the route is shown as a fresh one.
        if (route == null || route.getRoute() == null || StringUtil.isEmpty(route.getRoute().getRouteId())
                || route.getRoutePoints() == null) {
            logInfo( "navigationer setRouteData error return");
        } else {
            currentRoute = route;
            naviManager.startUpdateTraffic();
            showNaviOverlay(false);
            result = true;
        }
        return result;
    }

    public void setNaviRouteForSctx(NaviRoute route) {
        logDebug( "navigationer setNaviRoute4Sctx boCancelTask=false");
        // Clears the cancel flag so searches can deliver results again, then shows the route as a
        // fresh one.
        routeCancelled = false;
        currentRoute = route;
        showNaviOverlay(false);
    }

    @Override
    public LatLng getRouteFirstPoint() {
        LatLng result = null;
        // Same checks as setRouteData, plus at least one point; null otherwise.
        if (currentRoute == null || currentRoute.getRoute() == null || StringUtil.isEmpty(currentRoute.getRoute().getRouteId())
        || currentRoute.getRoutePoints() == null) {
            logInfo("navigationer getRouteFirstPoint return error 1");
        } else {
            List<LatLng> routePoints = currentRoute.getRoutePoints();
            if (routePoints == null || routePoints.size() == 0) {
                logInfo("navigationer getRouteFirstPoint return error 2");
            } else {
                result = routePoints.get(0);
            }
        }
        return result;
    }

    @Override
    public LatLng getRouteStartPoint() {
        if (currentRoute == null) {
            logInfo("navigationer getRouteStartPoint error");
            return null;
        }
        return currentRoute.getRouteStartPoint();
    }

    @Override
    public LatLng getRouteDestPoint() {
        if (currentRoute == null) {
            logInfo("navigationer getRouteDestPoint error");
            return null;
        }
        return currentRoute.getRouteDestPoint();
    }

    public void suspendNavi() {
        // Cancels the retry chain and raises routeCancelled, so a search already in flight,
        // including one from calculateRoute, drops its result. The manager itself is not stopped.
        stopOffRouteTask();
        routeCancelled = true;
    }

    private void stopOffRouteTask() {
        logInfo("navigationer stopOffRouteTask");
        // Under routeLock it flags the pending search as cancelled and empties the slot, then
        // removes the queued retry. The cancelled task may still finish its background work, but
        // its shouldAbort check then drops the result.
        synchronized (routeLock) {
            if (pendingRouteSearchTask != null) {
                pendingRouteSearchTask.cancelSearch();
                pendingRouteSearchTask = null;
            }
            if (handler != null && offRouteTask != null) {
                handler.removeCallbacks(offRouteTask);
            }
        }
    }

    public void setRouteStateListener(RouteSearchListener callback) {
        routeStateListener = callback;
    }

    public void setRouteResultListener(RouteResultListener callback) {
        routeResultListener = callback;
    }

    public void setAvoidTraffic(boolean avoidTraffic) {
        this.avoidTraffic = avoidTraffic;
    }

    public void setNaviUiListener(NaviUiListener callback) {
        uiListener = callback;
    }

    public void setRouteDownloader(RouteDataDownloader routeDownloader) {
        naviManager.setRouteDownloader(routeDownloader);
    }

    @Override
    public void setUseDefaultRes(boolean bodefault) {
        logInfo("navigationer setUseDefaultRes bodefault :" + bodefault);
        if (bodefault != this.useDefaultRes) {
            this.useDefaultRes = bodefault;
            if (naviOverlay != null) {
                naviOverlay.setUseDefaultRes(this.useDefaultRes);
            }
        }
    }

    @Override
    public void setCarSmoothEnable(boolean bosmooth) {
        logInfo("navigationer setCarSmoothEnable boSmoothCar :" + bosmooth);
        this.carSmoothEnable = bosmooth;
        if (naviOverlay != null) {
            naviOverlay.setCarAnimateEnable(this.carSmoothEnable);
        }
    }

    public void setDriverPhoneNumber(String phoneNumber) {
        naviManager.setDidiDriverPhoneNumber(phoneNumber);
    }

    public void setOrder(Order order) {
        naviManager.setDidiOrder(order);
    }

    public synchronized boolean calculateRoute() {
        logInfo("navigationer calculateRoute");
        boolean isCal = false;
        // Starts a normal search from startGpsLocation to destination with the configured via
        // points, unless there is no destination and the strategy is not "bus". The task is not
        // stored in pendingRouteSearchTask, so stopOffRouteTask cannot cancel it; suspendNavi can,
        // through routeCancelled.
        if (routeStrategy.equals("bus") || destination != null) {
            routeCancelled = false;
            RouteSearchTask task = new RouteSearchTask();
            task.setOffRouteSearch(false);
            task.setViaPoints(wayPoints);
            task.execute();
            isCal = true;
        }
        return isCal;
    }

    @Override
    public void setNavOverlayVisible(boolean bvisible) {
        logInfo("navigationer setNavOverlayVisible visible:" + bvisible);
        // Only a change is pushed to the overlay; the value is kept for overlays built later.
        if (bvisible != this.showNaviBar) {
            this.showNaviBar = bvisible;
            if (naviOverlay != null) {
                naviOverlay.setShowNaviBar(this.showNaviBar);
            }
        }
    }

    @Override
    public void setOrderStartPosition(LatLng latLng) {
        logInfo("navigationer setOrderStartPosition");
        orderStartPoint = latLng;
        // The car is drawn here with bearing 0 only while no route is loaded and both overlay and
        // map exist; showNaviOverlay uses the point again in the same case.
        if (naviOverlay != null && currentRoute == null
                && mapView != null && orderStartPoint != null) {
            showDefaultPosition(latLng, 0);
        }
    }

    @Override
    public void showNaviOverlay(boolean reRoute) {
        // With overlays disabled the manager alone gets the route. Otherwise the overlay is built
        // if needed, and without a map view the method stops there. reRoute is passed through to
        // both manager and overlay.
        if (!overlayEnabled) {
            naviManager.setRoute(currentRoute, reRoute);
            return;
        }

        if (naviOverlay == null) {
            ensureNavigationOverlay();
            if (carMarkerBitmap != null) {
                naviOverlay.setCarMarkerBitmap(carMarkerBitmap);
            }
        }
        if (mapView == null) {
            return;
        }

        // With no route only the car is shown, at the order start point if set, else at the last
        // fix; with neither, nothing is drawn.
        if (currentRoute == null) {
            logInfo( "navigationer showNaviOverlay special");
            if (orderStartPoint != null) {
                showDefaultPosition(orderStartPoint, 0);
            } else if (lastLocation != null) {
                showDefaultPosition(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                        lastLocation.getBearing());
                // A fix not from GPS gets the replacement icon when one is set; otherwise the
                // normal icon comes back.
                if (replacementCarBitmap != null && !TencentLocationUtils.isFromGps(lastLocation)) {
                    naviOverlay.replaceCarMarkerBitmap(replacementCarBitmap);
                } else {
                    naviOverlay.restoreCarMarkerBitmap();
                }
            }
            return;
        }

        naviManager.setRoute(currentRoute, reRoute);
        // A failure while adding is only logged, so the zoom and erase settings below still apply.
        try {
            naviOverlay.addToMap(mapView.getMap(), reRoute);
        } catch (Exception e) {
            logInfo( "navigationer addToMap exception e:" + e.getMessage());
        }
        logInfo("navigationer showNaviOverlay zoomToRoute");
        zoomToLeftNaviRoute(leftRoutePoints);
        logInfo("navigationer showNaviOverlay setIsEraseLine true --- " + naviOverlay.isNavigationLineNull());
        naviOverlay.setIsEraseLine(NaviDefaults.enabled);
    }

    public void resumeForSctx(boolean reRoute) {
        logInfo("navigationer resume4Sctx");
        // Re-adds currentRoute to the map without zooming or changing line erasing. An overlay
        // built here gets the same settings as in ensureNavigationOverlay except the car animation
        // duration. With no route the car is shown only at the order start point, not at the last
        // fix.
        if (!overlayEnabled) {
            naviManager.setRoute(currentRoute, reRoute);
            return;
        }
        if (naviOverlay == null) {
            naviOverlay = new NavigationOverlay();
            naviOverlay.setShowNaviBar(showNaviBar);
            naviOverlay.setCarAnimateEnable(carSmoothEnable);
            naviOverlay.setUseDefaultRes(useDefaultRes);
            naviOverlay.setMarkerOvelayVisible(markerVisible);
            naviOverlay.setNaviManager(naviManager);
            naviOverlay.setCompassMode(true);
            if (this.naviBarHighSet) {
                naviOverlay.setNaviBarHigh(this.naviBarHighTop, this.naviBarHighBottom);
            }
            naviOverlay.set3D(is3D);
            if (this.marginSet) {
                naviOverlay.setNavigationLineMargin(this.marginLeft, this.marginRight, this.marginTop, this.marginBottom);
            }
            if (carMarkerBitmap != null) {
                naviOverlay.setCarMarkerBitmap(this.carMarkerBitmap);
            }
        }

        if (mapView == null) {
            return;
        }

        if (currentRoute == null) {
            if (orderStartPoint != null) {
                showDefaultPosition(orderStartPoint, 0);
            }
            return;
        }

        naviManager.setRoute(currentRoute, reRoute);
        try {
            naviOverlay.addToMap(mapView.getMap(), reRoute);
        } catch (Exception e) {
            logInfo("navigationer addToMap exception e:" + e.getMessage());
        }
    }

    public void setNaviRoute(NaviRoute route) {
        // Unlike setNaviRouteForSctx, routeCancelled is left as it is.
        logInfo( "navigationer setNaviRoute");
        currentRoute = route;
        showNaviOverlay(false);
    }

    @Override
    public long getCurrentRouteId() {
        return naviManager.getCurrentRouteId();
    }

    public NaviRoute getCurrentRoute() {
        return currentRoute;
    }

    public long getNaviDestinationId() {
        return naviManager.getNaviDestinationId();
    }

    @Override
    public void zoomToNaviRoute() {
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }
    }

    @Override
    public void zoomToLeftNaviRoute(List<LatLng> points) {
        // Drops any pending delayed zoom, zooms the overlay to the given points and rebuilds the
        // zoom rings around the current car position. Without an overlay nothing happens and the
        // points are not stored.
        if (handler != null) {
            handler.removeCallbacks(zoomRunnable);
        }
        if (naviOverlay != null) {
            logInfo("navigationer zoomToLeftNaviRoute");
            this.leftRoutePoints = points;
            naviOverlay.zoomToLeftRoute(points);
            updateZoomBounds(getCarPosition());
        }
    }

    @Override
    public void setLeftRoutePoints(List<LatLng> points) {
        leftRoutePoints = points;
    }

    @Override
    public void moveToCarPosition() {
        if (naviOverlay != null) {
            naviOverlay.moveToCarPosition();
        }
    }

    public boolean searchRoute(RouteResultListener resultCallback, LatLng originPt, LatLng destPt,
                               float srcBearing, boolean avoidCongestion, boolean avoidHighway, boolean useTraffic, boolean avoidTollRoad, List<LatLng> viaPoints) {
        // Runs a one-off drive search whose routes go only to the given callback; currentRoute and
        // the retry chain are untouched. The session routeStrategy is used. Returns false without
        // searching if the callback or either end is null.
        if (resultCallback != null && originPt != null && destPt != null) {
            DriveRouteSearchTask task = new DriveRouteSearchTask();
            task.setResultListener(resultCallback);
            task.setEndpoints(originPt, destPt);
            task.setBearing(srcBearing);
            task.setAvoidCongestion(avoidCongestion);
            task.setAvoidHighway(avoidHighway);
            task.setStrategy(routeStrategy);
            task.setUseTraffic(useTraffic);
            task.setAvoidTollRoad(avoidTollRoad);
            task.setViaPoints(viaPoints);
            task.execute();
            return true;
        }
        return false;
    }

    @Override
    public void setAllowRouteUpdate(boolean allowUpdate) {
        this.allowRouteUpdate = allowUpdate;
    }

    @Override
    public void removeFromMap() {
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    @Override
    public void setMarkerOverlayVisible(boolean markerVisible) {
        this.markerVisible = markerVisible;
        if (naviOverlay != null) {
            naviOverlay.setMarkerOvelayVisible(this.markerVisible);
        }
    }

    public int getNaviBarHeight() {
        if (naviOverlay == null) {
            return 0;
        }
        return naviOverlay.getNaviBarHight();
    }

    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
        marginSet = true;
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineMargin(marginLeft, marginRight, marginTop, marginBottom);
        }
    }

    // Way points of the current route not yet passed by the car.
    private List<LatLng> getRemainingWayPoints() {
        List<LatLng> remaining = null;
        // Null is returned before any valid attach, without a route, when no via points were
        // configured, or when the route has no way points.
        if (wayPoints == null || lastPassedPointIndex < 0 || currentRoute == null) {
            return remaining;
        }
        List<WayPoint> wps = currentRoute.getWayPoints();
        if (wps != null) {
            int count = wps.size();
            if (count > 0) {
                remaining = new ArrayList<LatLng>();
            }
            for (int i = 0; i < count; i++) {
                WayPoint wp = wps.get(i);
                // Example: last attach index 40 and way points at indexes 12, 40 and 55 keep the
                // ones at 40 and 55. The list is empty, not null, once all are passed.
                if (wp != null && wp.index >= lastPassedPointIndex) {
                    remaining.add(new LatLng(wp.point.latitude, wp.point.longitude));
                }
            }
        }
        return remaining;
    }

    public void setWayPoints(List<LatLng> waypoints) {
        wayPoints = waypoints;
    }

    public void setAvoidCongestion(boolean avoidCongestion) {
        this.avoidCongestion = avoidCongestion;
    }

    public void setAvoidHighway(boolean avoidHighway) {
        this.avoidHighway = avoidHighway;
    }

    public void setRouteStrategy(String strategy) {
        routeStrategy = strategy;
    }

    public void setUseRealTimeTraffic(boolean useRealTimeTraffic) {
        this.useRealTimeTraffic = useRealTimeTraffic;
    }

    public String getSdkVersion() {
        return naviManager.getVersion();
    }

    public int getRemainTime() {
        if (naviManager != null) {
            return (int) naviManager.getRemainTime();
        }
        return 0;
    }

    public void setVoiceEngineEnable(boolean useXunfei) {
        if (naviManager != null) {
            naviManager.setKeDaXunFei(useXunfei);
        }
    }

    public int getRouteTime() {
        // -1 when no route is loaded.
        if (currentRoute == null) {
            return -1;
        }
        return currentRoute.getTime();
    }

    public void setUpdateTrafficInterval(int seconds) {
        if (naviManager != null) {
            naviManager.setUpdateTrafficInterval(seconds);
        }
    }

    public void startUpdateTraffic() {
        // Traffic updates are not started when the global route type is 2.
        if (naviManager != null && GlobalNavConfig.curRoutType != 2) {
            naviManager.startUpdateTraffic();
        }
    }

    public void stopUpdateTraffic() {
        if (naviManager != null) {
            naviManager.stopUpdateTraffic();
        }
    }

    @Override
    public void resendRouteTraffic() {
        if (naviManager != null) {
            naviManager.reSendRouteTraffic();
        }
    }

    public void setNaviBarHeight(int top, int bottom) {
        naviBarHighTop = top;
        naviBarHighBottom = bottom;
        naviBarHighSet = true;
        // Kept and applied to overlays built later, like the margins.
        if (naviOverlay != null) {
            naviOverlay.setNaviBarHigh(naviBarHighTop, naviBarHighBottom);
        }
    }

    public void setNavigationLineWidth(int width) {
        lineWidth = width;
        // The width is stored in every case, but only a positive one reaches the overlay, and
        // ensureNavigationOverlay does not copy it to overlays built later.
        if (naviOverlay != null && width > 0) {
            naviOverlay.setNavigationLineWidth(lineWidth);
        }
    }

    public void animateToCarPosition() {
        if (naviOverlay != null && mapView != null && mapView.getMap() != null) {
            LatLng carPt = naviOverlay.getCarPosition();
            // The camera is not moved in map mode 2 or when the overlay has no car position.
            if (carPt != null && GlobalNavConfig.curNaviMapMODE != 2) {
                mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(carPt));
            }
        }
    }

    public void setLocationChangedListener(TencentLocationChangedListener listener) {
        if (naviManager != null) {
            naviManager.setOnLocationChangedListener(listener);
        }
    }

    public LatLng getCarPosition() {
        if (naviOverlay == null) {
            return null;
        }
        return naviOverlay.getCarPosition();
    }

    @Override
    public void setCrossingPictureEnable(boolean enable) {
        if (naviManager != null) {
            naviManager.setCrossingEnlargePictureEnable(enable);
        }
    }

    @Override
    public void setElectronicEyePictureEnable(boolean enable) {
        if (naviManager != null) {
            naviManager.setElectriEyesPictureEnable(enable);
        }
    }

    public void onStatusUpdate(String s, int i, String s1) {
        if (naviManager != null) {
            naviManager.onStatusUpdate(s, i, s1);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Null fixes are ignored. Not navigating: the overlay is built if needed and, with a map,
        // the car is drawn at the fix with the icon chosen by source. Navigating with a GPS fix:
        // the manager gets the fix with error and reason, and lastLocation is cleared. Navigating
        // with a non-GPS fix: the manager does not get it and the car is drawn at the raw fix.
        // Each branch ends with the automatic zoom check.
        if (tencentLocation == null) {
            return;
        }
        if (!navigating) {
            ensureNavigationOverlay();
            if (mapView == null) {
                return;
            }
            logInfo( "navigationer onLocationChanged boIsNavigation = false");
            lastLocation = tencentLocation;
            showDefaultPosition(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()), tencentLocation.getBearing());
            if (replacementCarBitmap != null && !TencentLocationUtils.isFromGps(tencentLocation)) {
                naviOverlay.replaceCarMarkerBitmap(replacementCarBitmap);
            } else {
                naviOverlay.restoreCarMarkerBitmap();
            }
            handleZoomToRoute();
        } else if (TencentLocationUtils.isFromGps(tencentLocation)) {
            logInfo("navigationer onLocationChanged 1");
            if (naviOverlay != null) {
                naviOverlay.restoreCarMarkerBitmap();
            }
            if (naviManager != null) {
                naviManager.onLocationChanged(tencentLocation, error, reason);
            }
            handleZoomToRoute();
            lastLocation = null;
        } else {
            logInfo("navigationer onLocationChanged 2");
            ensureNavigationOverlay();
            if (mapView != null) {
                lastLocation = tencentLocation;
                showDefaultPosition(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()), tencentLocation.getBearing());
            }
            // The overlay exists here because ensureNavigationOverlay ran above, even when no map
            // view is bound.
            if (replacementCarBitmap != null) {
                naviOverlay.replaceCarMarkerBitmap(replacementCarBitmap);
            }
            handleZoomToRoute();
        }
    }

    private void showDefaultPosition(LatLng pt, float bearing) {
        logInfo("navigationer showDefaultPosition");
        // Needs a non-null overlay and map view, which every caller checks first. The first call
        // creates the car marker on the map; later calls only move and turn it.
        if (naviOverlay.getCarMarker() == null) {
            logInfo("navigationer showDefaultPosition1");
            naviOverlay.showDefaultPosition(mapView.getMap(), pt, bearing);
        } else {
            logInfo("navigationer showDefaultPosition2");
            naviOverlay.updateDefaultPosition(pt, bearing);
        }
    }

    private void handleZoomToRoute() {
        // Nothing happens when NaviDefaults.enabled is off, the map or overlay is missing, a
        // finger was lifted too recently, or the car position is unknown or exactly 0,0.
        if (!NaviDefaults.enabled) {
            return;
        }
        TencentMap map = null;
        if (mapView == null || (map = mapView.getMap()) == null || naviOverlay == null) {
            logInfo("navigationer handleZoomToRoute");
            return;
        }
        // Skip while the user has recently interacted with the map.
        if (System.currentTimeMillis() - lastActionTime <= 1000 + NaviDefaults.timeoutMs) {
            // Example: with timeoutMs at 10000, a finger lift at time t keeps automatic zoom off
            // until t plus 11000 ms.
            logInfo("navigationer handleZoomToRoute2");
            return;
        }
        LatLng pt = getCarPosition();
        if (pt != null && (pt.latitude != 0.0 || pt.longitude != 0.0)) {
            // Without a navigation line the camera only follows the car once it leaves the screen
            // area inside the line margins.
            if (naviOverlay.isNavigationLineNull() && map.getProjection() != null) {
                Point point = map.getProjection().toScreenLocation(pt);
                if (point != null) {
                    // Margins are read as left, right, top, bottom. Example on a 1080 by 1920 map
                    // with margins {50, 50, 200, 300}: a car at x 30 is outside and the camera
                    // moves to it; at x 500, y 1000 it is inside and nothing happens.
                    int[] margins = naviOverlay.getNavigationLineMargin();
                    if (margins != null && margins.length == 4) {
                        if (point.x <= margins[0] || point.x > map.getMapView().getWidth() - margins[1]
                                || point.y < margins[2] || point.y > map.getMapView().getHeight() - margins[3]) {
                            logInfo("navigationer handleZoomToRoute zoomToCar");
                            moveToCarPosition();
                            return;
                        } else {
                            logInfo("navigationer handleZoomToRoute carPoint x = " + point.x + ", y = "
                                    + point.y + " --- " + naviOverlay.isNavigationLineNull()
                                    + "---" + margins.toString() + "---map widthheight" + map.getMapView().getWidth()
                                    + "," + map.getMapView().getHeight());
                        }
                    } else {
                        logInfo("navigationer handleZoomToRoute3");
                        return;
                    }
                }
                // Without a navigation line the method always returns here or earlier; the ring
                // check below only runs while a line exists.
                logInfo("navigationer handleZoomToRoute4");
                return;
            }
        } else {
            return;
        }
        if (isNeedZoomToLeftRoute(pt)) {
            logInfo("navigationer handleZoomToRoute zoomToRoute2");
            zoomToLeftNaviRoute(leftRoutePoints);
        }
    }

    // True when the car is now in a different zoom ring than the one recorded at the last zoom.
    private boolean isNeedZoomToLeftRoute(LatLng carPoint) {
        LatLngBounds bounds = naviOverlay.getCurShowBounds();
        // With no shown bounds a re-zoom is wanted exactly when a navigation line exists.
        if (bounds == null) {
            if (!naviOverlay.isNavigationLineNull()) {
                logInfo("navigationer isNeedZoomToLeftRoute 1 true");
                return true;
            }
            logInfo("navigationer isNeedZoomToLeftRoute 2 false");
            return false;
        }

        // Boxes are tested outer, middle, shown, so the first box containing the car sets the
        // level, and outside all three it is 0. Without rings, as after unregisterGestureListener,
        // no re-zoom is asked.
        if (zoomShowBounds != null && zoomMiddleBounds != null && zoomOuterBounds != null) {
            int curLevel = 0;
            if (zoomOuterBounds.contains(carPoint)) {
                curLevel = 1;
            } else if (zoomMiddleBounds.contains(carPoint)) {
                curLevel = 2;
            } else if (zoomShowBounds.contains(carPoint)) {
                curLevel = 3;
            }
            logInfo("navigationer isNeedZoomToLeftRoute mLevel:" + zoomLevel + ", curLevel:" + curLevel + ", point "
                    + carPoint.latitude + "--" + carPoint.longitude);
            return zoomLevel != curLevel;
        } else {
            return false;
        }
    }

    private void updateZoomBounds(LatLng carPt) {
        logInfo("navigationer updateZoomBounds");
        // A null car or null shown bounds leaves the previous rings and level in place.
        if (carPt == null) {
            return;
        }
        LatLngBounds viewBounds = naviOverlay.getCurShowBounds();
        if (viewBounds == null) {
            return;
        }
        LatLng northEast = viewBounds.northeast;
        LatLng southWest = viewBounds.southwest;
        LatLng center = viewBounds.getCenter();
        // Both extra boxes share the shown center; their half-spans are the shown half-spans times
        // NaviDefaults.ratioLow (outer) and ratioHigh (middle). Example: shown latitudes 39.90 to
        // 39.96 give center 39.93 and half-span 0.03, and a ratio of 0.5 gives 39.915 to 39.945.
        double latHalf = Math.abs(northEast.latitude - southWest.latitude) / 2;
        double lngHalf = Math.abs(northEast.longitude - southWest.longitude) / 2;

        double outerRatio = NaviDefaults.ratioLow;
        double middleRatio = NaviDefaults.ratioHigh;
        LatLngBounds outerBounds = new LatLngBounds(new LatLng(center.latitude - latHalf * outerRatio,
                center.longitude - lngHalf * outerRatio), new LatLng(center.latitude + latHalf * outerRatio,
                center.longitude + lngHalf * outerRatio));
        LatLngBounds middleBounds = new LatLngBounds(new LatLng(center.latitude - latHalf * middleRatio,
                center.longitude - lngHalf * middleRatio), new LatLng(center.latitude + latHalf * middleRatio,
                center.longitude + lngHalf * middleRatio));
        zoomShowBounds = viewBounds;
        zoomMiddleBounds = middleBounds;
        zoomOuterBounds = outerBounds;

        // Records the car's ring with the same test isNeedZoomToLeftRoute repeats on later fixes.
        if (zoomOuterBounds.contains(carPt)) {
            zoomLevel = 1;
        } else if (zoomMiddleBounds.contains(carPt)) {
            zoomLevel = 2;
        } else if (zoomShowBounds.contains(carPt)) {
            zoomLevel = 3;
        } else {
            zoomLevel = 0;
        }
        logInfo("navigationer updateZoomBounds --- " + zoomLevel);
    }

    private void ensureNavigationOverlay() {
        // Builds the overlay once and copies the stored display settings into it, so setters
        // called before it existed still take effect; compass mode starts on.
        if (naviOverlay == null) {
            naviOverlay = new NavigationOverlay();
            naviOverlay.setShowNaviBar(showNaviBar);
            naviOverlay.setCarAnimateEnable(carSmoothEnable);
            naviOverlay.setUseDefaultRes(useDefaultRes);
            naviOverlay.setMarkerOvelayVisible(markerVisible);
            naviOverlay.setNaviManager(naviManager);
            naviOverlay.setCompassMode(true);
            // A duration of 0 leaves the overlay's own default. A car bitmap set earlier is
            // applied here.
            if (this.carAnimateDuration != 0) {
                naviOverlay.setCarAnimateDuration(carAnimateDuration);
            }
            if (carMarkerBitmap != null) {
                naviOverlay.setCarMarkerBitmap(carMarkerBitmap);
            }
            if (this.naviBarHighSet) {
                naviOverlay.setNaviBarHigh(this.naviBarHighTop, this.naviBarHighBottom);
            }
            naviOverlay.set3D(is3D);
            if (this.marginSet) {
                naviOverlay.setNavigationLineMargin(this.marginLeft, this.marginRight, this.marginTop, this.marginBottom);
            }
        }
    }

    public void set3D(boolean bo3d) {
        // While navigating the matching screen center is re-applied. Switching to 2D outside map
        // mode 2 animates the camera with rotateTo(0, 0), which needs a bound map view.
        is3D = bo3d;
        if (naviOverlay != null) {
            naviOverlay.set3D(is3D);
        }
        if (navigating && mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
            if (is3D) {
                logDebug("navigationer set3D setMapScreenCenterProportion 3d");
                mapView.getMap().setMapScreenCenterProportion(center3dX, center3dY);
            } else {
                logDebug("navigationer set3D setMapScreenCenterProportion 2d");
                mapView.getMap().setMapScreenCenterProportion(center2dX, center2dY);
            }
        }
        if (!is3D && mapView != null && GlobalNavConfig.curNaviMapMODE != 2) {
            mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
        }
    }

    public void setCenterProportion3D(float xProportion, float yProportion) {
        // Clamps each proportion to 0..1, e.g. (1.2, -0.1) becomes (1, 0). Values are only stored
        // and take effect at the next startNavi, simulateNavi or set3D while navigating.
        float nProportionX = xProportion;
        float nProportionY = yProportion;
        if (xProportion < 0) {
            nProportionX = 0;
        } else if (xProportion > 1) {
            nProportionX = 1;
        }
        if (yProportion < 0) {
            nProportionY = 0;
        } else if (yProportion > 1) {
            nProportionY = 1;
        }
        center3dX = nProportionX;
        center3dY = nProportionY;
    }

    public void setCenterProportion2D(float xProportion, float yProportion) {
        // Same clamping as the 3D setter, for the 2D center.
        float nProportionX = xProportion;
        float nProportionY = yProportion;
        if (xProportion < 0) {
            nProportionX = 0;
        } else if (xProportion > 1) {
            nProportionX = 1;
        }
        if (yProportion < 0) {
            nProportionY = 0;
        } else if (yProportion > 1) {
            nProportionY = 1;
        }
        center2dX = nProportionX;
        center2dY = nProportionY;
    }

    @Override
    public void setDebug(boolean debug) {
        if (naviManager != null) {
            naviManager.setDebug(debug);
        }
    }

    public void resetNavi() {
        // Suspends searches first so a late result cannot re-add a route, then removes the overlay
        // and stops simulation and navigation. routeCancelled stays set until calculateRoute or
        // setNaviRouteForSctx.
        suspendNavi();
        removeFromMap();
        stopSimulateNavi();
        stopNavi();
    }
    public void clearRoute() {
        if (naviManager != null) {
            naviManager.clearRoute();
        }
    }

    @Override
    public void setOverlayEnabled(boolean enabled) {
        overlayEnabled = enabled;
    }

    public void writeRoutePoints(NaviRoute route) {
        naviManager.writeRoutePoints(route);
    }

    public boolean playBackNavigation() {
        return naviManager.playBackNavigation();
    }

    public void stopPlayBack() {
        naviManager.stopPlayBack();
    }

    public void setBusUserPoints(List<LatLng> list) {
        naviManager.setBusUserPoints(list);
    }

    public void setOffRouteEnable(boolean offRouteEnable) {
        // Read when the manager reports going off route; false stops new chains from starting but
        // does not stop one already running.
        this.offRouteEnable = offRouteEnable;
    }

    @Override
    public Marker getCarMarker() {
        return naviOverlay != null ? naviOverlay.getCarMarker() : null;
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        logInfo("navigationer setCarMarkerBitmap");
        carMarkerBitmap = bitmapDescriptor;
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerBitmap(carMarkerBitmap);
        }
    }

    public void setReplacementCarBitmap(BitmapDescriptor bitmapDescriptor) {
        logInfo( "navigationer setCarMarkerBitmap");
        // Only stored; onLocationChanged and showNaviOverlay swap it in for fixes not from GPS.
        replacementCarBitmap = bitmapDescriptor;
    }

    @Override
    public void setNavLogger(NavLogger NavLogger) {
        logger = NavLogger;
        naviManager.setNavLogger(logger);
    }

    public void logMessage(int level, String text) {
        // Levels used here are 1 for info and 2 for debug; without a logger nothing is written.
        if (logger != null) {
            logger.onLog(level, text);
        }
    }

    /**
     * Verbose messages are discarded.
     */
    @Override
    public void logVerbose(String text) {
    }

    @Override
    public void logInfo(String text) {
        logMessage(1, text);
    }

    public void logDebug(String text) {
        logMessage(2, text);
    }

    public void setRandomRetryFlag(int flag) {
        randomRetryPending = flag;
    }

    // Retry backoff in ms; a pending random-retry flag yields one randomized 45-120 s delay.
    private int getRetryDelay(int retryCount) {
        int retryNow = 5000;
        if (randomRetryPending != 0) {
            randomRetryPending = 0;
            retryNow = (int) (45000 + Math.random() * 75000);
        } else if (retryCount < 2) {
            retryNow = 5000;
        } else if (retryCount < 7) {
            retryNow = 10000;
        } else if (retryCount < 12) {
            retryNow = 15000;
        } else if (retryCount < 17) {
            retryNow = 30000;
        } else if (retryCount < 22) {
            retryNow = 60000;
        } else if (retryCount < 27) {
            retryNow = 120000;
        } else {
            retryNow = 300000;
        }
        return retryNow;
    }

    public void setMaxRetryCount(int count) {
        maxRetryCount = count;
    }

    /**
     * Receives start and result of calculateRoute searches, and of searchRoute searches through
     * their own callback; the result list is null on failure.
     */
    public interface RouteResultListener {

        void onSearchStart();

        void onSearchResult(ArrayList<NaviRoute> routeList, String errorMsg);
    }

    /**
     * Receives off-route searches: start, result, onNoRouteFound for an empty list, and
     * onSearchError when retrying stops.
     */
    public interface RouteSearchListener {

        void onSearchStart();

        void onSearchResult(ArrayList<NaviRoute> routeList, String errorMsg);

        void onSearchError();

        void onNoRouteFound();
    }

    /**
     * Guidance events forwarded one to one from the manager callback.
     */
    public interface NaviUiListener {
        public void onMapViewUpdate(String path, AttachedPoint attachedPoint, EventPoint eventPoint);

        void onDrivingRoadNameUpdate(String drivingRoadName);

        void onSegmentLeftDistanceUpdate(int segmentLeftDistance);

        void onRouteLeftDistanceUpdate(int routeLeftDistance);

        void onTurnIconUpdate(int turnIconIndex);

        void onRoadSignsUpdate(String nextRoadName);

        void onTurnCompleted2();

        void onTurnStart2();

        void onArriveDestination2();

        void onRecomputeRouteStarted2();

        void onRecomputeRouteFinished2(boolean result);

        void onVoiceBroadcast2(String from);

        void onShowCamera2(String name, ArrayList<ElectronicEye> list);

        void onHideCamera2();

        void onTrafficEvent();

        void onShowLanePicture2(String fileName, LaneInfo laneInfo);

        void onHideLanePicture2();

        void onShowCameraEnlargement2(String name, Drawable drawable);

        void onHideCameraEnlargement2();

        void onShowCrossingEnlargement2(String name, Drawable drawable);

        void onHideCrossingEnlargement2();

        void onTrafficUpdate(ArrayList<Integer> indexs, ArrayList<LatLng> points);

        void onGpsStatusChanged2(boolean isEnabled);

        void onSatelliteCountChanged(int count);

        void onGpsSwitched2(boolean isEnabled);

        void onOffRoute2();

        void onEnterMountainRoad2();

        void onExitMountainRoad2();

        void onShowServiceInfo2(ServicePoint servicePoint);

        void onHideServiceInfo2();

        void onShowSchoolWarning(LatLng schoolPoint);

        void onHideWarningSchool2();
    }

    /**
     * One-off search started by searchRoute; it changes no session state and reports only to its
     * own listener. bearing stays -1 when not set.
     */
    class DriveRouteSearchTask extends AsyncTask<Void, Void, ArrayList<NaviRoute>> {
        private String errorMsg = null;
        private List<LatLng> viaPoints = null;
        private float bearing = -1;
        private LatLng startPoint = null;
        private LatLng endPoint = null;
        private boolean avoidTollRoad = false;
        private boolean avoidCongestionFlag = false;
        private boolean avoidHighwayFlag = false;
        private String strategy;
        private boolean useTraffic = true;
        private RouteResultListener resultListener = null;

        public void setBearing(float bearing) {
            this.bearing = bearing;
        }

        public void setEndpoints(LatLng startPt, LatLng endPt) {
            startPoint = startPt;
            endPoint = endPt;
        }

        public void setAvoidTollRoad(boolean avoidToll) {
            avoidTollRoad = avoidToll;
        }

        public void setAvoidCongestion(boolean avoid) {
            avoidCongestionFlag = avoid;
        }

        public void setAvoidHighway(boolean avoidHighway2) {
            avoidHighwayFlag = avoidHighway2;
        }

        public void setStrategy(String strat) {
            strategy = strat;
        }

        public void setUseTraffic(boolean useTraffic2) {
            useTraffic = useTraffic2;
        }

        public void setResultListener(RouteResultListener callback) {
            resultListener = callback;
        }

        public void setViaPoints(List<LatLng> wayPoints) {
            viaPoints = wayPoints;
        }

        @Override
        protected ArrayList<NaviRoute> doInBackground(Void... params) {
            // execute() with no arguments passes an empty array, not null, so this guard does not
            // stop a normal run.
            if (params == null) {
                return null;
            }

            ArrayList<NaviRoute> routes = null;
            try {
                // Accuracy and speed go out as 0. An exception leaves routes null and its message
                // becomes the error passed to the listener.
                AdaptRouteSearchResult result = naviManager.searchDriveRoute(context, startPoint, endPoint, bearing,
                        avoidCongestionFlag, avoidHighwayFlag, useTraffic, avoidTollRoad, viaPoints, 0, 0, strategy);
                routes = result.lists;
                errorMsg = result.msg;
            } catch (Exception e) {
                errorMsg = e.getMessage();
            }
            return routes;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(ArrayList<NaviRoute> result) {
            super.onPostExecute(result);
            if (resultListener != null) {
                resultListener.onSearchResult(result, errorMsg);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (resultListener != null) {
                resultListener.onSearchStart();
            }
        }
    }

    /**
     * Posted on the handler to start one search. If a search is still pending it does nothing and
     * does not reschedule itself; otherwise it counts the attempt and starts a RouteSearchTask in
     * the mode given at construction.
     */
    private class OffRouteRetryTask implements Runnable {
        private boolean offRouteMode = false;

        public OffRouteRetryTask(boolean offRouteMode) {
            this.offRouteMode = offRouteMode;
        }

        @Override
        public void run() {
            logInfo("navigationer runOffRouteSearchRoute run currentRetryCount:" + offRouteRetryCount);
            synchronized (routeLock) {
                if (pendingRouteSearchTask != null) {
                    logInfo("navigationer runOffRouteSearchRoute 1");
                } else {
                    // The count rises before the search starts, so the first retry after an
                    // off-route event runs with count 1.
                    offRouteRetryCount++;
                    pendingRouteSearchTask = new RouteSearchTask();
                    if (offRouteMode) {
                        if (wayPoints != null) {
                            List<LatLng> wpt = getRemainingWayPoints();
                            if (wpt != null && wpt.size() > 0) {
                                pendingRouteSearchTask.setViaPoints(wpt);
                            }
                        }
                        pendingRouteSearchTask.setOffRouteSearch(true);
                    } else {
                        pendingRouteSearchTask.setOffRouteSearch(false);
                    }
                    pendingRouteSearchTask.execute();
                }
            }
        }
    }

    /**
     * Searches in the background, then on the main thread applies the result, reports it and
     * decides on a retry. Off-route mode asks the manager for an off-route search and reports to
     * routeStateListener; normal mode searches from startGpsLocation to destination and reports to
     * routeResultListener.
     */
    class RouteSearchTask extends AsyncTask<Void, Void, ArrayList<NaviRoute>> {
        private boolean offRouteSearch = true;
        private String errorMsg = "";
        private List<LatLng> viaPoints = null;
        private boolean cancelled = false;

        /**
         * True after suspendNavi, or after stopOffRouteTask cancelled this task.
         */
        private boolean shouldAbort() {
            return routeCancelled || cancelled;
        }

        public void cancelSearch() {
            cancelled = true;
        }

        public void setViaPoints(List<LatLng> wayPoints) {
            viaPoints = wayPoints;
        }

        public synchronized void setOffRouteSearch(boolean offRouteSearch) {
            this.offRouteSearch = offRouteSearch;
        }

        @Override
        protected ArrayList<NaviRoute> doInBackground(Void... params) {
            float bearing = 0;
            LatLng startPoint = null;
            int accuracy = 0;
            float speed = 0;
            // Checked once before searching and again in onPostExecute.
            if (shouldAbort()) {
                logInfo("navigationer SearchRouteTask doInBackground 1");
                return null;
            }

            ArrayList<NaviRoute> routes = null;
            if (offRouteSearch) {
                if (naviManager == null) {
                    logInfo("navigationer SearchRouteTask doInBackground 2");
                } else {
                    try {
                        AdaptRouteSearchResult result = naviManager.searchOffRoute();
                        routes = result.lists;
                        errorMsg = result.msg;
                    } catch (Exception e) {
                        errorMsg = e.getMessage();
                        e.printStackTrace();
                    }
                    logInfo("navigationer SearchRouteTask doInBackground 3");
                }
            } else if (params == null) {
                logInfo("navigationer SearchRouteTask doInBackground 4");
            } else if (routeStrategy.equals("bus") || startGpsLocation != null) {
                if (offRouteSearch) {
                    bearing = currentGpsLocation.direction;
                    startPoint = new LatLng(currentGpsLocation.latitude, currentGpsLocation.longitude);
                    accuracy = currentGpsLocation.accuracy;
                    speed = currentGpsLocation.velocity;
                } else if (startGpsLocation != null) {
                    bearing = startGpsLocation.direction;
                    startPoint = new LatLng(startGpsLocation.latitude, startGpsLocation.longitude);
                    accuracy = startGpsLocation.accuracy;
                    speed = startGpsLocation.velocity;
                }
                // The toll-road flag sent in normal mode is the session's avoidTraffic value.
                boolean avoidTollRoad = avoidTraffic;
                if (offRouteSearch) {
                    avoidTollRoad = false;
                }
                try {
                    AdaptRouteSearchResult result = naviManager.searchDriveRoute(context, startPoint, destination, bearing,
                            avoidCongestion, avoidHighway, useRealTimeTraffic, avoidTollRoad, viaPoints, accuracy, speed, routeStrategy);
                    routes = result.lists;
                    errorMsg = result.msg;
                } catch (Exception e) {
                    logInfo("navigationer SearchRouteTask doInBackground error 6");
                    errorMsg = e.getMessage();
                    e.printStackTrace();
                }
                logInfo("navigationer SearchRouteTask doInBackground 7");
            } else {
                logInfo("navigationer SearchRouteTask doInBackground 5");
            }
            return routes;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(ArrayList<NaviRoute> result) {
            super.onPostExecute(result);
            // An aborted search drops its result: no route change and no listener call. It only
            // frees the pending slot, if the slot still holds this task, so OffRouteRetryTask can
            // start a new search.
            if (shouldAbort()) {
                logInfo("navigationer SearchRouteTask onPostExecute 1");
                synchronized (routeLock) {
                    if (pendingRouteSearchTask == RouteSearchTask.this) {
                        pendingRouteSearchTask = null;
                    }
                }
                return;
            }

            // The first route replaces currentRoute when route updates are allowed or this is an
            // off-route search, and an off-route result is drawn with reRoute true. A null or
            // empty list changes nothing.
            if ((allowRouteUpdate || offRouteSearch) && result != null && result.size() != 0) {
                currentRoute = result.get(0);
                try {
                    showNaviOverlay(offRouteSearch);
                } catch (Exception e) {
                    logInfo("navigationer SearchRouteTask onPostExecute 2");
                }
            }

            // The slot, if it holds this task, is cleared before listeners run and before any
            // retry is posted. A retry whose run finds the slot occupied does nothing and is not
            // rescheduled.
            synchronized (routeLock) {
                if (pendingRouteSearchTask == RouteSearchTask.this) {
                    pendingRouteSearchTask = null;
                }
            }

            // Normal mode: the listener always gets the result first, and any non-null list, even
            // empty, counts as success and resets the count.
            if (!offRouteSearch) {
                if (routeResultListener != null) {
                    routeResultListener.onSearchResult(result, errorMsg);
                }
                if (result != null) {
                    offRouteRetryCount = 0;
                    return;
                }

                // On null, a flag in [20000, 30000) clears the flag and stops, and so does passing
                // the cap; each stop reports null to the listener once more. Otherwise a
                // normal-mode retry is posted with the tiered delay unless the session was
                // suspended.
                boolean canRetry = offRouteRetryCount <= maxRetryCount;
                if (randomRetryPending < 20000 || randomRetryPending >= 30000) {
                    if (!canRetry) {
                        if (routeResultListener != null) {
                            routeResultListener.onSearchResult(null, errorMsg);
                        }
                        return;
                    } else {
                        if (shouldAbort()) {
                            logInfo("navigationer SearchRouteTask onPostExecute 7");
                            naviManager.notifyResearchRouteFail();
                            return;
                        }
                        if (offRouteTask != null) {
                            handler.removeCallbacks(offRouteTask);
                        }
                        offRouteTask = new OffRouteRetryTask(false);
                        handler.postDelayed(offRouteTask, getRetryDelay(offRouteRetryCount));
                        return;
                    }
                } else {
                    randomRetryPending = 0;
                    if (routeResultListener != null) {
                        routeResultListener.onSearchResult(null, errorMsg);
                    }
                    return;
                }
            }

            // Off-route mode: an empty list is also reported as no route found and counts as
            // success for retrying; only null goes on below.
            if (routeStateListener != null) {
                routeStateListener.onSearchResult(result, errorMsg);
                if (result != null && result.size() == 0) {
                    routeStateListener.onNoRouteFound();
                }
            }
            if (result != null) {
                offRouteRetryCount = 0;
                return;
            }

            // Example with maxRetryCount 27: the search at count 27 fails and is retried after 300
            // s; the one at count 28 fails, onSearchError fires and the manager is told the
            // re-search failed.
            boolean canRetryflag = offRouteRetryCount <= maxRetryCount;
            if (randomRetryPending >= 20000 && randomRetryPending < 30000) {
                randomRetryPending = 0;
                canRetryflag = false;
            }

            if (!canRetryflag) {
                if (routeStateListener != null) {
                    routeStateListener.onSearchError();
                }
                naviManager.notifyResearchRouteFail();
            } else if (shouldAbort()) {
                logInfo("navigationer SearchRouteTask onPostExecute 7");
                naviManager.notifyResearchRouteFail();
            } else {
                if (offRouteTask != null) {
                    handler.removeCallbacks(offRouteTask);
                }
                offRouteTask = new OffRouteRetryTask(true);
                handler.postDelayed(offRouteTask, getRetryDelay(offRouteRetryCount));
            }
        }

        @Override
        protected void onPreExecute() {
            // The start notice goes to the listener matching the mode, before the background
            // search begins.
            if (offRouteSearch) {
                if (routeStateListener != null) {
                    routeStateListener.onSearchStart();
                }
            } else if (routeResultListener != null) {
                routeResultListener.onSearchStart();
            }
            super.onPreExecute();
        }
    }
}
