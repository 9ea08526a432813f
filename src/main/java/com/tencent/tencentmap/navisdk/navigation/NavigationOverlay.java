/*
 * Draws a live navigation session onto a TencentMap: the route polyline with traffic colors and
 * turn arrows, the car marker, start, end, camera, tip, lane and compass markers, and a bar of
 * Android views on top of the map for turn, distance and road text. Guidance events arrive through
 * naviCallback and position updates through attachedPointListener; setNaviManager registers both
 * on the NavigationManager, addToMap registers them again and removeFromMap clears them. addToMap
 * calls populate, which builds the views and the route line and reads naviManager, so
 * setNaviManager must be called before addToMap. startNavi then resets the per-trip counters
 * before updates flow. Fields such as mapPointList, turnArrowIndex, viewUpdated, updateCount and
 * atTurnEnd link three parts: the route rebuild, the zoom computation in
 * calculateNavigationLevel2, and the CarPositionTracker that feeds the car's progress into the
 * line through insertPoint.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.navigation.AttachedPointListener;
import com.didi.map.navigation.BitmapHelper;
import com.didi.map.navigation.CarAnimator;
import com.didi.map.navigation.CarPositionListener;
import com.didi.map.navigation.DefaultPositionAnimator;
import com.didi.map.navigation.GeoMath;
import com.didi.map.navigation.PassPoint;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.ama.route.data.d;
import com.tencent.map.ama.route.data.i;
import com.tencent.map.ama.route.data.j;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.navisdk.adapt.NaviUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OrientationListener so that, for route type 2, headings from OrientationManager
 * rotate the car marker directly; startNavi adds and stopNavi removes the listener for that route
 * type only.
 */
public class NavigationOverlay implements OrientationListener {
    private final String compassImageName = "navi_location_compass_nav.png";
    private final String carMarkerImageName = "navi_marker_location.png";
    private final String startPointImageName = "line_strat_point.png";
    private final String endPointImageName = "line_end_point.png";
    /**
     * Route point index of the segment last used to compute carBearing. startNavi sets it to -1,
     * so the first valid attach after a start always recomputes the heading.
     */
    private int lastPointIndex = -1;
    /**
     * Heading of the current route segment, taken from results[1] of GeoMath.distanceBetween. For
     * route type 2 the camera uses it instead of the attached point's own direction.
     */
    private float carBearing = 0.0f;
    /**
     * 0 means no width was ever set, so the polyline keeps the map default; a nonzero value is
     * applied when the line is created and when it is rebuilt with a different width.
     */
    private int lineWidth = 0;
    /**
     * Counts map-view updates since startNavi and stops at 2. calculateNavigationLevel2 reads a
     * value of 1 or less as the first update and then always computes a zoom level.
     */
    private int updateCount = 0;
    /**
     * False until the first full map-view update after startNavi or stopNavi. While false the
     * camera is placed with moveCamera before animating, and car animation and the tracker-driven
     * insertPoint path stay off.
     */
    private boolean viewUpdated = false;
    /**
     * Guards replaceCarMarkerBitmap and restoreCarMarkerBitmap so each takes effect once until the
     * other is called.
     */
    private boolean carBitmapReplaced = false;
    /**
     * Bounds the camera was last fitted to by zoomToNaviRoute or moveToBounds. It is null after
     * zoomToLeftRoute falls back to centring on the car, and getCurShowBounds returns it.
     */
    private LatLngBounds currentBounds = null;
    /**
     * The no-argument Handler posts to the looper of the thread that constructed this overlay; it
     * delays recenterRunnable after arrival.
     */
    private Handler handler = new Handler();
    /**
     * Runs after arrival. Unless the map mode is 2, it tears the overlay down and fits the camera
     * to the whole route. removeFromMap has already cleared the car marker, so zoomToNaviRoute
     * fits the route points only and not the car.
     */
    private Runnable recenterRunnable = new Runnable() {
        @Override
        public void run() {
            if (GlobalNavConfig.curNaviMapMODE != 2) {
                NavigationOverlay.this.removeFromMap();
                NavigationOverlay.this.zoomToNaviRoute();
            }
        }
    };
    /**
     * Guidance callbacks from the navigation manager. Methods with empty bodies are events this
     * overlay ignores.
     */
    private NaviCallback naviCallback = new NaviCallback() {
        // Shows the lane picture only when lane display is configured on and the map mode is not
        // 2. The first call creates the marker; later calls reuse it by swapping icon and
        // position, so no new marker is added per lane change.
        @Override
        public void onShowLanePicture(String name, LaneInfo laneInfo) {
            if (GlobalNavConfig.isShowNaviLane && GlobalNavConfig.curNaviMapMODE != 2) {
                if (NavigationOverlay.this.laneMarker == null) {
                    TencentMap map = NavigationOverlay.this.mapv;
                    if (map != null) {
                        Bitmap bmp = laneInfo.laneBitmap;
                        // Anchor (0.5, 1.0) puts the bottom centre of the picture on the lane
                        // point, so the image stands above it.
                        NavigationOverlay.this.laneMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromBitmap(bmp)).position(laneInfo.mapPoint));
                        if (NavigationOverlay.this.laneMarker != null) {
                            NavigationOverlay.this.laneMarker.setInfoWindowEnable(false);
                        } else {
                            NaviUtils.log("onShowLanePicture markerElectirtic addMarker error, mapSoso.isDestroyed:" + map.isDestroyed());
                        }
                    }
                } else {
                    NavigationOverlay.this.laneMarker.setIcon(BitmapDescriptorFactory.fromBitmap(laneInfo.laneBitmap));
                    NavigationOverlay.this.laneMarker.setPosition(laneInfo.mapPoint);
                    NavigationOverlay.this.laneMarker.setVisible(true);
                }
            }
        }

        // Hides the lane marker but keeps it, so the next onShowLanePicture only updates it; only
        // removeFromMap removes it from the map.
        @Override
        public void onHideLanePicture() {
            if (NavigationOverlay.this.laneMarker != null) {
                NavigationOverlay.this.laneMarker.setVisible(false);
            }
        }

        // A null list, an empty list or a disabled camera setting leaves cameraMarkers untouched.
        // Otherwise the list returned by addCameraMarkers becomes cameraMarkers. That list holds
        // only cameras whose type has an icon and whose marker could be added.
        @Override
        public void onShowCamera(String name, ArrayList<ElectronicEye> cameras) {
            if (cameras != null) {
                int size = cameras.size();
                if (size == 0 || !GlobalNavConfig.isShowCamera) {
                    return;
                }
                NavigationOverlay.this.cameraMarkers = NavigationOverlay.this.addCameraMarkers(cameras);
            }
        }

        // Removes each camera marker from the map and empties the list, keeping the same list
        // object for the next onShowCamera.
        @Override
        public void onHideCamera() {
            if (NavigationOverlay.this.cameraMarkers != null) {
                int nSize = NavigationOverlay.this.cameraMarkers.size();
                if (nSize != 0) {
                    for (int i = 0; i < nSize; i++) {
                        Marker markerCam = NavigationOverlay.this.cameraMarkers.get(i);
                        markerCam.remove();
                    }
                    NavigationOverlay.this.cameraMarkers.clear();
                }
            }
        }

        // Camera and crossing enlargements share crossingImageView, so the most recent show wins
        // and either hide call clears the view. Visibility 0 is View.VISIBLE; 4 is View.INVISIBLE,
        // which keeps the view's layout space.
        @Override
        public void onShowCameraEnlargement(String name, Drawable enlargeCameraBack) {
            if (enlargeCameraBack != null && NavigationOverlay.this.crossingImageView != null) {
                NavigationOverlay.this.crossingImageView.setBackgroundDrawable(enlargeCameraBack);
                NavigationOverlay.this.crossingImageView.setVisibility(0);
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (NavigationOverlay.this.crossingImageView != null) {
                NavigationOverlay.this.crossingImageView.setBackgroundDrawable(null);
                NavigationOverlay.this.crossingImageView.setVisibility(4);
            }
        }

        @Override
        public void showTrafficEvent() {
        }

        // A traffic update carries a fresh point list along with the status triples, so
        // updateRouteLine rebuilds the whole line rather than only recoloring it.
        @Override
        public void onUpdateTraffc(ArrayList<Integer> traffics, ArrayList<LatLng> points) {
            NavigationOverlay.this.updateRouteLine(points, traffics);
        }

        // Every guidance phrase is spoken through the manager's text-to-speech; the fixed return
        // value goes back to the caller unchanged.
        @Override
        public int onVoiceBroadcast(String in) {
            NavigationOverlay.this.naviManager.textToSpeech(in);
            return 1;
        }

        @Override
        public void onShowCrossingEnlargement(String name, Drawable enlargeCrossingBack) {
            if (enlargeCrossingBack != null && NavigationOverlay.this.crossingImageView != null) {
                NavigationOverlay.this.crossingImageView.setBackgroundDrawable(enlargeCrossingBack);
                NavigationOverlay.this.crossingImageView.setVisibility(0);
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (NavigationOverlay.this.crossingImageView != null) {
                NavigationOverlay.this.crossingImageView.setBackgroundDrawable(null);
                NavigationOverlay.this.crossingImageView.setVisibility(4);
            }
        }

        // Bar texts are written only while the navi bar is shown. The distance is shown as the
        // number of remaining segment meters followed by the unit character.
        @Override
        public void onUpdateSegmentLeftDistance(String strInfo, int nLeftSegmentDis) {
            if (NavigationOverlay.this.naviBarVisible) {
                NavigationOverlay.this.distanceText.setText(nLeftSegmentDis + "米");
            }
        }

        @Override
        public void onUpdateRouteLeftDistance(String strInfo, int routeDis) {
        }

        // atTurnEnd gates zoom recomputation in calculateNavigationLevel2. Between onTurnStart and
        // onTurnCompleted the level stays at 19 unless it is the first update.
        @Override
        public void onTurnStart() {
            NavigationOverlay.this.atTurnEnd = false;
        }

        @Override
        public void onTurnCompleted() {
            NavigationOverlay.this.atTurnEnd = true;
        }

        @Override
        public void onUpdateRoadSigns(String strInfo, String strRoadName) {
            if (strRoadName != null && NavigationOverlay.this.naviBarVisible) {
                NavigationOverlay.this.nextRoadText.setText(strRoadName);
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String strInfo) {
        }

        // Announces arrival, then schedules recenterRunnable: after 5 seconds in map mode 1, at
        // once in other modes. atTurnEnd is set so that any later level computation can run.
        @Override
        public void onArriveDestination() {
            NavigationOverlay.this.naviManager.textToSpeech("到达目的地附近,导航结束");
            NavigationOverlay.this.handler.postDelayed(NavigationOverlay.this.recenterRunnable, GlobalNavConfig.curNaviMapMODE == 1 ? 5000L : 0L);
            NavigationOverlay.this.atTurnEnd = true;
        }

        // Only announces the off-route state; the recomputed route comes back later through
        // onUpdateTraffc.
        @Override
        public void onOffRoute() {
            NavigationOverlay.this.naviManager.textToSpeech("已经偏航，重新计算路线");
        }

        @Override
        public void onRecomputeRouteStarted() {
        }

        @Override
        public void onRecomputeRouteFinished(boolean isOK) {
        }

        @Override
        public void onExitMountainRoad() {
        }

        @Override
        public void onEnterMountainRoad() {
        }

        // Reloads the icon only when the turn type changes or the arrow view is hidden. Repeated
        // updates with the same type then cost no bitmap load.
        @Override
        public void onUpdateTurnIcon(String name, int resId) {
            if (NavigationOverlay.this.turnIconType != resId || !NavigationOverlay.this.isTurnIconVisible()) {
                NavigationOverlay.this.turnIconType = resId;
                NavigationOverlay.this.updateTurnIcon();
            }
        }

        @Override
        public void onUpdateMapView(String name, AttachedPoint attachedPoint, EventPoint eventPoint) {
        }

        @Override
        public void onGpsStatusChanged(boolean gpsValid) {
        }

        @Override
        public void onGpsSwitched(boolean gpsValid) {
        }

        @Override
        public void onSatelliteValidCountChanged(int count) {
        }

        @Override
        public void onShowServiceInfo(ServicePoint service) {
        }

        @Override
        public void onHideServiceInfo() {
        }

        @Override
        public void onShowWarningSchool(LatLng warningSchooMapPoint) {
        }

        @Override
        public void onHideWarningSchool() {
        }
    };
    private TencentMap mapv = null;
    private NavigationManager naviManager = null;
    private BitmapDescriptor carMarkerBitmap5 = null;
    private Marker carMarker = null;
    private CarAnimator carAnimator = null;
    private DefaultPositionAnimator defaultPositionAnimator = null;
    private CarPositionTracker walkedTracker = new CarPositionTracker();
    private Marker markStart = null;
    private Marker markEnd = null;
    private Marker markDirection = null;
    private Marker laneMarker = null;
    private Polyline lineNavi = null;
    private boolean compassMode = false;
    private boolean asistCompassMode = true;
    private List<LatLng> mapPointList = null;
    private LatLng lastLatLng = null;
    private int turnPointIndex = -1;
    private int turnIconType = 0;
    private int naviBarHeight = 0;
    private int naviBarBottom = 0;
    private int alignOffset = 0;
    private int alignPixels = 50;
    private boolean is3DNavi = true;
    private int MarginLeft = 15;
    private int MarginTop = 15;
    private int MarginRight = 15;
    private int MarginBottom = 15;
    private boolean useDefaultRes = true;
    private boolean naviBarVisible = true;
    private int turnArrowIndex = -1;
    private boolean turnArrowDirty = false;
    private boolean markerOverlayVisible = true;
    private boolean customInsets = false;
    private List<Marker> cameraMarkers = new ArrayList<>();
    private List<Marker> tipMarkers = new ArrayList<>();
    private boolean atTurnEnd = false;
    private boolean carAnimateEnable = false;
    private boolean zoomToRouteAnimateEnable = true;
    /**
     * Position updates from the navigation manager. onPointAttached only inserts the attached
     * point into the line; onUpdateMapView also moves the car, draws turn arrows and steers the
     * camera.
     */
    private AttachedPointListener attachedPointListener = new AttachedPointListener() {
        @Override
        public void onPointAttached(AttachedPoint attachedPoint) {
            // The condition is the negation of the one under which onUpdateMapView animates the
            // car with carAnimator (map mode 2, animation on, first view update done, car
            // visible). Points are inserted here only when the car is not animated; otherwise
            // CarPositionTracker, which is handed to the CarAnimator, inserts them. The point goes
            // in with the count of traffic-section bounds at or before its index.
            if (attachedPoint != null && attachedPoint.isValidAttach && (GlobalNavConfig.curNaviMapMODE != 2
                    || !NavigationOverlay.this.carAnimateEnable || !NavigationOverlay.this.viewUpdated
                    || !NavigationOverlay.this.carMarker.isVisible()) && NavigationOverlay.this.lineNavi != null) {
                int passCount = NavigationOverlay.this.countPassedTraffic(attachedPoint.prePointIndex);
                NavigationOverlay.this.lineNavi.insertPoint(attachedPoint.prePointIndex, attachedPoint.attached, passCount);
            }
        }

        @Override
        public void onUpdateMapView(AttachedPoint attachedPoint, EventPoint eventPoint, boolean animate) {
            NaviUtils.logDebug("onUpdateMapView start");
            // Capped at 2 so the counter cannot grow over a long trip; calculateNavigationLevel2
            // only tells 1 or less apart from more.
            if (NavigationOverlay.this.updateCount < 2) {
                NavigationOverlay.this.updateCount++;
            }
            // For route type 2, the heading is taken from the route segment the car is on and
            // recomputed only when the segment index changes. Example: prePointIndex 5 with at
            // least 7 points uses points 5 and 6; index 5 with only 6 points leaves carBearing
            // unchanged.
            if (attachedPoint != null && attachedPoint.isValidAttach && GlobalNavConfig.curRoutType == 2
                    && NavigationOverlay.this.lastPointIndex != attachedPoint.prePointIndex) {
                NavigationOverlay.this.lastPointIndex = attachedPoint.prePointIndex;
                if (NavigationOverlay.this.lastPointIndex >= 0 && NavigationOverlay.this.mapPointList.size() > NavigationOverlay.this.lastPointIndex + 1) {
                    LatLng segmentStart = NavigationOverlay.this.mapPointList.get(NavigationOverlay.this.lastPointIndex);
                    LatLng segmentEnd = NavigationOverlay.this.mapPointList.get(NavigationOverlay.this.lastPointIndex + 1);
                    float[] results = new float[2];
                    GeoMath.distanceBetween(segmentStart.latitude, segmentStart.longitude, segmentEnd.latitude, segmentEnd.longitude, results);
                    NavigationOverlay.this.carBearing = results[1];
                }
            }
            // A new event point index moves the turn arrow there and clears the dirty flag,
            // because this draw already uses the current line. Map mode 2 never draws arrows.
            if (eventPoint != null && NavigationOverlay.this.turnArrowIndex != eventPoint.pointIndex && eventPoint.pointIndex >= 0
                    && NavigationOverlay.this.lineNavi != null && GlobalNavConfig.curNaviMapMODE != 2) {
                NavigationOverlay.this.turnArrowIndex = eventPoint.pointIndex;
                NavigationOverlay.this.lineNavi.cleanTurnArrow();
                NavigationOverlay.this.lineNavi.addTurnArrow(NavigationOverlay.this.turnArrowIndex, eventPoint.actionLength);
                NavigationOverlay.this.turnArrowDirty = false;
            }
            // The route line was rebuilt, so the current turn arrow has to be drawn again
            if (NavigationOverlay.this.turnArrowDirty) {
                NavigationOverlay.this.turnArrowDirty = false;
                if (eventPoint != null && NavigationOverlay.this.lineNavi != null && NavigationOverlay.this.turnArrowIndex >= 0
                        && GlobalNavConfig.curNaviMapMODE != 2) {
                    NavigationOverlay.this.lineNavi.cleanTurnArrow();
                    NavigationOverlay.this.lineNavi.addTurnArrow(NavigationOverlay.this.turnArrowIndex, eventPoint.actionLength);
                }
            }
            if (NavigationOverlay.this.mapv != null) {
                // The first update creates the car marker at the attached point if
                // showDefaultPosition has not already done so. It also gives the current route to
                // the CarAnimator that addVehicleMarker just built.
                if (NavigationOverlay.this.carMarker == null && attachedPoint != null) {
                    NavigationOverlay.this.addVehicleMarker(attachedPoint.attached, 0.0f);
                    Route route = NavigationOverlay.this.naviManager.naviRouteCurrent;
                    if (route != null && NavigationOverlay.this.carAnimator != null) {
                        NavigationOverlay.this.carAnimator.setRoute(route);
                    }
                }
                if (NavigationOverlay.this.carMarker != null) {
                    boolean naviState = NavigationOverlay.this.carMarker.isNaviState();
                    // Compass mode needs both compassMode and asistCompassMode. The car marker is
                    // switched to navi state once, when it is not already in it.
                    if (NavigationOverlay.this.compassMode && NavigationOverlay.this.asistCompassMode && !naviState) {
                        NavigationOverlay.this.carMarker.setNaviState(true, false);
                    }
                    // The camera-following branch runs only in map mode 1. With compass flags on
                    // in another mode, control goes to the else-if branch below, which sets navi
                    // state back to false.
                    if (NavigationOverlay.this.compassMode && NavigationOverlay.this.asistCompassMode && attachedPoint != null
                            && GlobalNavConfig.curNaviMapMODE == 1) {
                        // The direction marker is created lazily on the first compass-mode update
                        // and removed as soon as an update takes the other branch.
                        if (NavigationOverlay.this.markDirection == null) {
                            Bitmap bmpDirection = BitmapHelper.scale(NaviUtils.loadBitmap(NavigationOverlay.this.mapv.getMapView().getContext(),
                                    "navi_location_compass_nav.png", NavigationOverlay.this.useDefaultRes));
                            NavigationOverlay.this.markDirection = NavigationOverlay.this.mapv.addMarker(new MarkerOptions()
                                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bmpDirection))
                                    .position(attachedPoint.attached).is3D(true));
                            if (NavigationOverlay.this.markDirection != null) {
                                NavigationOverlay.this.markDirection.setRotateAngle(1.0E-5f);
                                NavigationOverlay.this.markDirection.setNaviState(true, true);
                                NavigationOverlay.this.markDirection.setInfoWindowEnable(false);
                            } else {
                                NaviUtils.log("onUpdateMapView markerDirection addMarker error, mapSoso.isDestroyed:"
                                        + NavigationOverlay.this.mapv.isDestroyed());
                            }
                        }
                        // For route type 1 the car is drawn unrotated here, because the heading
                        // goes into the camera bearing computed below.
                        if (GlobalNavConfig.curRoutType == 1) {
                            NavigationOverlay.this.carMarker.setRotateAngle(0.0f);
                        }
                        // Worked example: direction 90 gives a camera bearing of 270, and
                        // direction 0 gives 360. For route type 2 the segment heading carBearing
                        // replaces direction.
                        float bearing = 360.0f - attachedPoint.direction;
                        if (GlobalNavConfig.curRoutType == 2) {
                            bearing = 360.0f - NavigationOverlay.this.carBearing;
                        }
                        // With no turn arrow yet (index -1), the first route point is used as the
                        // turn target for the zoom computation.
                        int turnIndex = NavigationOverlay.this.turnArrowIndex;
                        if (turnIndex < 0) {
                            turnIndex = 0;
                        }
                        // 3D uses a 45 degree tilt and 2D none. On the first update the camera is
                        // placed instantly, so the following animateToNaviPosition2 starts from
                        // the car rather than from wherever the map was.
                        if (NavigationOverlay.this.is3DNavi) {
                            float level = NavigationOverlay.this.calculateNavigationLevel2(attachedPoint.attached,
                                    turnIndex, 45.0f, bearing, true);
                            if (!NavigationOverlay.this.viewUpdated && attachedPoint.attached != null) {
                                LatLng target = new LatLng(attachedPoint.attached.latitude, attachedPoint.attached.longitude);
                                CameraPosition position = CameraPosition.builder().target(target).bearing(bearing)
                                        .tilt(45.0f).zoom(level).build();
                                NavigationOverlay.this.mapv.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                            }
                            NavigationOverlay.this.mapv.animateToNaviPosition2(attachedPoint.attached, bearing, 45.0f,
                                    level, true);
                        } else {
                            float level = NavigationOverlay.this.calculateNavigationLevel2(attachedPoint.attached,
                                    turnIndex, 0.0f, bearing, false);
                            if (!NavigationOverlay.this.viewUpdated && attachedPoint.attached != null) {
                                LatLng target = new LatLng(attachedPoint.attached.latitude, attachedPoint.attached.longitude);
                                CameraPosition position = CameraPosition.builder().target(target).bearing(bearing).tilt(0.0f)
                                        .zoom(level).build();
                                NavigationOverlay.this.mapv.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                            }
                            NavigationOverlay.this.mapv.animateToNaviPosition2(attachedPoint.attached, bearing, 0.0f,
                                    level, false);
                        }
                    } else if (attachedPoint != null) {
                        NaviUtils.logDebug("onUpdateView 2");
                        // Outside compass mode the car is drawn flat. The highest valid attached
                        // index is recorded so CarPositionTracker knows how far along the route it
                        // may search.
                        NavigationOverlay.this.carMarker.setNaviState(false, true);
                        if (attachedPoint.isValidAttach) {
                            NavigationOverlay.this.walkedTracker.updateMaxPointIndex(attachedPoint.prePointIndex);
                        }
                        // The car is animated only in map mode 2 with animation enabled, after the
                        // first view update, for a valid attach and while the car is visible. In
                        // every other case the marker jumps straight to the attached point.
                        if (NavigationOverlay.this.carAnimator != null && GlobalNavConfig.curNaviMapMODE == 2
                                && NavigationOverlay.this.carAnimateEnable && attachedPoint.isValidAttach && NavigationOverlay.this.viewUpdated
                                && NavigationOverlay.this.carMarker.isVisible()) {
                            NavigationOverlay.this.carAnimator.animateTo(attachedPoint.orignalPrePointIndex, attachedPoint.attached,
                                    attachedPoint.direction, animate);
                        } else {
                            NavigationOverlay.this.carMarker.setPosition(attachedPoint.attached);
                        }
                        if (GlobalNavConfig.curRoutType == 1) {
                            NavigationOverlay.this.carMarker.setRotateAngle(attachedPoint.direction);
                        }
                        if (NavigationOverlay.this.markDirection != null) {
                            NavigationOverlay.this.markDirection.remove();
                            NavigationOverlay.this.markDirection = null;
                        }
                        // Map mode 3 keeps the camera north-up, flat and at zoom 19, centred on
                        // the car.
                        if (GlobalNavConfig.curNaviMapMODE == 3) {
                            if (!NavigationOverlay.this.viewUpdated && attachedPoint.attached != null) {
                                LatLng target = new LatLng(attachedPoint.attached.latitude, attachedPoint.attached.longitude);
                                CameraPosition position = CameraPosition.builder().target(target).bearing(0.0f)
                                        .tilt(0.0f).zoom(19.0f).build();
                                NavigationOverlay.this.mapv.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                            }
                            NavigationOverlay.this.mapv.animateToNaviPosition2(attachedPoint.attached, 0.0f, 0.0f, 19.0f,
                                    false);
                        }
                    }
                    // Uses the same gating as onPointAttached, so during animated driving the line
                    // is advanced only from CarPositionTracker.
                    if (attachedPoint != null && attachedPoint.isValidAttach && (GlobalNavConfig.curNaviMapMODE != 2
                            || !NavigationOverlay.this.carAnimateEnable || !NavigationOverlay.this.viewUpdated
                            || !NavigationOverlay.this.carMarker.isVisible()) && NavigationOverlay.this.lineNavi != null) {
                        int passCount = NavigationOverlay.this.countPassedTraffic(attachedPoint.prePointIndex);
                        NavigationOverlay.this.lineNavi.insertPoint(attachedPoint.prePointIndex, attachedPoint.attached, passCount);
                    }
                    // Set only once a car marker exists, so later updates animate the camera
                    // instead of jumping it.
                    NavigationOverlay.this.viewUpdated = true;
                }
            }
        }
    };
    /**
     * The top bar holds turnInfoLayout (distance text above the turn arrow), a separator image and
     * nextRoadText side by side; initNaviBar builds it.
     */
    TouchBlockLayout naviBarLayout = null;
    TouchBlockLayout turnInfoLayout = null;
    /**
     * The road name box is built and added at the bottom of the map but is left hidden (GONE).
     */
    LinearLayout roadInfoLayout = null;
    ImageView arrowImageView = null;
    ImageView separatorImageView = null;
    /**
     * Full-width image at the top of the map for crossing and camera enlargements. It is created
     * invisible and shown only by the enlargement callbacks.
     */
    ImageView crossingImageView = null;
    /**
     * Height in dp; converted once to pixels in crossingImageHeight when the view is first built.
     */
    private int crossingImageHeightDp = 215;
    private int crossingImageHeight = 0;
    TextView distanceText = null;
    TextView nextRoadText = null;
    TextView roadNameText = null;
    /**
     * Fixed view ids given to the turn arrow and the next-road text.
     */
    final int arrowViewId = 1000;
    final int nextRoadViewId = 1001;

    /**
     * Without custom insets it returns {0, 0, bar + inset, inset}, where inset is 20% of the map
     * width and bar is naviBarHeight when the bar is visible or 15 otherwise. Example: width 1080
     * and a visible 275 px bar give {0, 0, 491, 216}. With custom insets it returns the four
     * stored margins.
     */
    public int[] getNavigationLineMargin() {
        int[] result;
        if (!this.customInsets) {
            int marginBottom = this.naviBarLayout == null || this.naviBarLayout.getVisibility() != 0 ? 15 : this.naviBarHeight;
            int marginInset = (int) (this.mapv.getMapView().getWidth() * 0.2d);
            result = new int[]{0, 0, marginBottom + marginInset, marginInset};
        } else {
            result = new int[]{this.MarginLeft, this.MarginTop, this.MarginRight, this.MarginBottom};
        }
        return result;
    }

    /**
     * After this call every route fit uses these margins. No method switches customInsets back
     * off.
     */
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        this.MarginLeft = left;
        this.MarginTop = top;
        this.MarginRight = right;
        this.MarginBottom = bottom;
        this.customInsets = true;
    }

    public int getNaviBarHight() {
        return this.naviBarHeight;
    }

    /**
     * initInfoBar replaces naviBarHeight with 100 dp in pixels whenever it adds the bar to the
     * map, so a height set here holds only until then.
     */
    public void setNaviBarHigh(int height, int bottom) {
        this.naviBarHeight = height;
        this.naviBarBottom = bottom;
    }

    /**
     * Sets the map and places or moves the car before any navigation update has arrived. In map
     * mode 2 the car is drawn without navi state.
     */
    public synchronized void showDefaultPosition(TencentMap mapv, LatLng defPt, float defAngle) {
        if (defPt != null && mapv != null) {
            this.mapv = mapv;
            addVehicleMarker(defPt, defAngle);
            if (this.carMarker != null && GlobalNavConfig.curNaviMapMODE == 2) {
                this.carMarker.setNaviState(false, true);
            }
        }
    }

    /**
     * Does nothing until a car marker exists. In map mode 2 with animation on, a
     * DefaultPositionAnimator is built lazily for the current car marker; removeFromMap drops it,
     * so a new car gets a new animator. Exceptions are swallowed, so a failed move leaves the car
     * where it was.
     */
    public void updateDefaultPosition(LatLng pos, float angle) {
        if (pos != null && this.mapv != null && this.carMarker != null) {
            try {
                if (GlobalNavConfig.curNaviMapMODE == 2 && this.carAnimateEnable) {
                    if (this.defaultPositionAnimator == null) {
                        this.defaultPositionAnimator = new DefaultPositionAnimator(this.carMarker);
                    }
                    if (this.defaultPositionAnimator != null) {
                        this.defaultPositionAnimator.animateTo(pos, angle);
                    }
                } else {
                    this.carMarker.setPosition(pos);
                    this.carMarker.setRotateAngle(angle);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates the car marker on the first call and only moves it afterwards; the angle is applied
     * in both cases.
     */
    private void addVehicleMarker(LatLng defPt, float angle) {
        if (this.mapv != null && defPt != null) {
            if (this.carMarker == null) {
                // A bitmap from setCarMarkerBitmap takes precedence over the default asset, but
                // only for a marker created after it was set.
                BitmapDescriptor bmpVehicle = this.carMarkerBitmap5 != null ? this.carMarkerBitmap5
                        : BitmapDescriptorFactory.fromBitmap(BitmapHelper.scale(NaviUtils.loadBitmap(this.mapv.getMapView().getContext(), "navi_marker_location.png", this.useDefaultRes)));
                this.carMarker = this.mapv.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(bmpVehicle).position(defPt).is3D(true));
                if (this.carMarker != null) {
                    this.carMarker.setNaviState(true, false);
                    this.carMarker.setInfoWindowEnable(false);
                } else {
                    NaviUtils.log("addVehicleMarker markerVehicle addMarker error, mapSoso.isDestroyed:" + this.mapv.isDestroyed());
                }
                // A new CarAnimator is built for each new car marker, sharing the one
                // walkedTracker so the animator's progress feeds the line updates.
                this.carAnimator = new CarAnimator(this.carMarker, this.walkedTracker);
            } else {
                this.carMarker.setPosition(defPt);
            }
            if (this.carMarker != null) {
                this.carMarker.setRotateAngle(angle);
            }
        }
    }

    /**
     * Has an effect only once addVehicleMarker has built the animator; a call made before the car
     * marker exists is not remembered.
     */
    public void setCarAnimateDuration(int duration) {
        if (this.carAnimator != null) {
            this.carAnimator.setDuration(duration);
        }
    }

    /**
     * Read on every update. Together with map mode 2 it decides between animated car movement and
     * direct placement, in both onUpdateMapView and updateDefaultPosition.
     */
    public void setCarAnimateEnable(boolean enable) {
        this.carAnimateEnable = enable;
    }

    public void setCarMarkerBitmap(BitmapDescriptor bmpVehicle) {
        this.carMarkerBitmap5 = bmpVehicle;
    }

    /**
     * Only the first call takes effect until restoreCarMarkerBitmap. If no car marker exists yet,
     * the flag is still set and the bitmap is dropped.
     */
    public void replaceCarMarkerBitmap(BitmapDescriptor bitmap) {
        if (!this.carBitmapReplaced) {
            if (this.carMarker != null) {
                MarkerOptions options = this.carMarker.getOptions().icon(bitmap);
                this.carMarker.setMarkerOptions(options);
            }
            this.carBitmapReplaced = true;
        }
    }

    /**
     * Reloads the default asset, not a bitmap given to setCarMarkerBitmap, and needs mapv to be
     * set.
     */
    public void restoreCarMarkerBitmap() {
        if (this.carBitmapReplaced) {
            BitmapDescriptor bmpVehicle = BitmapDescriptorFactory.fromBitmap(BitmapHelper.scale(NaviUtils.loadBitmap(this.mapv.getMapView().getContext(), "navi_marker_location.png", this.useDefaultRes)));
            if (this.carMarker != null) {
                MarkerOptions options = this.carMarker.getOptions().icon(bmpVehicle);
                this.carMarker.setMarkerOptions(options);
            }
            this.carBitmapReplaced = false;
        }
    }

    public LatLng getCarPosition() {
        if (this.carMarker == null) {
            return null;
        }
        return this.carMarker.getPosition();
    }

    public Marker getCarMarker() {
        return this.carMarker;
    }

    public void setMarkerOvelayVisible(boolean visible) {
        this.markerOverlayVisible = visible;
    }

    /**
     * Resets the per-trip state: the first update will again jump the camera and compute a zoom,
     * and the walked index starts at 0. For route type 2 it also starts listening for device
     * orientation.
     */
    public void startNavi() {
        if (GlobalNavConfig.curRoutType == 2) {
            OrientationManager.getInstance().addOrientationListener(this);
            this.lastPointIndex = -1;
        }
        this.asistCompassMode = true;
        this.updateCount = 0;
        this.viewUpdated = false;
        if (this.walkedTracker != null) {
            this.walkedTracker.reset();
        }
    }

    /**
     * Clearing viewUpdated makes the next trip begin with an instant camera placement.
     */
    public void stopNavi() {
        this.viewUpdated = false;
        if (GlobalNavConfig.curRoutType == 2) {
            OrientationManager.getInstance().removeOrientationListener(this);
        }
    }

    /**
     * Explicit cases return the same name as the default branch, except 60, 61 and 62, which all
     * return the end icon. Examples: 5 gives "navi_icon_5.png" through the default, and 61 gives
     * "navi_icon_end.png".
     */
    public String getDirectionResId(int turnId) {
        String prefix = null;
        switch (turnId) {
            case 1:
                prefix = "navi_icon_1";
                break;
            case 2:
                prefix = "navi_icon_2";
                break;
            case 3:
                prefix = "navi_icon_3";
                break;
            case 4:
                prefix = "navi_icon_4";
                break;
            case 6:
                prefix = "navi_icon_6";
                break;
            case 7:
                prefix = "navi_icon_7";
                break;
            case 8:
                prefix = "navi_icon_8";
                break;
            case 10:
                prefix = "navi_icon_10";
                break;
            case 11:
                prefix = "navi_icon_11";
                break;
            case 12:
                prefix = "navi_icon_12";
                break;
            case 13:
                prefix = "navi_icon_13";
                break;
            case 14:
                prefix = "navi_icon_14";
                break;
            case 15:
                prefix = "navi_icon_15";
                break;
            case 20:
                prefix = "navi_icon_20";
                break;
            case 21:
                prefix = "navi_icon_21";
                break;
            case 22:
                prefix = "navi_icon_22";
                break;
            case 23:
                prefix = "navi_icon_23";
                break;
            case 24:
                prefix = "navi_icon_24";
                break;
            case 25:
                prefix = "navi_icon_25";
                break;
            case 30:
                prefix = "navi_icon_30";
                break;
            case 31:
                prefix = "navi_icon_31";
                break;
            case 40:
                prefix = "navi_icon_40";
                break;
            case 41:
                prefix = "navi_icon_41";
                break;
            case 51:
                prefix = "navi_icon_51";
                break;
            case 52:
                prefix = "navi_icon_52";
                break;
            case 53:
                prefix = "navi_icon_53";
                break;
            case 54:
                prefix = "navi_icon_54";
                break;
            case 55:
                prefix = "navi_icon_55";
                break;
            case 56:
                prefix = "navi_icon_56";
                break;
            case 57:
                prefix = "navi_icon_57";
                break;
            case 58:
                prefix = "navi_icon_58";
                break;
            case 59:
                prefix = "navi_icon_59";
                break;
            case 60:
                prefix = "navi_icon_end";
                break;
            case 61:
                prefix = "navi_icon_end";
                break;
            case 62:
                prefix = "navi_icon_end";
                break;
            case 63:
                prefix = "navi_icon_63";
                break;
            default:
                prefix = "navi_icon_" + String.valueOf(turnId);
                break;
        }
        return prefix + ".png";
    }

    /**
     * Needs mapv and arrowImageView, both built by addToMap while the bar is shown. It also makes
     * the distance, arrow and separator visible.
     */
    private void updateTurnIcon() {
        if (this.naviBarVisible) {
            String turnIconResID = getDirectionResId(this.turnIconType);
            Bitmap turnIcon = BitmapHelper.scale(NaviUtils.loadBitmap(this.mapv.getMapView().getContext(), turnIconResID, this.useDefaultRes));
            this.arrowImageView.setImageBitmap(turnIcon);
            setTurnInfoVisible(true);
        }
    }

    /**
     * Returns early when the value is unchanged. Visibility 8 is View.GONE. When the bar has not
     * been built, only the flag changes; initInfoBar builds nothing at all while the flag is
     * false.
     */
    public void setShowNaviBar(boolean visible) {
        if (visible == this.naviBarVisible) {
            return;
        }
        this.naviBarVisible = visible;
        if (this.naviBarLayout != null) {
            if (this.naviBarVisible) {
                this.naviBarLayout.setVisibility(0);
            } else {
                this.naviBarLayout.setVisibility(8);
            }
            if (!this.naviBarVisible || this.mapv == null) {
                this.mapv.setCompassExtraPadding(0);
            } else {
                this.mapv.setCompassExtraPadding(this.naviBarHeight);
            }
        }
    }

    /**
     * Compass behaviour in onUpdateMapView needs both this flag and asistCompassMode; startNavi
     * turns asistCompassMode back on but leaves this one alone.
     */
    public void setCompassMode(boolean compassMode) {
        this.compassMode = compassMode;
    }

    public void setAsistCompassMode(boolean compassMode) {
        this.asistCompassMode = compassMode;
    }

    public boolean getAsistCompassMode() {
        return this.asistCompassMode;
    }

    public boolean getCompassMode() {
        return this.compassMode;
    }

    /**
     * Rebuilds mapPointList from the current route's points, skipping null points, then creates or
     * updates the polyline. It is called only from populate, after addToMap has cleared old tip
     * markers, so adding tip markers here does not duplicate them.
     */
    private synchronized void refreshRouteLine() {
        int decodeSize;
        if (this.mapv != null) {
            Route route = this.naviManager.naviRouteCurrent;
            if (route != null) {
                if (this.mapPointList != null) {
                    this.mapPointList.clear();
                } else {
                    this.mapPointList = new ArrayList<>();
                }
                ArrayList<GeoPoint> routePoints = route.points;
                if (routePoints != null && (decodeSize = routePoints.size()) > 0) {
                    for (int i = 0; i < decodeSize; i++) {
                        GeoPoint pt = routePoints.get(i);
                        if (pt != null) {
                            LatLng mapLatLng = NaviUtils.toLatLng(pt);
                            this.mapPointList.add(mapLatLng);
                        }
                    }
                    // addPolyline can return null, for example on a destroyed map; the line then
                    // stays null and later updates skip their line work.
                    if (this.lineNavi == null) {
                        PolylineOptions lineOptions = new PolylineOptions();
                        lineOptions.addAll(this.mapPointList);
                        this.lineNavi = this.mapv.addPolyline(lineOptions);
                        if (this.lineNavi != null) {
                            this.lineNavi.setArrow(true);
                            if (this.lineWidth != 0) {
                                this.lineNavi.setWidth(this.lineWidth);
                            }
                        } else {
                            NaviUtils.log("updateRouteLine addPolyline error, mapSoso.isDestroyed:" + this.mapv.isDestroyed());
                        }
                    } else {
                        this.lineNavi.setPoints(this.mapPointList);
                        if (this.lineWidth != 0 && this.lineNavi.getWidth() != this.lineWidth) {
                            this.lineNavi.setWidth(this.lineWidth);
                        }
                    }
                    // Tip markers and traffic colors are applied after the points so that they
                    // match the rebuilt line.
                    ArrayList<Integer> naviRouteStatus = this.naviManager.naviRouteCurrent.trafficIndexList;
                    addTipMarkers(this.naviManager.naviRouteCurrent);
                    setTrafficColors(naviRouteStatus);
                }
            }
        }
    }

    /**
     * Rebuilds the line from a traffic update. Both lists must be non-null, and an empty point
     * list leaves everything except the reset tracker unchanged.
     */
    private void updateRouteLine(ArrayList<LatLng> points, ArrayList<Integer> routeStatus) {
        if (points != null && routeStatus != null && this.mapv != null) {
            if (this.mapPointList != null) {
                this.mapPointList.clear();
            } else {
                this.mapPointList = new ArrayList<>();
            }
            // The tracker's walked index refers to the old point list, so it restarts at 0 for the
            // new one.
            this.walkedTracker.reset();
            int decodeSize = points.size();
            if (decodeSize > 0) {
                for (int i = 0; i < decodeSize; i++) {
                    LatLng pt = points.get(i);
                    if (pt != null) {
                        this.mapPointList.add(pt);
                    }
                }
                if (this.lineNavi == null) {
                    NaviUtils.log("NavOverlay updateRouteLine line is null");
                    PolylineOptions lineOptions = new PolylineOptions();
                    lineOptions.addAll(this.mapPointList);
                    this.lineNavi = this.mapv.addPolyline(lineOptions);
                    if (this.lineNavi != null) {
                        this.lineNavi.setArrow(true);
                        if (this.lineWidth != 0) {
                            this.lineNavi.setWidth(this.lineWidth);
                        }
                    } else {
                        NaviUtils.log("updateRouteLine addPolyline error, mapSoso.isDestroyed:" + this.mapv.isDestroyed());
                    }
                } else {
                    NaviUtils.log("NavOverlay updateRouteLine line is not null");
                    this.lineNavi.setPoints(this.mapPointList);
                    if (this.lineWidth != 0 && this.lineNavi.getWidth() != this.lineWidth) {
                        this.lineNavi.setWidth(this.lineWidth);
                    }
                }
                // The rebuilt line has no turn arrow, so the next onUpdateMapView redraws it at
                // turnArrowIndex.
                this.turnArrowDirty = true;
                setTrafficColors(routeStatus);
            }
        }
    }

    /**
     * Uses one color and index per full triple; leftover values are ignored. Example: 7 entries
     * give 2 colors.
     */
    private void setTrafficColors(ArrayList<Integer> routeStatus) {
        if (this.lineNavi != null && routeStatus != null) {
            int colorIndexSize = routeStatus.size() / 3;
            int[] color = new int[colorIndexSize];
            int[] index = new int[colorIndexSize];
            fillTrafficColors(color, index, routeStatus);
            this.lineNavi.setColors(color, index);
        }
    }

    // routeStatus holds triples; the first value is the traffic state, the second the point index
    private void fillTrafficColors(int[] color, int[] index, ArrayList<Integer> routeStatus) {
        int status;
        if (routeStatus != null) {
            int nExtraDataSize = routeStatus.size();
            if (nExtraDataSize > 0) {
                int colorIndexSize = nExtraDataSize / 3;
                // Worked example: [0, 0, x, 1, 25, x, 5, 60, x] gives colors [4, 3, 6] and indices
                // [0, 25, 60]. The third value of each triple is never read.
                for (int i = 0; i < colorIndexSize; i++) {
                    int st = routeStatus.get(i * 3).intValue();
                    int stColor;
                    // State mapping: 0 becomes 4, 1 becomes 3, 2 becomes 2, and any other state
                    // becomes 6.
                    if (st == 0) {
                        status = 4;
                    } else {
                        if (st != 1) {
                            if (st == 2) {
                                status = 2;
                            } else {
                                status = 6;
                            }
                        } else {
                            status = 3;
                        }
                    }
                    color[i] = status;
                    stColor = routeStatus.get((i * 3) + 1).intValue();
                    index[i] = stColor;
                }
            }
        }
    }

    /**
     * A null manager is ignored and the previous one is kept. Registering here and again in
     * addToMap means callbacks are wired whichever call comes first.
     */
    public void setNaviManager(NavigationManager naviManager) {
        if (naviManager != null) {
            this.naviManager = naviManager;
            this.naviManager.setInternalNaviCallback(this.naviCallback);
            this.naviManager.setAttachedPointListener(this.attachedPointListener);
        }
    }

    /**
     * Order matters. Old camera markers are removed even when mapv is null, then the listeners are
     * re-registered and tip markers cleared before populate rebuilds everything.
     */
    public synchronized void addToMap(TencentMap mapv, boolean isHybrid) {
        NaviUtils.log("addToMap start");
        if (this.cameraMarkers != null) {
            int nSize = this.cameraMarkers.size();
            if (nSize > 0) {
                for (int i = 0; i < nSize; i++) {
                    Marker marker = this.cameraMarkers.get(i);
                    marker.remove();
                }
                this.cameraMarkers.clear();
            }
        }
        if (mapv == null) {
            NaviUtils.log("addToMap mapv == null");
            return;
        }
        this.mapv = mapv;
        if (this.naviManager != null) {
            this.naviManager.setInternalNaviCallback(this.naviCallback);
            this.naviManager.setAttachedPointListener(this.attachedPointListener);
        }
        clearTipMarkers();
        populate(this.mapv.getMapView().getContext(), isHybrid);
        // Setting atTurnEnd lets calculateNavigationLevel2 compute a zoom level until the first
        // turn starts.
        this.atTurnEnd = true;
        NaviUtils.log("addToMap end");
    }

    /**
     * Each part is built only when its field is still null, so repeated calls do not add duplicate
     * views to the bar.
     */
    private void initNaviBar(Context context) {
        if (this.naviBarLayout == null) {
            this.naviBarLayout = new TouchBlockLayout(context);
            this.naviBarLayout.setGravity(16);
            this.naviBarLayout.setOrientation(0);
            // The background is a nine-patch asset; its chunk lets the bar stretch without
            // distorting the borders.
            Bitmap bmp = NaviUtils.loadBitmap(context, "bg_navigate.9.png", this.useDefaultRes);
            if (bmp != null) {
                byte[] chunk = bmp.getNinePatchChunk();
                NinePatchDrawable npImg = new NinePatchDrawable(context.getResources(), bmp, chunk, new Rect(), null);
                this.naviBarLayout.setBackgroundDrawable(npImg);
            }
        }
        if (this.turnInfoLayout == null) {
            this.turnInfoLayout = new TouchBlockLayout(context);
            this.turnInfoLayout.setOrientation(1);
            this.turnInfoLayout.setGravity(1);
            // Margins are density-scaled: at density 3, 10 dp becomes 30 px. The fallback of 20 px
            // applies only when scaling yields 0 or less.
            float scale = context.getResources().getDisplayMetrics().density;
            int margin = (int) (10.0f * scale);
            if (margin <= 0) {
                margin = 20;
            }
            this.distanceText = new TextView(context);
            // Text color -1 is opaque white (0xFFFFFFFF).
            this.distanceText.setTextColor(-1);
            this.distanceText.setTextSize(15.0f);
            this.distanceText.setGravity(1);
            this.distanceText.setText("");
            this.turnInfoLayout.addView(this.distanceText, new LinearLayout.LayoutParams(-2, -2));
            this.arrowImageView = new ImageView(context);
            this.arrowImageView.setScaleType(ImageView.ScaleType.CENTER);
            Bitmap bmp2 = NaviUtils.loadBitmap(context, "navi_icon_1.png", this.useDefaultRes);
            this.arrowImageView.setImageBitmap(bmp2);
            this.arrowImageView.setId(this.arrowViewId);
            this.turnInfoLayout.addView(this.arrowImageView, new LinearLayout.LayoutParams(-2, -2, 1.0f));
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
            layoutparams.setMargins(margin, margin, margin, margin);
            this.naviBarLayout.addView(this.turnInfoLayout, layoutparams);
        }
        if (this.separatorImageView == null) {
            this.separatorImageView = new ImageView(context);
            this.separatorImageView.setScaleType(ImageView.ScaleType.CENTER);
            Bitmap bmp3 = NaviUtils.loadBitmap(context, "navi_layout_div.9.png", this.useDefaultRes);
            if (bmp3 != null) {
                byte[] chunk2 = bmp3.getNinePatchChunk();
                NinePatchDrawable npImg2 = new NinePatchDrawable(context.getResources(), bmp3, chunk2, new Rect(), null);
                this.separatorImageView.setBackgroundDrawable(npImg2);
            }
            LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(-2, -1);
            float scale2 = context.getResources().getDisplayMetrics().density;
            int margin2 = (int) (6.0f * scale2);
            if (margin2 <= 0) {
                margin2 = 10;
            }
            layoutparams2.topMargin = margin2;
            layoutparams2.bottomMargin = margin2;
            this.naviBarLayout.addView(this.separatorImageView, layoutparams2);
        }
        if (this.nextRoadText == null) {
            this.nextRoadText = new TextView(context);
            this.nextRoadText.setTextColor(-1);
            this.nextRoadText.setTextSize(25.0f);
            this.nextRoadText.setGravity(17);
            this.nextRoadText.setText("下个路口");
            this.nextRoadText.setId(this.nextRoadViewId);
            this.naviBarLayout.addView(this.nextRoadText, new LinearLayout.LayoutParams(-2, -2, 1.0f));
        }
    }

    /**
     * Does nothing while the bar is hidden or without a context. Every view is created once and
     * added to the map view only when it is not already a child, so calling addToMap again does
     * not stack views.
     */
    private void initInfoBar(Context context) {
        if (this.naviBarVisible) {
            if (context == null) {
                return;
            }
            if (this.naviBarLayout == null) {
                initNaviBar(context);
                if (!this.naviBarVisible) {
                    this.naviBarLayout.setVisibility(8);
                }
            }
            if (this.roadNameText == null) {
                this.roadInfoLayout = new LinearLayout(context);
                this.roadInfoLayout.setGravity(16);
                Bitmap bmp = NaviUtils.loadBitmap(context, "navi_info.png", this.useDefaultRes);
                BitmapDrawable bd = new BitmapDrawable(context.getResources(), bmp);
                this.roadInfoLayout.setBackgroundDrawable(bd);
                this.roadInfoLayout.setGravity(17);
                this.roadNameText = new TextView(context);
                // -16777216 is opaque black (0xFF000000).
                this.roadNameText.setTextColor(-16777216);
                this.roadNameText.setTextSize(25.0f);
                this.roadNameText.setGravity(17);
                this.roadNameText.setText("当前道路");
                this.roadInfoLayout.addView(this.roadNameText);
                this.roadInfoLayout.setVisibility(8);
            }
            if (this.mapv.getMapView().indexOfChild(this.roadInfoLayout) < 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                // Gravity 81 is bottom and horizontally centred; gravity 48 below places the bar
                // and the enlargement view at the top.
                params.gravity = 81;
                params.bottomMargin = 20;
                this.mapv.getMapView().addView(this.roadInfoLayout, params);
            }
            if (this.mapv.getMapView().indexOfChild(this.naviBarLayout) < 0) {
                // The bar is 100 dp tall in pixels, for example 275 at density 2.75. The compass
                // gets that much extra padding so it is not covered.
                this.naviBarHeight = (int) (100.0f * context.getResources().getDisplayMetrics().density);
                if (this.naviBarHeight <= 0) {
                    this.naviBarHeight = 100;
                }
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-1, this.naviBarHeight);
                params2.gravity = 48;
                if (this.naviBarVisible) {
                    this.mapv.setCompassExtraPadding(this.naviBarHeight);
                }
                this.mapv.getMapView().addView(this.naviBarLayout, params2);
            }
            if (this.crossingImageView == null) {
                this.crossingImageView = new ImageView(context);
                if (this.crossingImageHeight == 0) {
                    this.crossingImageHeight = NaviUtils.dpToPx(context, this.crossingImageHeightDp);
                }
            }
            if (this.mapv.getMapView().indexOfChild(this.crossingImageView) < 0) {
                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(-1, this.crossingImageHeight);
                params3.gravity = 48;
                this.mapv.getMapView().addView(this.crossingImageView, params3);
                this.crossingImageView.setVisibility(4);
            }
        }
    }

    /**
     * Removes the route line and the bar views from the given map view. The crossing view, markers
     * and compass padding are left as they are.
     */
    public void updateOverlayView(MapView mapView) {
        if (this.lineNavi != null) {
            this.lineNavi.remove();
            this.lineNavi = null;
        }
        if (this.roadInfoLayout != null && mapView != null && mapView != null && mapView.indexOfChild(this.roadInfoLayout) >= 0) {
            mapView.removeView(this.roadInfoLayout);
        }
        if (this.naviBarLayout != null && mapView != null && mapView.indexOfChild(this.naviBarLayout) >= 0) {
            mapView.removeView(this.naviBarLayout);
        }
    }

    /**
     * Listeners are detached first, so the manager no longer calls into this overlay while its
     * markers are removed. Map objects are removed only when mapv is set, and mapv itself is kept.
     */
    public synchronized void removeFromMap() {
        if (this.naviManager != null) {
            this.naviManager.setInternalNaviCallback(null);
            this.naviManager.setAttachedPointListener(null);
        }
        if (this.mapv != null) {
            if (this.cameraMarkers != null) {
                int nSize = this.cameraMarkers.size();
                if (nSize > 0) {
                    for (int i = 0; i < nSize; i++) {
                        Marker marker = this.cameraMarkers.get(i);
                        marker.remove();
                    }
                    this.cameraMarkers.clear();
                }
            }
            clearTipMarkers();
            if (this.markDirection != null) {
                this.markDirection.remove();
                this.markDirection = null;
            }
            if (this.markEnd != null) {
                this.markEnd.remove();
                this.markEnd = null;
            }
            if (this.markStart != null) {
                this.markStart.remove();
                this.markStart = null;
            }
            this.defaultPositionAnimator = null;
            // The animator is released before the car marker is removed.
            if (this.carAnimator != null) {
                this.carAnimator.release();
                this.carAnimator = null;
            }
            if (this.carMarker != null) {
                this.carMarker.remove();
                this.carMarker = null;
            }
            if (this.laneMarker != null) {
                this.laneMarker.remove();
                this.laneMarker = null;
            }
            if (this.lineNavi != null) {
                this.lineNavi.remove();
                this.lineNavi = null;
            }
            // Removing the bar also drops the extra compass padding that initInfoBar added.
            if (this.naviBarLayout != null && this.mapv != null && this.mapv.getMapView() != null && this.mapv.getMapView().indexOfChild(this.naviBarLayout) >= 0) {
                this.mapv.getMapView().removeView(this.naviBarLayout);
                this.mapv.setCompassExtraPadding(0);
            }
            if (this.crossingImageView != null && this.mapv != null && this.mapv.getMapView() != null && this.mapv.getMapView().indexOfChild(this.crossingImageView) >= 0) {
                this.mapv.getMapView().removeView(this.crossingImageView);
            }
        }
    }

    public synchronized void removeLineFromMap() {
        if (this.lineNavi != null) {
            this.lineNavi.remove();
            this.lineNavi = null;
        }
    }

    /**
     * The order is bar views, alignOffset, route line, then markers. A missing route stops after
     * the line step, and the start and end markers then keep whatever they had.
     */
    public void populate(Context ctx, boolean isHybrid) {
        Bitmap bmp;
        initInfoBar(ctx);
        if (this.mapv == null) {
            NaviUtils.log("populate mapSoso == null");
        } else {
            // alignOffset is converted from alignPixels dp only once, and
            // calculateNavigationLevel2 adds it to the bar height as the top offset.
            if (this.alignOffset == 0) {
                this.alignOffset = NaviUtils.dpToPx(ctx, this.alignPixels);
            }
            refreshRouteLine();
            Route naviRout = this.naviManager.naviRouteCurrent;
            if (naviRout == null) {
                NaviUtils.log("populate naviRout == null");
                return;
            }
            // Start and end markers are created only while markerOverlayVisible is true; existing
            // ones are moved to the new route ends even when it is false.
            if (this.markStart == null) {
                if (this.markerOverlayVisible) {
                    bmp = BitmapHelper.scale(NaviUtils.loadBitmap(ctx, "line_strat_point.png", this.useDefaultRes));
                    LatLng mapLatLng = NaviUtils.toLatLng(naviRout.from.point);
                    this.markStart = this.mapv.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bmp)).position(mapLatLng).anchor(0.5f, 0.5f));
                    if (this.markStart != null) {
                        this.markStart.setInfoWindowEnable(false);
                    } else {
                        NaviUtils.log("populate markerStart addMarker error, mapSoso.isDestroyed:" + this.mapv.isDestroyed());
                    }
                }
            } else {
                LatLng markStartPoint = NaviUtils.toLatLng(naviRout.from.point);
                this.markStart.setPosition(markStartPoint);
            }
            if (this.markEnd == null) {
                if (this.markerOverlayVisible) {
                    bmp = BitmapHelper.scale(NaviUtils.loadBitmap(ctx, "line_end_point.png", this.useDefaultRes));
                    LatLng mapLatLng2 = NaviUtils.toLatLng(naviRout.to.point);
                    this.markEnd = this.mapv.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bmp)).position(mapLatLng2).anchor(0.5f, 0.5f));
                    if (this.markEnd != null) {
                        this.markEnd.setInfoWindowEnable(false);
                    } else {
                        NaviUtils.log("populate markerEnd addMarker error, mapSoso.isDestroyed:" + this.mapv.isDestroyed());
                    }
                }
            } else {
                LatLng markEndPoint = NaviUtils.toLatLng(naviRout.to.point);
                this.markEnd.setPosition(markEndPoint);
            }
            if (this.carAnimator != null) {
                this.carAnimator.setRoute(naviRout);
            }
            // Outside hybrid mode, the next-road text shows a route summary made of total distance
            // and estimated minutes. The turn arrow, distance and separator are hidden until the
            // first turn icon arrives.
            if (!isHybrid && this.nextRoadText != null) {
                String tipsInfo = "全程" + naviRout.distanceInfo + ",约需" + naviRout.time + "分钟";
                this.nextRoadText.setText(tipsInfo);
            }
            if (!isHybrid) {
                setTurnInfoVisible(false);
            }
        }
    }

    public void setZoomToRouteAnimateEnable(boolean enable) {
        this.zoomToRouteAnimateEnable = enable;
    }

    /**
     * Does nothing when route zoom animation is disabled or no route, map or points exist. The fit
     * includes every route point plus the car when its position is not (0, 0).
     */
    public void zoomToNaviRoute() {
        NaviUtils.log("zoomToNaviRoute");
        if (this.zoomToRouteAnimateEnable) {
            Route naviRoute = this.naviManager.naviRouteCurrent;
            if (naviRoute != null) {
                if (this.mapv != null) {
                    ArrayList<GeoPoint> points = naviRoute.points;
                    if (points != null) {
                        int decodeSize = points.size();
                        if (decodeSize > 0) {
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (int i = 0; i < decodeSize; i++) {
                                GeoPoint p = points.get(i);
                                if (p != null) {
                                    LatLng mapLatLng = NaviUtils.toLatLng(p);
                                    builder.include(mapLatLng);
                                }
                            }
                            LatLng locPos = getCarPosition();
                            if (locPos != null && (locPos.latitude != 0.0d || locPos.longitude != 0.0d)) {
                                builder.include(locPos);
                            }
                            LatLngBounds bounds = builder.build();
                            // Remembered for getCurShowBounds.
                            this.currentBounds = bounds;
                            // Default margins use 20% of the map width on each side; the bar
                            // height, or 15 when the bar is hidden, is added to the third
                            // argument, matching getNavigationLineMargin.
                            if (this.customInsets) {
                                this.mapv.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, this.MarginLeft, this.MarginTop, this.MarginRight, this.MarginBottom));
                            } else {
                                int mMarginBottom = 15;
                                if (this.naviBarLayout != null && this.naviBarLayout.getVisibility() == 0) {
                                    mMarginBottom = this.naviBarHeight;
                                }
                                int offset = (int) (this.mapv.getMapView().getWidth() * 0.2d);
                                this.mapv.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, offset, offset, offset + mMarginBottom, offset));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With a line, the camera fits the remaining route, and moveToBounds falls back to the whole
     * route on null. Without a line and without usable positions, the camera centres on the car at
     * zoom 16 and forgets currentBounds.
     */
    public void zoomToLeftRoute(List<LatLng> naviPos) {
        LatLngBounds bounds = getRouteLeftBounds(naviPos);
        if (this.lineNavi != null) {
            NaviUtils.log("navoverlay zoomToLeftRoute1");
            moveToBounds(bounds);
        } else if (naviPos == null || naviPos.size() <= 0 || bounds == null) {
            this.currentBounds = null;
            NaviUtils.log("navoverlay zoomToLeftRoute2");
            LatLng locPos = getCarPosition();
            if (locPos != null) {
                this.mapv.animateCamera(CameraUpdateFactory.newLatLngZoom(locPos, 16.0f));
            }
        } else {
            NaviUtils.log("navoverlay zoomToLeftRoute3");
            moveToBounds(bounds);
        }
    }

    /**
     * Null bounds or bounds with all four corner values 0 fall back to the whole-route fit. Other
     * bounds are fitted with the same margins as zoomToNaviRoute and remembered.
     */
    private void moveToBounds(LatLngBounds bounds) {
        if (bounds != null) {
            NaviUtils.log("NavOverlay moveToCarBounds northeast[" + bounds.northeast.longitude + "," + bounds.northeast.latitude + "],southwest[" + bounds.southwest.longitude + "," + bounds.southwest.latitude + "]");
            if (bounds.southwest.latitude == 0.0d && bounds.southwest.longitude == 0.0d && bounds.northeast.latitude == 0.0d && bounds.northeast.longitude == 0.0d) {
                zoomToNaviRoute();
            } else {
                if (this.customInsets) {
                    this.mapv.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, this.MarginLeft, this.MarginTop, this.MarginRight, this.MarginBottom));
                } else {
                    int mMarginBottom = 15;
                    if (this.naviBarLayout != null && this.naviBarLayout.getVisibility() == 0) {
                        mMarginBottom = this.naviBarHeight;
                    }
                    int offset = (int) (this.mapv.getMapView().getWidth() * 0.2d);
                    this.mapv.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, offset, offset, offset + mMarginBottom, offset));
                }
                this.currentBounds = bounds;
            }
        } else {
            zoomToNaviRoute();
        }
    }

    /**
     * Keeps the current zoom, tilt and bearing and only pans to the car; without a car marker it
     * does nothing.
     */
    public void moveToCarPosition() {
        LatLng locPos = getCarPosition();
        if (locPos != null) {
            this.mapv.animateCamera(CameraUpdateFactory.newLatLng(locPos));
        }
    }

    /**
     * Includes every route point plus each non-null position in naviPos. The result is null when
     * no route, map or points exist; (0, 0) positions are not filtered here.
     */
    public LatLngBounds getRouteBounds(List<LatLng> naviPos) {
        NaviUtils.log("getRouteBounds");
        Route naviRoute = this.naviManager.naviRouteCurrent;
        if (naviRoute != null) {
            if (this.mapv != null) {
                ArrayList<GeoPoint> points = naviRoute.points;
                if (points != null) {
                    int decodeSize = points.size();
                    if (decodeSize > 0) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (int i = 0; i < decodeSize; i++) {
                            GeoPoint p = points.get(i);
                            if (p != null) {
                                LatLng mapLatLng = NaviUtils.toLatLng(p);
                                builder.include(mapLatLng);
                            }
                        }
                        if (naviPos != null) {
                            for (int i2 = 0; i2 < naviPos.size(); i2++) {
                                LatLng curPos = naviPos.get(i2);
                                if (curPos != null) {
                                    builder.include(curPos);
                                }
                            }
                        }
                        LatLngBounds bounds = builder.build();
                        return bounds;
                    }
                }
            }
        }
        return null;
    }

    /**
     * With a line, the remaining route rect from the line is combined with naviPos and the car,
     * skipping (0, 0) points. Without a line, a box is built around the car large enough for the
     * farthest naviPos point.
     */
    public LatLngBounds getRouteLeftBounds(List<LatLng> naviPos) {
        if (this.lineNavi != null) {
            Rect routerect = this.lineNavi.getNaviRouteLineVisibleRect();
            if (routerect != null) {
                NaviUtils.log("navoverlay getRouteLeftBounds routerect " + routerect.left + "," + routerect.right + "," + routerect.top + "," + routerect.bottom);
                // An all-zero rect from the line is treated as no remaining route.
                if (routerect.bottom == 0 && routerect.top == 0 && routerect.left == 0 && routerect.right == 0) {
                    return null;
                }
                // The visible rect holds coordinates scaled by 1E6
                LatLng southwest = new LatLng(routerect.bottom * 1.0d / 1000000.0d, routerect.left * 1.0d / 1000000.0d);
                LatLng northeast = new LatLng(routerect.top * 1.0d / 1000000.0d, routerect.right * 1.0d / 1000000.0d);
                NaviUtils.log("navoverlay getRouteLeftBounds 2 " + southwest.toString() + " --- " + northeast.toString());
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(southwest);
                builder.include(northeast);
                if (naviPos != null && naviPos.size() > 0) {
                    for (int i = 0; i < naviPos.size(); i++) {
                        LatLng point = naviPos.get(i);
                        NaviUtils.log("navoverlay getRouteLeftBounds 3 point " + (point == null ? "null" : point.latitude + ";" + point.longitude));
                        if (point != null && (point.latitude != 0.0d || point.longitude != 0.0d)) {
                            builder.include(point);
                        }
                    }
                }
                LatLng locPos = getCarPosition();
                if (locPos != null && (locPos.latitude != 0.0d || locPos.longitude != 0.0d)) {
                    builder.include(locPos);
                }
                LatLngBounds bounds = builder.build();
                return bounds;
            }
        } else if (naviPos != null && naviPos.size() > 0) {
            // Example: car at (30.0, 120.0) and one point at (30.01, 119.98) give deltas of 0.01
            // and 0.02, so the box runs from (29.99, 119.98) to (30.01, 120.02). Without a car the
            // result is null.
            LatLng locPos2 = getCarPosition();
            if (locPos2 != null) {
                double deltaLon = 0.0d;
                double deltaLat = 0.0d;
                for (int i2 = 0; i2 < naviPos.size(); i2++) {
                    LatLng point2 = naviPos.get(i2);
                    if (point2 != null && (point2.latitude != 0.0d || point2.longitude != 0.0d)) {
                        deltaLat = Math.max(Math.abs(locPos2.latitude - point2.latitude), deltaLat);
                        deltaLon = Math.max(Math.abs(locPos2.longitude - point2.longitude), deltaLon);
                    }
                }
                LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                builder2.include(new LatLng(locPos2.latitude + deltaLat, locPos2.longitude + deltaLon));
                builder2.include(new LatLng(locPos2.latitude - deltaLat, locPos2.longitude - deltaLon));
                LatLngBounds bounds2 = builder2.build();
                return bounds2;
            }
        }
        return null;
    }

    public LatLngBounds getCurShowBounds() {
        return this.currentBounds;
    }

    /**
     * 0 is View.VISIBLE and 8 View.GONE. Visibility is changed only when it differs, and the
     * next-road text is not touched.
     */
    void setTurnInfoVisible(boolean visible) {
        int nVisible = 8;
        if (visible) {
            nVisible = 0;
        }
        if (this.distanceText != null && this.distanceText.getVisibility() != nVisible) {
            this.distanceText.setVisibility(nVisible);
        }
        if (this.arrowImageView != null && this.arrowImageView.getVisibility() != nVisible) {
            this.arrowImageView.setVisibility(nVisible);
        }
        if (this.separatorImageView != null && this.separatorImageView.getVisibility() != nVisible) {
            this.separatorImageView.setVisibility(nVisible);
        }
    }

    /**
     * isTurnIconVisible lets onUpdateTurnIcon reload the icon when the arrow was hidden, for
     * example after populate.
     */
    boolean isTurnIconVisible() {
        return this.arrowImageView != null && this.arrowImageView.getVisibility() == 0;
    }

    /**
     * Only bitmaps loaded after this call use the new setting; views and markers already built
     * keep their images.
     */
    public void setUseDefaultRes(boolean useDefault) {
        if (this.useDefaultRes == useDefault) {
            return;
        }
        this.useDefaultRes = useDefault;
    }

    public boolean isNavigationLineNull() {
        return this.lineNavi == null;
    }

    /**
     * Applied to the live line at once and stored for later rebuilds; an unchanged width returns
     * early.
     */
    public void setNavigationLineWidth(int width) {
        if (this.lineWidth == width) {
            return;
        }
        if (this.lineNavi != null) {
            this.lineNavi.setWidth(width);
        }
        this.lineWidth = width;
    }

    public int getNavigationLineWidth() {
        return this.lineWidth;
    }

    /**
     * Fits the car point and the turn point through calNaviLevel with the bar height as offset. It
     * returns 0 when there is no map, no car point or no point list, and uses the car point alone
     * when turnIndex is past the list.
     */
    public float calculateNavigationLevel(LatLng pre, int turnIndex, float tilt, boolean isHybrid) {
        float newLevel = 0.0f;
        if (this.mapv != null && pre != null && this.mapPointList != null) {
            int nMPSize = this.mapPointList.size();
            if (nMPSize > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(pre);
                LatLng mPoint = null;
                if (turnIndex < nMPSize) {
                    mPoint = this.mapPointList.get(turnIndex);
                }
                if (mPoint != null) {
                    builder.include(mPoint);
                }
                newLevel = this.mapv.calNaviLevel(builder.build(), tilt, this.naviBarHeight, isHybrid);
            }
        }
        return newLevel;
    }

    /**
     * The result defaults to 19. The level is recomputed only on the first update, or after a turn
     * completes when inVisibleDomain finds the turn point steep on screen, and is then clamped to
     * 16..19. Example: 21.0 becomes 19 and 15.2 becomes 16. In every other case the result is 19,
     * not the previous level.
     */
    public float calculateNavigationLevel2(LatLng pre, int turnIndex, float tilt, float bearing, boolean isHybrid) {
        float newLevel = 19.0f;
        if ((this.atTurnEnd || this.updateCount <= 1) && this.mapv != null && pre != null && this.mapPointList != null) {
            int nMPSize = this.mapPointList.size();
            if (nMPSize > 0) {
                LatLng mPoint = null;
                if (turnIndex < nMPSize) {
                    mPoint = this.mapPointList.get(turnIndex);
                }
                if (mPoint != null) {
                    boolean isFalg = inVisibleDomain(pre, mPoint);
                    if (this.updateCount <= 1 || isFalg) {
                        // The top offset is the bar height plus alignOffset, so the turn point is
                        // placed below the bar with some margin.
                        int topOffset = this.naviBarHeight + this.alignOffset;
                        newLevel = this.mapv.calNaviLevel2(pre, mPoint, tilt, bearing, topOffset, isHybrid);
                        if (newLevel > 19.0f) {
                            newLevel = 19.0f;
                        } else if (newLevel < 16.0f) {
                            newLevel = 16.0f;
                        }
                    }
                }
            }
        }
        return newLevel;
    }

    /**
     * Compares the on-screen slope from the car to the target with the slope from the car to the
     * bar's lower corner at the screen edge; true means the target is steeper. Example: width
     * 1080, car y 1500, bar 275 give a threshold of 1225/540, about 2.27. A target at dx 100, dy
     * -400 gives 4, so true; at dx 400, dy -300 it gives 0.75, so false.
     */
    public boolean inVisibleDomain(LatLng from, LatLng to) {
        boolean posFalg = false;
        if (from != null && to != null && this.mapv != null && this.mapv.getProjection() != null) {
            Point tmpFrom = this.mapv.getProjection().toScreenLocation(from);
            Point tmpTo = this.mapv.getProjection().toScreenLocation(to);
            if (tmpFrom != null && tmpTo != null) {
                tmpTo.x -= tmpFrom.x;
                tmpTo.y -= tmpFrom.y;
                double halfViewWidth = this.mapv.getMapView().getWidth() / 2;
                double maxSlope = (tmpFrom.y - this.naviBarHeight) / (halfViewWidth <= 0.0d ? 1.0d : halfViewWidth);
                double deltaX = tmpTo.x;
                // A target straight above or below the car (dx 0) is divided by 1, so the slope is
                // the pixel distance itself.
                double divisor = deltaX != 0.0d ? deltaX : 1.0d;
                posFalg = Math.abs(tmpTo.y / divisor) > maxSlope;
            }
        }
        return posFalg;
    }

    public void set3D(boolean is3DNavi) {
        this.is3DNavi = is3DNavi;
    }

    /**
     * Only affects an existing line; a line built later does not get this setting.
     */
    public void setIsEraseLine(boolean isErase) {
        NaviUtils.log("navOverlay setIsEraseLine " + isErase);
        if (this.lineNavi != null) {
            this.lineNavi.setNaviRouteLineErase(isErase);
        }
    }

    /**
     * Returns null for null or empty input. Null cameras and cameras without an icon or without an
     * added marker are skipped, so the result can be shorter than the input.
     */
    private ArrayList<Marker> addCameraMarkers(ArrayList<ElectronicEye> cameras) {
        ArrayList<Marker> out = null;
        if (cameras != null) {
            int size = cameras.size();
            if (size > 0) {
                out = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    ElectronicEye ele = cameras.get(i);
                    if (ele != null) {
                        Marker marker = addCameraMarker(ele);
                        if (marker != null) {
                            out.add(marker);
                        }
                    }
                }
            }
        }
        return out;
    }

    /**
     * Types 3 and 4 build the name from the speed, for example speed 60 gives
     * "marker_speed_60.png". Any type other than 1 to 8 leaves no icon and returns null.
     */
    private Marker addCameraMarker(ElectronicEye ele) {
        Marker marker = null;
        if (ele != null) {
            String picName = null;
            switch (ele.eyeType) {
                case 1:
                    picName = "marker_watcher_light.png";
                    break;
                case 2:
                    picName = "marker_watcher_normal.png";
                    break;
                case 3:
                    picName = "marker_speed_" + ele.speed + ".png";
                    break;
                case 4:
                    picName = "marker_speed_" + ele.speed + ".png";
                    break;
                case 5:
                    picName = "marker_watcher_bus.png";
                    break;
                case 6:
                    picName = "marker_watcher_single.png";
                    break;
                case 7:
                    picName = "marker_watcher_emergency.png";
                    break;
                case 8:
                    picName = "marker_watcher_bicycle.png";
                    break;
            }
            if (picName != null && this.mapv != null) {
                Bitmap bitmap = NaviUtils.loadBitmap(this.mapv.getMapView().getContext(), picName, this.useDefaultRes);
                Bitmap scaleBmp = BitmapHelper.scaleMarker(bitmap);
                BitmapDescriptor bmpElectriEye = BitmapDescriptorFactory.fromBitmap(scaleBmp);
                // Anchor (0.5, 1.0) stands the camera icon on its point.
                marker = this.mapv.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).icon(bmpElectriEye).position(ele.mapPoint));
                if (marker != null) {
                    marker.setInfoWindowEnable(false);
                } else {
                    NaviUtils.log("getElectriEyeMarker markElec addMarker error, mapSoso.isDestroyed:" + this.mapv.isDestroyed());
                }
            }
        }
        return marker;
    }

    /**
     * Walks the list in seg.x of every segment and places one flat, non-clickable marker per tip
     * whose value in it.c selects an icon. Every added marker goes into tipMarkers so
     * clearTipMarkers can remove it.
     */
    private void addTipMarkers(Route route) {
        if (this.mapv != null && this.mapv.getMapView() != null && route != null) {
            ArrayList<d> allSeg = route.allSegments;
            if (allSeg != null) {
                int nSize = allSeg.size();
                for (int segIndex = 0; segIndex < nSize; segIndex++) {
                    j seg = (j) allSeg.get(segIndex);
                    if (seg != null) {
                        ArrayList<i> tips = seg.x;
                        if (tips != null) {
                            ArrayList<GeoPoint> routePoints = route.points;
                            for (i it : tips) {
                                GeoPoint tp = null;
                                // Example: a = 10 with b below 2 uses point 10. b = 4 gives n = 12
                                // and the midpoint of points 11 and 12, averaged in E6 integers. b
                                // = 5 uses point 12.
                                if (it.b < 2) {
                                    tp = routePoints.get(it.a);
                                } else if (it.b % 2 == 0) {
                                    int n = it.a + (it.b / 2);
                                    GeoPoint lastP = routePoints.get(n);
                                    GeoPoint prevP = routePoints.get(n - 1);
                                    tp = new GeoPoint((lastP.getLatitudeE6() + prevP.getLatitudeE6()) / 2, (lastP.getLongitudeE6() + prevP.getLongitudeE6()) / 2);
                                } else {
                                    tp = routePoints.get(it.a + (it.b / 2));
                                }
                                String picName = null;
                                // "c" selects the crosswalk icon, "o" the bridge icon and "u" the
                                // tunnel icon; any other value adds no marker.
                                if ("c".equals(it.c)) {
                                    picName = "navi_icon_crosswalk.png";
                                } else if ("o".equals(it.c)) {
                                    picName = "navi_icon_bridge.png";
                                } else if ("u".equals(it.c)) {
                                    picName = "navi_icon_tunnel.png";
                                }
                                if (picName != null) {
                                    Bitmap bitmap = NaviUtils.loadBitmap(this.mapv.getMapView().getContext(), picName, this.useDefaultRes);
                                    BitmapDescriptor bmpTipMarker = BitmapDescriptorFactory.fromBitmap(bitmap);
                                    LatLng mapLatLng = NaviUtils.toLatLng(tp);
                                    Marker tipMarker = this.mapv.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(bmpTipMarker).position(mapLatLng).is3D(false));
                                    if (tipMarker != null) {
                                        tipMarker.setClickable(false);
                                        this.tipMarkers.add(tipMarker);
                                    } else {
                                        NaviUtils.log("addTipMarkers mk addMarker error, mapSoso.isDestroyed:" + this.mapv.isDestroyed());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every tip marker from the map and empties the list, which is kept for the next
     * addTipMarkers.
     */
    private void clearTipMarkers() {
        if (this.tipMarkers != null && this.tipMarkers.size() > 0) {
            for (int i = 0; i < this.tipMarkers.size(); i++) {
                Marker mk = this.tipMarkers.get(i);
                mk.remove();
            }
            this.tipMarkers.clear();
        }
    }

    /**
     * Only route type 2 uses the device heading. The first value becomes the car's rotation
     * directly and the other two are ignored.
     */
    @Override
    public void onOrientationChanged(float paramFloat1, float paramFloat2, float paramFloat3) {
        if (GlobalNavConfig.curRoutType == 2 && this.carMarker != null) {
            this.carMarker.setRotateAngle(paramFloat1);
        }
    }

    /**
     * Counts every section start and every section end at or before the index. Example: sections
     * (0,10) and (10,20) at index 15 give 1 + 1 + 1 + 0 = 3. The count goes to insertPoint with
     * the point.
     */
    private int countPassedTraffic(int index) {
        int passedTraffic = 0;
        if (this.naviManager != null) {
            ArrayList<PassPoint> pathStatus = this.naviManager.getTrafficStatusList();
            if (pathStatus != null && pathStatus.size() > 0) {
                for (int i = 0; i < pathStatus.size(); i++) {
                    PassPoint pp = pathStatus.get(i);
                    if (pp != null) {
                        int end = pp.endIndex;
                        if (pp.startIndex <= index) {
                            passedTraffic++;
                        }
                        if (end <= index) {
                            passedTraffic++;
                        }
                    }
                }
            }
        }
        return passedTraffic;
    }

    /**
     * Feeds the CarAnimator's positions into the line. preCarIndex only moves forward until reset,
     * and maxCarIndex, set from attached points, limits how far ahead the search may go.
     */
    private class CarPositionTracker implements CarPositionListener {
        private int preCarIndex = 0;
        private int maxCarIndex = 0;
        /**
         * Runs on the main looper, so every line update from onCarUpdated happens on that thread.
         * Exceptions are swallowed, which drops that single update.
         */
        private Handler uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    int index = msg.arg1;
                    LatLng pos = (LatLng) msg.obj;
                    if (pos != null) {
                        NaviUtils.logDebug("onCarUpdated preIndex:" + index + " position:" + pos.toString());
                        // Until updateMaxPointIndex has stored a nonzero index, only updates at
                        // index 0 are used. Negative indices and a missing line are skipped.
                        if (!(CarPositionTracker.this.maxCarIndex == 0 && index > 0) && index >= 0 && NavigationOverlay.this.lineNavi != null) {
                            CarPositionTracker.this.preCarIndex = CarPositionTracker.this.computeWalkedIndex(index, pos);
                            NaviUtils.logDebug("onCarUpdated 1 preIndex:" + index + " mWalkedPointIndex:" + CarPositionTracker.this.preCarIndex);
                            int pass_count = NavigationOverlay.this.countPassedTraffic(CarPositionTracker.this.preCarIndex);
                            NavigationOverlay.this.lineNavi.insertPoint(CarPositionTracker.this.preCarIndex, pos, pass_count);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };

        /**
         * A value of 0 and values below the stored maximum are ignored, so the maximum only grows.
         * reset does not clear it; computeWalkedIndex only clamps it to the last point.
         */
        public synchronized void updateMaxPointIndex(int maxCarIndex) {
            NaviUtils.logDebug("update maxPoiontIndex:" + maxCarIndex + " mMaxPointIndex:" + this.maxCarIndex);
            if (maxCarIndex != 0 && maxCarIndex >= this.maxCarIndex) {
                this.maxCarIndex = maxCarIndex;
            }
        }

        /**
         * May be called off the main thread; the index and position are packed into a Message and
         * handled by uiHandler.
         */
        @Override
        public void onCarUpdated(int preIndex, LatLng position) {
            Message msg = new Message();
            msg.arg1 = preIndex;
            msg.obj = position;
            this.uiHandler.sendMessage(msg);
        }

        /**
         * Starts at the larger of the stored and the given index, so the walked index never moves
         * backward. An index at or past the end of the list returns the last point.
         */
        private int computeWalkedIndex(int preCarIndex, LatLng position) {
            int currentIndex = Math.max(this.preCarIndex, preCarIndex);
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (currentIndex < NavigationOverlay.this.mapPointList.size()) {
                if (this.maxCarIndex >= NavigationOverlay.this.mapPointList.size()) {
                    this.maxCarIndex = NavigationOverlay.this.mapPointList.size() - 1;
                }
                // Returns the first segment from currentIndex up to maxCarIndex that the position
                // lies on, or the last point. Example: start 3, max 6, position on segment 4-5
                // gives 4. If no segment matches, the start index is returned.
                for (int currentIndex2 = currentIndex; currentIndex2 <= this.maxCarIndex; currentIndex2++) {
                    if (currentIndex2 == NavigationOverlay.this.mapPointList.size() - 1 || NavigationOverlay.this.mapPointList.size() <= 0 || isOnSegment(NavigationOverlay.this.mapPointList.get(currentIndex2), NavigationOverlay.this.mapPointList.get(currentIndex2 + 1), position)) {
                        return currentIndex2;
                    }
                }
                return Math.max(this.preCarIndex, preCarIndex);
            }
            int currentIndex3 = NavigationOverlay.this.mapPointList.size() - 1;
            return currentIndex3;
        }

        // A point lies on the segment when the detour through it is shorter than 0.2
        private boolean isOnSegment(LatLng begin, LatLng end, LatLng validPoint) {
            if (begin == null || end == null) {
                return false;
            }
            return Math.abs(GeoMath.distance(begin.latitude, begin.longitude, end.latitude, end.longitude)
                    - GeoMath.distance(begin.latitude, begin.longitude, validPoint.latitude, validPoint.longitude)
                    - GeoMath.distance(validPoint.latitude, validPoint.longitude, end.latitude, end.longitude)) < 0.2f;
        }

        /**
         * Only the walked index is cleared; updateRouteLine and startNavi call this because
         * indices refer to a new point list.
         */
        public synchronized void reset() {
            this.preCarIndex = 0;
        }
    }

    // Consumes all touches so they do not reach the map below
    public class TouchBlockLayout extends LinearLayout {
        public TouchBlockLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
