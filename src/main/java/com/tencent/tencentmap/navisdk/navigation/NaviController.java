/*
 * Turns navigation engine events into calls on two NaviCallback slots and a CarPositionListener,
 * and supplies the engine with routes, locations, traffic and lane pictures. The engine and
 * SdkWalkAdapt report through the NaviEventListener inner class, which converts engine types to
 * SDK types and posts a coded Message to eventHandler. eventHandler's handleMessage then fans each
 * event out on its own thread. Matched-position state stored by handleMessage is read back by
 * naviDataProvider, which a TrafficRefresher polls between startAutoRoute and stopAutoRoute.
 * Traffic results come back through TrafficSegmentListener, are re-posted as message 1025, and set
 * trafficApplied so that later point indices are remapped through TrafficRouteMatcher. Call
 * setRoute before startNavi2, and stopNavi2 when done.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.didi.map.navigation.BitmapHelper;
import com.didi.map.navigation.CarPositionListener;
import com.didi.map.navigation.CodecEnvironment;
import com.didi.map.navigation.CongestionSegment;
import com.didi.map.navigation.GuideEvent;
import com.didi.map.navigation.MatchedPosition;
import com.didi.map.navigation.NavDataManager;
import com.didi.map.navigation.NavInfo;
import com.didi.map.navigation.NaviDataSource;
import com.didi.map.navigation.NavigationView;
import com.didi.map.navigation.NetRequester;
import com.didi.map.navigation.PackageCodecFacade;
import com.didi.map.navigation.PassPoint;
import com.didi.map.navigation.RouteSegment;
import com.didi.map.navigation.RouteStateListener;
import com.didi.map.navigation.StringUtils;
import com.didi.map.navigation.TrafficInfo;
import com.didi.map.navigation.TrafficListener;
import com.didi.map.navigation.TrafficRefresher;
import com.didi.map.navigation.TrafficRouteMatcher;
import com.didi.map.navigation.TurnInfo;
import com.didi.map.navigation.model.DiffPoints;
import com.didi.map.navigation.model.TrafficItem;
import com.didi.map.navigation.RouteRequest2;
import com.tencent.map.ama.navigation.data.VoiceData;
import com.tencent.map.ama.route.data.CarSegment;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.location.LocationResult;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.NetUtil;
import com.tencent.tencentmap.navisdk.adapt.NaviEngine;
import com.tencent.tencentmap.navisdk.adapt.NaviUtils;
import com.tencent.tencentmap.navisdk.adapt.SdkWalkAdapt;
import com.tencent.tencentmap.navisdk.search.NavigationRouteSearch;

import java.util.ArrayList;
import java.util.List;

import rttradio.Segment;

public class NaviController {
    /**
     * Only replaced by setRoute when isOffRoute is false, so it keeps the route from the first
     * non-reroute setRoute while currentRoute follows each reroute.
     */
    protected Route originalRoute = null;
    /**
     * The route every event is checked against: position, traffic and segment results whose route
     * id differs from this route's id are dropped before dispatch.
     */
    protected Route currentRoute = null;
    private NaviEngine engine = null;
    /**
     * Receives the same events as primaryCallback, in the same handler cases, always after it; set
     * through the public setter while the primary one is package-private.
     */
    private NaviCallback primaryCallback = null;
    private CarPositionListener positionListener = null;
    private NaviCallback secondaryCallback = null;
    private OffRouteListener offRouteListener = null;
    private ExtraNaviCallbak.PassPoint passPointListener = null;
    private NavigationRouteSearch routeSearch = null;
    private TtsListener ttsListener = null;
    /**
     * Defaults to true, so speak passes text through unchanged unless this flag is cleared.
     */
    private boolean keepPlaceholder = true;
    private final String placeholder = "[p0]";
    /**
     * Written only by message 1001 on the handler thread and read by
     * naviDataProvider.getPrePointIndex for the traffic refresher.
     */
    private int prePointIndex = 0;
    /**
     * Raw segment index from the last matched position; naviDataProvider reports it one lower when
     * positive.
     */
    private int segmentIndex = 0;
    /**
     * Both timestamps use SystemClock.uptimeMillis, so they are only comparable with each other
     * and with other uptime readings, not with wall-clock time.
     */
    private long routeStartTime = 0;
    private long lastSegmentChangeTime = 0;
    private Context appContext = null;
    /**
     * Null whenever the last matched position was not a valid attach, so getAttachedPoint in the
     * data provider converts a null then.
     */
    private LatLng attachedPoint = null;
    private ArrayList<Segment> segments = null;
    /**
     * Stores arg1 of message 1026, which is the mode from onSegmentsUpdate plus one; setRoute
     * resets it to 0.
     */
    private int segmentsMode = 0;
    private TrafficRouteMatcher trafficHelper = null;
    /**
     * Set once a traffic match with points has been accepted for the current route; while true,
     * point indices from the engine are remapped through trafficHelper before they reach
     * listeners.
     */
    private boolean trafficApplied = false;
    private TencentLocationChangedListener locationListener = null;
    /**
     * Returned to the traffic refresher through naviDataProvider.getTag; empty until setNaviTag is
     * called.
     */
    private String naviTag = "";
    private PackageCodecFacade codec = null;
    /**
     * Registered with both the engine and SdkWalkAdapt in initNavi, so going off route in either
     * mode reaches the same three listeners.
     */
    private OffRouteListener internalOffRouteListener = new OffRouteListener() {
        // Stops traffic polling first, so no refresh for the abandoned route runs while listeners
        // react, then notifies primary, secondary and the public off-route listener in that order.
        @Override
        public void onOffRoute() {
            NaviUtils.log("onOffRoute");
            NaviController.this.stopAutoRoute();
            if (NaviController.this.primaryCallback != null) {
                NaviController.this.primaryCallback.onOffRoute();
            }
            if (NaviController.this.secondaryCallback != null) {
                NaviController.this.secondaryCallback.onOffRoute();
            }
            if (NaviController.this.offRouteListener != null) {
                NaviController.this.offRouteListener.onOffRoute();
            }
        }
    };
    /**
     * Created lazily by startAutoRoute and reused across restarts; stopAutoRoute does nothing
     * until it exists.
     */
    private TrafficRefresher autoRouteHelper = null;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this controller and every listener call below runs on that thread, whichever
     * thread the engine reports from.
     */
    private Handler eventHandler = new Handler() {
        // Each case casts message.obj to the type its sender in NaviEventListener put there; a
        // message code with no case is ignored. Codes 1001 and 4001 go to positionListener, 1026
        // only updates fields, and the rest go to primaryCallback and then secondaryCallback.
        @Override
        public void handleMessage(Message message) {
            // Shared by the cases that read a boolean from arg1, where 1 means true and any other
            // value leaves it false.
            boolean enabled = false;
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    // Updates the position state read by the traffic refresher before notifying
                    // listeners, so a poll that runs afterward sees the newest indices.
                    case 1001:
                        CarPosition carPosition = (CarPosition) message.obj;
                        if (carPosition.attachedPoint != null) {
                            NaviController.this.prePointIndex = carPosition.attachedPoint.prePointIndex;
                            if (carPosition.attachedPoint.isValidAttach && carPosition.attachedPoint.attached != null) {
                                NaviController.this.attachedPoint = carPosition.attachedPoint.attached;
                            } else {
                                NaviController.this.attachedPoint = null;
                            }
                            // lastSegmentChangeTime moves only when the segment index actually
                            // changes; repeated positions in the same segment keep the earlier
                            // time.
                            if (NaviController.this.segmentIndex != carPosition.attachedPoint.segmentIndex) {
                                NaviController.this.lastSegmentChangeTime = NaviController.this.currentTime();
                            }
                            NaviController.this.segmentIndex = carPosition.attachedPoint.segmentIndex;
                        }
                        // Called even when attachedPoint or eventPoint is null, since
                        // onCarPositionChanged leaves either one unset when its source is null.
                        if (NaviController.this.positionListener != null) {
                            NaviController.this.positionListener.onCarPositionUpdate(carPosition.attachedPoint, carPosition.eventPoint, carPosition.flag);
                        }
                        // The secondary callback gets an empty tag string plus the same attached
                        // and event points instead of the flag.
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onUpdateMapView("", carPosition.attachedPoint, carPosition.eventPoint);
                            return;
                        }
                        return;
                    case 1002:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onRecomputeRouteStarted();
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onRecomputeRouteStarted();
                            return;
                        }
                        return;
                    // arg1 is 1 when the recompute succeeded, as set in onRecomputeFinished; the
                    // primary callback is told before the secondary.
                    case 1003:
                        if (message.arg1 == 1) {
                            enabled = true;
                        }
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onRecomputeRouteFinished(enabled);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onRecomputeRouteFinished(enabled);
                            return;
                        }
                        return;
                    // arg1 carries the turn icon code straight from the engine; both callbacks get
                    // an empty tag string.
                    case 1004:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onUpdateTurnIcon("", message.arg1);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onUpdateTurnIcon("", message.arg1);
                        }
                        if (NaviController.this.passPointListener != null && message.arg1 == 63) {
                        }
                        return;
                    // obj is the road-sign string from onRoadSignsChanged; it may be null if the
                    // engine sent null.
                    case 1005:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onUpdateRoadSigns("", (String) message.obj);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onUpdateRoadSigns("", (String) message.obj);
                            return;
                        }
                        return;
                    // Distances in 1006 and 1007 come through arg1 unchanged from the engine's int
                    // values.
                    case 1006:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onUpdateSegmentLeftDistance("", message.arg1);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onUpdateSegmentLeftDistance("", message.arg1);
                            return;
                        }
                        return;
                    case 1007:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onUpdateRouteLeftDistance("", message.arg1);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onUpdateRouteLeftDistance("", message.arg1);
                            return;
                        }
                        return;
                    case 1008:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onTurnStart();
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onTurnStart();
                            return;
                        }
                        return;
                    case 1009:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onTurnCompleted();
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onTurnCompleted();
                            return;
                        }
                        return;
                    case 1010:
                        Drawable drawable = (Drawable) message.obj;
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onShowCrossingEnlargement("", drawable);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onShowCrossingEnlargement("", drawable);
                            return;
                        }
                        return;
                    case 1011:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onHideCrossingEnlargement();
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onHideCrossingEnlargement();
                            return;
                        }
                        return;
                    // obj holds a LaneInfo whose laneBitmap was built on the engine's thread, so
                    // only the finished bitmap crosses to this thread.
                    case 1012:
                        LaneInfo laneInfo = (LaneInfo) message.obj;
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onShowLanePicture("", laneInfo);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onShowLanePicture("", laneInfo);
                            return;
                        }
                        return;
                    case 1013:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onHideLanePicture();
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onHideLanePicture();
                            return;
                        }
                        return;
                    // A null obj becomes a null list for listeners; the list onShowCamera sends
                    // holds only cameras that had a map point.
                    case 1014:
                        ArrayList arrayList = message.obj != null ? (ArrayList) message.obj : null;
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onShowCamera("", arrayList);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onShowCamera("", arrayList);
                            return;
                        }
                        return;
                    case 1015:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onHideCamera();
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onHideCamera();
                            return;
                        }
                        return;
                    case 1018:
                        Drawable drawable2 = (Drawable) message.obj;
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onShowCameraEnlargement("", drawable2);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onShowCameraEnlargement("", drawable2);
                            return;
                        }
                        return;
                    case 1019:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onHideCameraEnlargement();
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onHideCameraEnlargement();
                            return;
                        }
                        return;
                    // Polling stops after both callbacks have run, so callbacks reacting to
                    // arrival still see the refresher active.
                    case 1020:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onArriveDestination();
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onArriveDestination();
                        }
                        NaviController.this.stopAutoRoute();
                        return;
                    case 1021:
                        if (message.arg1 == 1) {
                            enabled = true;
                        }
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onGpsSwitched(enabled);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onGpsSwitched(enabled);
                            return;
                        }
                        return;
                    // Same boolean decoding as 1021, but for GPS availability from
                    // onGpsStatusChanged.
                    case 1022:
                        if (message.arg1 == 1) {
                            enabled = true;
                        }
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onGpsStatusChanged(enabled);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onGpsStatusChanged(enabled);
                            return;
                        }
                        return;
                    // Only the content string of the VoiceData is forwarded; a null obj would fail
                    // here.
                    case 1024:
                        VoiceData voiceData = (VoiceData) message.obj;
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onVoiceBroadcast(voiceData.content);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onVoiceBroadcast(voiceData.content);
                            return;
                        }
                        return;
                    // The route id check drops results computed for a route that has since been
                    // replaced by setRoute.
                    case 1025:
                        TrafficRouteMatcher.MatchResult matchResult = (TrafficRouteMatcher.MatchResult) message.obj;
                        if (matchResult != null && NaviController.this.currentRoute != null && NaviController.this.currentRoute.getRouteId() != null && NaviController.this.currentRoute.getRouteId().equals(matchResult.routeId)) {
                            // trafficApplied is set before resendLastPosition so the resent
                            // position already has its indices remapped through the same matcher.
                            if (matchResult.points != null) {
                                NaviController.this.trafficApplied = true;
                                NaviController.this.naviEventListener.resendLastPosition();
                            }
                            // A null or empty point list becomes null rather than an empty list,
                            // and listeners still get the traffic data in that case.
                            ArrayList<LatLng> latLngList = NaviController.this.toLatLngList(matchResult.points);
                            if (NaviController.this.primaryCallback != null) {
                                NaviController.this.primaryCallback.onUpdateTraffc(matchResult.trafficData, latLngList);
                            }
                            if (NaviController.this.secondaryCallback != null) {
                                NaviController.this.secondaryCallback.onUpdateTraffc(matchResult.trafficData, latLngList);
                                return;
                            }
                            return;
                        }
                        return;
                    // Stores the segment list reference itself; setRoute later clears that same
                    // list in place.
                    case 1026:
                        ArrayList<Segment> arrayList2 = (ArrayList) message.obj;
                        NaviController.this.segments = arrayList2;
                        NaviController.this.segmentsMode = message.arg1;
                        return;
                    // A ServicePoint with default fields arrives here when the engine gave no
                    // TurnInfo.
                    case 1029:
                        ServicePoint servicePoint = (ServicePoint) message.obj;
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onShowServiceInfo(servicePoint);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onShowServiceInfo(servicePoint);
                            return;
                        }
                        return;
                    case 1030:
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onHideServiceInfo();
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onHideServiceInfo();
                            return;
                        }
                        return;
                    case 1033:
                        String str = (String) message.obj;
                        if (NaviController.this.primaryCallback != null) {
                            NaviController.this.primaryCallback.onUpdateDrivingRoadName(str);
                        }
                        if (NaviController.this.secondaryCallback != null) {
                            NaviController.this.secondaryCallback.onUpdateDrivingRoadName(str);
                            return;
                        }
                        return;
                    // Sent only by resendLastPosition, carrying the last validly attached
                    // position, when the latest one was not a valid attach.
                    case 4001:
                        AttachedPoint attachedPoint = (AttachedPoint) message.obj;
                        if (NaviController.this.positionListener != null) {
                            NaviController.this.positionListener.onAttachedPointUpdate(attachedPoint);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    };
    /**
     * Lane background images and their pixel sizes, filled once by initLaneBitmaps and shared by
     * every lane picture after that.
     */
    private Bitmap laneLeftBitmap = null;
    private Bitmap laneRightBitmap = null;
    private Bitmap laneMiddleBitmap = null;
    private int laneEdgeWidth = 0;
    private int laneMiddleWidth = 0;
    private int laneHeight = 0;
    /**
     * Stays false if initLaneBitmaps ran with a null context, so loading is tried again on the
     * next lane picture.
     */
    private boolean laneBitmapsReady = false;
    /**
     * Updated on each onLocationChanged2 call after the location has gone to the engine or
     * SdkWalkAdapt.
     */
    private TencentLocation lastLocation = null;
    /**
     * Registered with NavDataManager in initNavi; reports route events keyed by the last route id
     * it saw.
     */
    private RouteStateListener routeListener = new RouteStateListener() {
        // Kept across callbacks so onNaviEnded can report the route that was last set, even though
        // it gets no route itself.
        private String routeId = "";

        @Override
        public void onLocationResult(LocationResult locationResult) {
        }

        @Override
        public void onRouteChanged(Route route, int status) {
            if (route != null) {
                this.routeId = route.getRouteId();
            }
            NaviUtils.rerouteRequested = false;
            NaviController.this.reportRouteEvent(this.routeId, 2, false);
        }

        @Override
        public void onRouteRemoved(Route route) {
        }

        @Override
        public void onNewRoute(Route route) {
            if (route != null) {
                this.routeId = route.getRouteId();
                NaviController.this.reportRouteEvent(route.getRouteId(), 3, false);
            }
        }

        @Override
        public void onStatusChanged(int status) {
        }

        @Override
        public void onGuideEvent(GuideEvent guideEvent, float value) {
        }

        @Override
        public void onMatchedPosition(MatchedPosition matchedPosition) {
        }

        @Override
        public void onRouteAdded(Route route) {
        }

        @Override
        public void onNaviEnded(long timestamp, long duration, boolean flag) {
            NaviController.this.reportRouteEvent(this.routeId, 4, NaviUtils.rerouteRequested);
        }

        @Override
        public void onProgress(long time, int value) {
        }
    };
    /**
     * Shared by the engine and SdkWalkAdapt; it also keeps the last positions so traffic updates
     * can replay them.
     */
    private NaviEventListener naviEventListener = new NaviEventListener();
    /**
     * Network access handed to the traffic refresher through naviDataProvider; both methods return
     * null instead of throwing when the request fails.
     */
    private NetRequester netRequester = new NetRequester() {
        @Override
        public byte[] get(String str) throws Exception {
            NetUtil.NetResponse2 response;
            try {
                response = NetUtil.doGet2(str);
            } catch (Exception e) {
                return null;
            }
            return response.bytResponse;
        }

        @Override
        public byte[] post(String str, byte[] bArr) throws Exception {
            if (str == null || str.equals("")) {
                return null;
            }
            String str2 = str + "/" + NaviUtils.getUrlSuffix();
            NetUtil.NetResponse2 response;
            try {
                response = NetUtil.doPost2(str2, "Android_NaviSDK", bArr);
            } catch (Exception e) {
                return null;
            }
            return response.bytResponse;
        }
    };
    /**
     * Receives segment and traffic results from the TrafficRefresher started in startAutoRoute.
     */
    private TrafficSegmentListener trafficSegmentListener = new TrafficSegmentListener();
    /**
     * Read-only view of the controller's state that TrafficRefresher polls; each getter reads the
     * live fields, so values follow the latest message 1001.
     */
    private NaviDataSource naviDataProvider = new NaviDataSource() {
        @Override
        public NetRequester getNetRequester() {
            return NaviController.this.netRequester;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getPrePointIndex() {
            return NaviController.this.prePointIndex;
        }

        @Override
        public int getSegmentIndex() {
            if (NaviController.this.segmentIndex > 0) {
                return NaviController.this.segmentIndex - 1;
            }
            return NaviController.this.segmentIndex;
        }

        @Override
        public GeoPoint getAttachedPoint() {
            return NaviUtils.toGeoPoint(NaviController.this.attachedPoint);
        }

        @Override
        public String getTag() {
            return NaviController.this.naviTag;
        }

        @Override
        public Route getRoute() {
            return NaviController.this.currentRoute;
        }

        @Override
        public String getAppKey() {
            return NaviUtils.appKey;
        }
    };
    /**
     * Locations queued for timed replay by pendingRunnable on mainHandler.
     */
    private List<NaviUtils.ReplayLocation> pendingPoints = null;
    private Handler mainHandler = null;
    private Runnable pendingRunnable = null;

    /**
     * All setup happens in initNavi, so the controller is ready for setRoute once construction
     * returns.
     */
    public NaviController(Context context) {
        initNavi(context);
    }

    /**
     * Caches the last traffic list accepted for the current route so resendTraffic can run the
     * match again, and turns results into messages 1025 and 1026.
     */
    private class TrafficSegmentListener implements TrafficListener {
        private String routeId;
        /**
         * Also returned directly by getTrafficList, so callers see the same list the listener
         * holds.
         */
        private ArrayList<PassPoint> trafficList;

        private TrafficSegmentListener() {
            this.trafficList = null;
        }

        /**
         * Repeats the last accepted update; it does nothing before any update has been stored or
         * when the stored list is empty.
         */
        public void resendTraffic() {
            if (!StringUtils.isEmpty(this.routeId) && this.trafficList != null && !this.trafficList.isEmpty()) {
                onTrafficUpdate(this.routeId, this.trafficList);
            }
        }

        @Override
        public void onSegmentsUpdate(String str, int i, ArrayList<Segment> arrayList) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.obj = arrayList;
            obtainMessage.arg1 = i + 1;
            obtainMessage.what = 1026;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onTrafficUpdate(String str, ArrayList<PassPoint> arrayList) {
            // The update is also skipped when hasValidAttach is true, that is when a stored car
            // position exists and is not a valid attach.
            if (NaviController.this.currentRoute != null && NaviController.this.currentRoute.getRouteId() != null && NaviController.this.currentRoute.getRouteId().equals(str) && !NaviController.this.naviEventListener.hasValidAttach()) {
                this.routeId = str;
                this.trafficList = arrayList;
                // The matcher is created on first use and kept, since message handling and index
                // remapping later go through this same instance.
                if (NaviController.this.trafficHelper == null) {
                    NaviController.this.trafficHelper = new TrafficRouteMatcher();
                }
                TrafficRouteMatcher.MatchResult matchResult = NaviController.this.trafficHelper.match(NaviController.this.currentRoute, arrayList);
                // The route id is checked again after matching, so a result for a route replaced
                // during matching is not posted; results without traffic data are dropped too.
                if (matchResult != null && matchResult.trafficData != null && NaviController.this.currentRoute != null && NaviController.this.currentRoute.getRouteId() != null && NaviController.this.currentRoute.getRouteId().equals(str)) {
                    Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
                    obtainMessage.obj = matchResult;
                    obtainMessage.what = 1025;
                    NaviController.this.eventHandler.sendMessage(obtainMessage);
                }
            }
        }
    }

    public void setNaviTag(String str) {
        this.naviTag = str;
    }

    /**
     * Implements the engine's view callback; each method that has a body converts its arguments
     * and posts a coded message, so no listener code runs on the engine's thread.
     */
    private class NaviEventListener implements com.didi.map.navigation.ViewCallback {
        /**
         * The newest matched position and its event info, kept so resendLastPosition can replay
         * them.
         */
        private MatchedPosition carPosition;
        private NavInfo eventPoint;
        /**
         * The last matched position that was a valid attach; cleared when a position for another
         * route arrives.
         */
        private MatchedPosition lastAttachedPosition;
        private String routeId;

        private NaviEventListener() {
        }

        /**
         * True only when a position has been stored and it is not a valid attach; false before any
         * position.
         */
        public boolean hasValidAttach() {
            return this.carPosition != null && !this.carPosition.isValidAttach;
        }

        /**
         * Replays the stored position for the current route so its indices pass through the
         * traffic matcher again; called from message 1025 after trafficApplied is set.
         */
        public void resendLastPosition() {
            if (!StringUtils.isEmpty(this.routeId) && NaviController.this.currentRoute != null && this.routeId.equals(NaviController.this.currentRoute.getRouteId())) {
                if (!(this.carPosition == null || this.eventPoint == null)) {
                    onCarPositionChanged(this.routeId, this.carPosition, this.eventPoint, false);
                }
                // When the latest position is missing or not validly attached, the last valid
                // attach is also sent as message 4001, so position listeners still get a point on
                // the route.
                if ((this.carPosition == null || !this.carPosition.isValidAttach) && this.lastAttachedPosition != null) {
                    AttachedPoint attachedPoint = new AttachedPoint();
                    attachedPoint.attached = NaviUtils.toLatLng(this.lastAttachedPosition.attached);
                    attachedPoint.direction = this.lastAttachedPosition.direction;
                    attachedPoint.isValidAttach = this.lastAttachedPosition.isValidAttach;
                    attachedPoint.location = NaviUtils.toLatLng(this.lastAttachedPosition.location);
                    attachedPoint.prePointIndex = this.lastAttachedPosition.prePointIndex;
                    attachedPoint.segmentIndex = this.lastAttachedPosition.segmentIndex;
                    attachedPoint.velocity = this.lastAttachedPosition.velocity;
                    // The raw index is saved before remapping, so listeners get both the engine's
                    // index and the traffic-adjusted one.
                    attachedPoint.orignalPrePointIndex = attachedPoint.prePointIndex;
                    if (NaviController.this.trafficApplied && NaviController.this.trafficHelper != null) {
                        attachedPoint.prePointIndex = NaviController.this.trafficHelper.mapPointIndex(attachedPoint.prePointIndex);
                    }
                    if (!StringUtils.isEmpty(this.routeId) && NaviController.this.currentRoute != null && this.routeId.equals(NaviController.this.currentRoute.getRouteId())) {
                        Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
                        obtainMessage.obj = attachedPoint;
                        obtainMessage.what = 4001;
                        NaviController.this.eventHandler.sendMessage(obtainMessage);
                    }
                }
            }
        }

        @Override
        public void onCarPositionChanged(String str, MatchedPosition matchedPosition, NavInfo navInfo, boolean flag) {
            // A position for any other route, or for no route, also clears the last valid attach,
            // so replays never mix routes.
            if (StringUtils.isEmpty(str) || NaviController.this.currentRoute == null || !str.equals(NaviController.this.currentRoute.getRouteId())) {
                this.lastAttachedPosition = null;
                return;
            }
            this.routeId = str;
            this.carPosition = matchedPosition;
            this.eventPoint = navInfo;
            // Only valid attaches replace lastAttachedPosition; a position that is not a valid
            // attach keeps the older one.
            if (!(matchedPosition == null || !matchedPosition.isValidAttach)) {
                this.lastAttachedPosition = matchedPosition;
            }
            CarPosition carPosition = new CarPosition();
            if (matchedPosition != null) {
                AttachedPoint attachedPoint = new AttachedPoint();
                attachedPoint.attached = NaviUtils.toLatLng(matchedPosition.attached);
                attachedPoint.direction = matchedPosition.direction;
                attachedPoint.isValidAttach = matchedPosition.isValidAttach;
                attachedPoint.location = NaviUtils.toLatLng(matchedPosition.location);
                attachedPoint.prePointIndex = matchedPosition.prePointIndex;
                attachedPoint.segmentIndex = matchedPosition.segmentIndex;
                attachedPoint.velocity = matchedPosition.velocity;
                // With traffic applied, prePointIndex is remapped through the matcher while
                // orignalPrePointIndex keeps the engine's value.
                attachedPoint.orignalPrePointIndex = attachedPoint.prePointIndex;
                if (NaviController.this.trafficApplied && NaviController.this.trafficHelper != null) {
                    attachedPoint.prePointIndex = NaviController.this.trafficHelper.mapPointIndex(attachedPoint.prePointIndex);
                }
                carPosition.attachedPoint = attachedPoint;
            }
            if (navInfo != null) {
                // The event point's pointIndex is remapped the same way, so both indices in one
                // CarPosition refer to the same point list.
                EventPoint eventPoint = new EventPoint();
                eventPoint.actionLength = navInfo.actionLength;
                eventPoint.intersection = navInfo.intersection;
                eventPoint.pointIndex = navInfo.pointIndex;
                eventPoint.segmentIndex = navInfo.segmentIndex;
                eventPoint.type = navInfo.type;
                if (NaviController.this.trafficApplied && NaviController.this.trafficHelper != null) {
                    eventPoint.pointIndex = NaviController.this.trafficHelper.mapPointIndex(eventPoint.pointIndex);
                }
                carPosition.eventPoint = eventPoint;
            }
            carPosition.flag = flag;
            // currentRoute is checked again just before posting, so a position is not sent for a
            // route replaced while it was being converted.
            if (!StringUtils.isEmpty(this.routeId) && NaviController.this.currentRoute != null && this.routeId.equals(NaviController.this.currentRoute.getRouteId())) {
                Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
                obtainMessage.obj = carPosition;
                obtainMessage.what = 1001;
                NaviController.this.eventHandler.sendMessage(obtainMessage);
            }
        }

        @Override
        public void onAttachedPointChanged(String str, MatchedPosition matchedPosition, boolean flag) {
        }

        @Override
        public void onRecomputeStarted() {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1002;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onRecomputeFinished(boolean success) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.arg1 = success ? 1 : 0;
            obtainMessage.what = 1003;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onRouteReady(Route route) {
        }

        @Override
        public void onRouteClosed(Route route) {
        }

        @Override
        public void onNaviReset() {
        }

        @Override
        public void onTurnIconChanged(String str, int i) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.arg1 = i;
            obtainMessage.what = 1004;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onRoadSignsChanged(String str, String str2) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.obj = str2;
            obtainMessage.what = 1005;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onNaviStateChanged(int i) {
        }

        @Override
        public void onSegmentLeftDistanceChanged(String str, int i) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.arg1 = i;
            obtainMessage.what = 1006;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onNaviProgress(int i) {
        }

        @Override
        public void onNaviModeChanged(int i) {
        }

        @Override
        public void onRouteLeftDistanceChanged(String str, int i) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.arg1 = i;
            obtainMessage.what = 1007;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onTurnStart(String str) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1008;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onTurnCompleted(String str) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1009;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onSpeedLimitChanged(String str, int i) {
        }

        @Override
        public void onShowCrossingEnlargement(String str, Drawable drawable) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.obj = drawable;
            obtainMessage.what = 1010;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onHideCrossingEnlargement(String str) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1011;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onShowLanePicture(String str, TrafficInfo trafficInfo) {
            LaneInfo laneInfo = new LaneInfo();
            laneInfo.flag = trafficInfo.flag;
            laneInfo.lane = trafficInfo.lane;
            laneInfo.mapPoint = NaviUtils.toLatLng(trafficInfo.mapPoint);
            laneInfo.startIndex = trafficInfo.startIndex;
            laneInfo.laneBitmap = NaviController.this.buildLaneBitmap(trafficInfo);
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.obj = laneInfo;
            obtainMessage.what = 1012;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onHideLanePicture(String str) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1013;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onShowCamera(String str, ArrayList<CongestionSegment> arrayList) {
            ArrayList arrayList2 = new ArrayList();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                CongestionSegment congestionSegment = arrayList.get(i);
                if (congestionSegment != null) {
                    ElectronicEye electronicEye = new ElectronicEye();
                    electronicEye.eyeType = congestionSegment.eyeType;
                    electronicEye.speed = congestionSegment.speed;
                    if (congestionSegment.mapPoint != null) {
                        electronicEye.mapPoint = NaviUtils.toLatLng(congestionSegment.mapPoint);
                        arrayList2.add(electronicEye);
                    }
                }
            }
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.obj = arrayList2;
            obtainMessage.what = 1014;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onHideCamera(String str) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1015;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onShowCameraEnlargement(String str, Drawable drawable) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.obj = drawable;
            obtainMessage.what = 1018;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onHideCameraEnlargement(String str) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1019;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onArriveDestination(String str) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1020;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onGpsSwitched(boolean enabled) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.arg1 = enabled ? 1 : 0;
            obtainMessage.what = 1021;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onRouteStatusShown(String str) {
        }

        @Override
        public void onRouteStatusHidden(String str) {
        }

        @Override
        public void onPassPointReached(String str, GuideEvent guideEvent) {
        }

        @Override
        public void onPassPointLeft(String str, GuideEvent guideEvent) {
        }

        @Override
        public void onRouteGeoPoint(String str, int i, GeoPoint geoPoint) {
        }

        @Override
        public void onGpsStatusChanged(boolean available) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.arg1 = available ? 1 : 0;
            obtainMessage.what = 1022;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onLaneInfoCleared(String str) {
        }

        @Override
        public int onVoiceBroadcast(VoiceData voiceData) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.obj = voiceData;
            obtainMessage.what = 1024;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
            return 1;
        }

        @Override
        public void onTrafficJamShown(String str) {
        }

        @Override
        public void onTrafficItem(PassPoint passPoint, int index) {
        }

        @Override
        public void onFacilityEvent(String str, int i) {
        }

        @Override
        public void onServicePointShown(String str, TurnInfo turnInfo) {
            ServicePoint servicePoint = new ServicePoint();
            if (turnInfo != null) {
                servicePoint.type = turnInfo.type;
                servicePoint.latitude = ((double) turnInfo.point.getLatitudeE6()) / 1000000.0d;
                servicePoint.longitude = ((double) turnInfo.point.getLongitudeE6()) / 1000000.0d;
            }
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.obj = servicePoint;
            obtainMessage.what = 1029;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onHideServiceInfo(String str) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1030;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }

        @Override
        public void onNaviStepChanged(String str, int i) {
        }

        @Override
        public void onSensorEvent(String str) {
        }

        @Override
        public void onTruckEvent(String str) {
        }

        @Override
        public void onDrivingRoadNameChanged(String str, String str2) {
            Message obtainMessage = NaviController.this.eventHandler.obtainMessage();
            obtainMessage.what = 1033;
            obtainMessage.obj = str2;
            NaviController.this.eventHandler.sendMessage(obtainMessage);
        }
    }

    /**
     * Runs once from the constructor: binds mainHandler to the main looper, creates the engine and
     * wires both the engine and SdkWalkAdapt to the shared listeners, then sets NaviUtils static
     * fields that every controller in the process shares.
     */
    private void initNavi(Context context) {
        this.appContext = context.getApplicationContext();
        // The replay handler runs on the main looper, unlike eventHandler, which uses the
        // constructing thread's looper.
        this.mainHandler = new Handler(this.appContext.getMainLooper());
        // Replays queued locations, keeping the original spacing between their timestamps.
        this.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads pendingPoints without a null check, so the list must be set before the
                // runnable is posted. The size is taken before removal: a size of 1 replays the
                // last point and schedules nothing more.
                int size = NaviController.this.pendingPoints.size();
                if (size != 0) {
                    NaviUtils.ReplayLocation current = NaviController.this.pendingPoints.remove(0);
                    NaviController.this.onLocationChanged2(current, 0, "");
                    if (size != 1) {
                        NaviUtils.ReplayLocation next = NaviController.this.pendingPoints.get(0);
                        if (next == null) {
                            NaviController.this.mainHandler.post(NaviController.this.pendingRunnable);
                            return;
                        }
                        // With timestamps 1000 and 1800 the next replay runs 800 ms later; equal
                        // timestamps give a delay of 0.
                        NaviController.this.mainHandler.postDelayed(NaviController.this.pendingRunnable, next.time - current.time);
                    }
                }
            }
        };
        // The engine is set up only when absent; SdkWalkAdapt is a singleton, so its callback and
        // off-route listener point at whichever controller was set up last.
        if (this.engine == null) {
            this.engine = new NaviEngine();
            this.engine.init(context);
            this.engine.setNaviCallback(this.naviEventListener);
            SdkWalkAdapt.getInstance().setNaviCallback(this.naviEventListener);
            SdkWalkAdapt.getInstance().setOffRouteListener(this.internalOffRouteListener);
            this.engine.setOffRouteListener(this.internalOffRouteListener);
            // A location listener is registered only when already set when this runs.
            if (this.locationListener != null) {
                this.engine.setOnLocationChangedListener(this.locationListener);
                SdkWalkAdapt.getInstance().setOnLocationChangedListener(this.locationListener);
            }
        }
        BitmapHelper.init(context);
        if (context != null) {
            NetUtil.initNet(context.getApplicationContext());
        }
        // These NaviUtils values are static, so they apply to every controller in the process and
        // are overwritten by each new one.
        NaviUtils.timestamp = 0;
        NaviUtils.appKey = NaviUtils.readAppKey(context);
        NaviUtils.deviceId = NaviUtils.readDeviceId(context);
        NaviUtils.clientInfo = NaviUtils.readClientInfo(context);
        if (this.routeSearch == null) {
            this.routeSearch = new NavigationRouteSearch();
        }
        // The codec environment supplies empty version and channel strings, null user and token, a
        // uid of 0 and debug off; only the context is real.
        this.codec = new PackageCodecFacade(new CodecEnvironment() {
            @Override
            public String getVersion() {
                return "";
            }

            @Override
            public String getChannel() {
                return "";
            }

            @Override
            public Context getContext() {
                return NaviController.this.appContext;
            }

            @Override
            public void log(String str) {
            }

            @Override
            public String getUserId() {
                return null;
            }

            @Override
            public String getToken() {
                return null;
            }

            @Override
            public long getUid() {
                return 0;
            }

            @Override
            public boolean isDebug() {
                return false;
            }
        });
        // The route listener is added for each controller created and nothing in this code removes
        // it.
        NavDataManager.getInstance().addListener(this.routeListener);
    }

    /**
     * Makes naviRoute the active route and resets all per-route position and traffic state; a null
     * naviRoute changes nothing.
     */
    public void setRoute(NaviRoute naviRoute, boolean isOffRoute) {
        NaviUtils.log("setRoute route:" + (naviRoute == null) + " isOffRoute:" + isOffRoute);
        if (naviRoute != null) {
            // A reroute keeps originalRoute, so after two reroutes it still holds the first route
            // passed with isOffRoute false.
            if (!isOffRoute) {
                this.originalRoute = naviRoute.getRoute();
            }
            this.currentRoute = naviRoute.getRoute();
            // The segment list is cleared in place, which also empties the list that message 1026
            // stored from the refresher.
            if (this.segments != null) {
                this.segments.clear();
            }
            this.segmentsMode = 0;
            this.prePointIndex = 0;
            this.attachedPoint = null;
            this.segmentIndex = 0;
            this.trafficApplied = false;
            this.routeStartTime = currentTime();
            this.lastSegmentChangeTime = currentTime();
            // For a reroute outside route type 2 the traffic refresher restarts here; a first
            // route only starts it in startNavi2.
            if (isOffRoute && GlobalNavConfig.curRoutType != 2) {
                startAutoRoute();
            }
        }
    }

    /**
     * Rebuilds a Route from delta-encoded points and traffic items. It returns null when the point
     * data is missing, has no deltas, or has different numbers of latitude and longitude deltas.
     */
    public NaviRoute parsePassengerRoute(RouteRequest2 routeRequest2) {
        DiffPoints pointsData = routeRequest2.getPointsData();
        NaviUtils.log("parsePassengerRouteData pointsData:" + (pointsData == null));
        if (pointsData == null || pointsData.getLatDeltaCount() <= 0 || pointsData.getLatDeltaCount() != pointsData.getLngDeltaCount()) {
            return null;
        }
        ArrayList<GeoPoint> geoPoints = new ArrayList<>();
        // The base point is in 1e-5 degrees; each delta is in hundredths of that unit.
        double lat = (double) pointsData.getBasePoint().getLat();
        double lng = (double) pointsData.getBasePoint().getLng();
        // The base point is added first, so the route holds one point more than there are deltas.
        geoPoints.add(NaviUtils.toGeoPoint(new LatLng(lat / 100000.0d, lng / 100000.0d)));
        for (int i = 0; i < pointsData.getLatDeltaCount(); i++) {
            // Deltas accumulate in the unscaled unit: a base latitude of 3990000 with deltas 150
            // and -50 gives 39.9, 39.900015 and 39.90001.
            lat += ((double) pointsData.getLatDelta(i)) / 100.0d;
            lng += ((double) pointsData.getLngDelta(i)) / 100.0d;
            geoPoints.add(NaviUtils.toGeoPoint(new LatLng(lat / 100000.0d, lng / 100000.0d)));
        }
        Route route = new Route();
        route.points = geoPoints;
        // A route id of 0 becomes a null id, which the route id checks elsewhere treat as no
        // match.
        route.setRouteId(routeRequest2.getRouteId() == 0 ? null : Long.toString(routeRequest2.getRouteId()));
        route.time = routeRequest2.getTime();
        route.type = 1;
        // Each traffic item becomes three consecutive integers in trafficIndexList: the mapped
        // status, the start index and the end index. Two items give six entries.
        List<TrafficItem> trafficItems = routeRequest2.getTrafficItems();
        if (trafficItems != null && trafficItems.size() > 0) {
            ArrayList<Integer> trafficIndexList = new ArrayList<>();
            for (int i = 0; i < trafficItems.size(); i++) {
                TrafficItem trafficItem = trafficItems.get(i);
                trafficIndexList.add(Integer.valueOf(mapRouteType(trafficItem.getStatus())));
                trafficIndexList.add(Integer.valueOf(trafficItem.getStartIndex()));
                trafficIndexList.add(Integer.valueOf(trafficItem.getEndIndex()));
            }
            route.trafficIndexList = trafficIndexList;
        }
        CarSegment carSegment = new CarSegment();
        // One CarSegment spans the whole route, from point 0 to the last point, with route segment
        // type 60.
        carSegment.setEndIndex(geoPoints.size() - 1);
        RouteSegment routeSegment = new RouteSegment();
        routeSegment.type = 60;
        carSegment.setRouteSegment(routeSegment);
        route.segments.add(carSegment);
        return new NaviRoute(route);
    }

    /**
     * Statuses 1 and 2 become 0 and 1, statuses 3 and 4 both become 2, and any other status,
     * including 0 and negatives, becomes 3.
     */
    private int mapRouteType(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
            case 4:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Does nothing without a current route. Route type 2 goes to SdkWalkAdapt without the traffic
     * refresher; any other type goes to the engine and starts the refresher.
     */
    public void startNavi2() {
        NaviUtils.log("startNavi");
        if (this.currentRoute != null) {
            if (GlobalNavConfig.curRoutType == 2) {
                SdkWalkAdapt.getInstance().startNavi(this.currentRoute, false);
            } else {
                if (this.engine != null) {
                    this.engine.startNavi(this.currentRoute);
                }
                startAutoRoute();
            }
            // Both timers restart here too, so they measure from navigation start even when
            // setRoute ran earlier.
            this.routeStartTime = currentTime();
            this.lastSegmentChangeTime = currentTime();
        }
    }

    /**
     * Stops whichever backend the current route type selects and then the traffic refresher, which
     * is stopped for type 2 as well.
     */
    public void stopNavi2() {
        NaviUtils.log("stopNavi");
        if (GlobalNavConfig.curRoutType == 2) {
            SdkWalkAdapt.getInstance().stopNavi();
        } else if (this.engine != null) {
            this.engine.stopNavi();
        }
        stopAutoRoute();
    }

    /**
     * Returns 0 when there is no current route or its id is not a decimal long, as with a null id;
     * the failure is only logged.
     */
    public long getCurrentRouteId() {
        long routeId = 0;
        if (this.currentRoute == null) {
            NaviUtils.log("getCurrentRouteId null");
        } else {
            try {
                routeId = Long.valueOf(this.currentRoute.getRouteId());
            } catch (Exception e) {
                NaviUtils.log("getCurrentRouteId exception routeId:" + this.currentRoute.getRouteId());
            }
        }
        return routeId;
    }

    /**
     * Text is dropped when no TTS listener is set. With keepPlaceholder false, every "[p0]"
     * becomes a full-width comma, so "a[p0]b" is spoken as "a，b".
     */
    public void speak(String str) {
        if (this.ttsListener != null) {
            if (!this.keepPlaceholder) {
                str = str.replace("[p0]", "，");
            }
            this.ttsListener.textToSpeech(str);
        }
    }

    /**
     * Package-private, unlike setSecondaryCallback; passing null stops primary dispatch.
     */
    void setPrimaryCallback(NaviCallback naviCallback) {
        this.primaryCallback = naviCallback;
    }

    void setPositionListener(CarPositionListener carPositionListener) {
        this.positionListener = carPositionListener;
    }

    public void setSecondaryCallback(NaviCallback naviCallback) {
        this.secondaryCallback = naviCallback;
    }

    public void setSdkTag(String str) {
        NaviUtils.sdkTag = str;
    }

    /**
     * Sets the static reroute flag that onNaviEnded reports and onRouteChanged clears, and stops
     * traffic polling for the route being abandoned.
     */
    public void forceReroute() {
        NaviUtils.rerouteRequested = true;
        stopAutoRoute();
    }

    /**
     * Calling it again on the same refresher passes the same data source and listener each time.
     */
    public void startAutoRoute() {
        if (this.autoRouteHelper == null) {
            this.autoRouteHelper = new TrafficRefresher();
        }
        this.autoRouteHelper.start(this.naviDataProvider, this.trafficSegmentListener);
    }

    public void stopAutoRoute() {
        if (this.autoRouteHelper != null) {
            this.autoRouteHelper.stop();
        }
    }

    /**
     * Repeats the last traffic match for the current route, for instance after listeners are
     * re-attached.
     */
    public void resendTraffic() {
        this.trafficSegmentListener.resendTraffic();
    }

    /**
     * Uptime milliseconds, which stop advancing during deep sleep.
     */
    private long currentTime() {
        return SystemClock.uptimeMillis();
    }

    public void enableEngineGps(boolean enabled) {
        if (this.engine != null) {
            this.engine.enableGps(enabled);
        }
    }

    public void enableEngineCompass(boolean enabled) {
        if (this.engine != null) {
            this.engine.enableCompass(enabled);
        }
    }

    /**
     * Route type 2 sends the location to SdkWalkAdapt, other types to the engine; lastLocation is
     * recorded in both cases.
     */
    public void onLocationChanged2(TencentLocation tencentLocation, int i, String str) {
        if (GlobalNavConfig.curRoutType == 2) {
            SdkWalkAdapt.getInstance().onLocationChanged(tencentLocation, i, str);
        } else if (this.engine != null) {
            this.engine.onLocationChanged(tencentLocation, i, str);
        }
        this.lastLocation = tencentLocation;
    }

    public void setLocationDebug(boolean debug) {
        NaviUtils.locationDebug = debug;
    }

    /**
     * Builds one lane picture from two strings of equal, non-zero length: lane codes and flags,
     * where flag '1' highlights that lane. Lane "01" with flag "10" draws a highlighted lane_0 and
     * a plain lane_1.
     */
    private Bitmap buildLaneBitmap(TrafficInfo trafficInfo) {
        if (trafficInfo == null || trafficInfo.lane == null || trafficInfo.lane.length() == 0 || trafficInfo.flag == null || trafficInfo.flag.length() == 0) {
            return null;
        }
        int length = trafficInfo.lane.length();
        if (trafficInfo.flag.length() != length) {
            return null;
        }
        char[] charArray = trafficInfo.lane.toCharArray();
        char[] charArray2 = trafficInfo.flag.toCharArray();
        // Backgrounds must be loaded before merging, since mergeLaneBitmaps reads their sizes from
        // the fields.
        initLaneBitmaps(this.appContext);
        Bitmap[] buildLaneBitmaps = buildLaneBitmaps(charArray, charArray2);
        // Any exception while merging yields no lane picture instead of failing the engine
        // callback.
        try {
            return mergeLaneBitmaps(buildLaneBitmaps);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns one slot per lane, or null for null arrays or unequal lengths; a slot stays null
     * when the code has no image or loading fails.
     */
    public Bitmap[] buildLaneBitmaps(char[] cArr, char[] cArr2) {
        if (cArr == null || cArr2 == null) {
            return null;
        }
        int length = cArr.length;
        if (cArr2.length != length) {
            return null;
        }
        Bitmap[] bitmapArr = new Bitmap[length];
        for (int i = 0; i < length; i++) {
            // Only the exact character '1' in the flag highlights; any other flag character draws
            // the plain image.
            String laneImageName = laneImageName(cArr[i], cArr2[i] == '1');
            if (!laneImageName.equals("")) {
                bitmapArr[i] = NaviUtils.loadBitmap(this.appContext, laneImageName, true);
                if (bitmapArr[i] != null) {
                    // Each loaded icon is passed through BitmapHelper.transform before use.
                    bitmapArr[i] = BitmapHelper.transform(bitmapArr[i]);
                }
            }
        }
        return bitmapArr;
    }

    /**
     * Digits 0 to 9 map to their own image names. Letters match in either case, and several
     * letters reuse another code's image: 'g' and 'r' both give lane_0. 'd' and any character not
     * listed give an empty name.
     */
    private String laneImageName(char c, boolean highlight) {
        if (c == '0') {
            if (highlight) {
                return "lane_0_highlight.png";
            }
            return "lane_0.png";
        } else if (c == '1') {
            if (highlight) {
                return "lane_1_highlight.png";
            }
            return "lane_1.png";
        } else if (c == '2') {
            if (highlight) {
                return "lane_2_highlight.png";
            }
            return "lane_2.png";
        } else if (c == '3') {
            if (highlight) {
                return "lane_3_highlight.png";
            }
            return "lane_3.png";
        } else if (c == '4') {
            if (highlight) {
                return "lane_4_highlight.png";
            }
            return "lane_4.png";
        } else if (c == '5') {
            if (highlight) {
                return "lane_5_highlight.png";
            }
            return "lane_5.png";
        } else if (c == '6') {
            if (highlight) {
                return "lane_6_highlight.png";
            }
            return "lane_6.png";
        } else if (c == '7') {
            if (highlight) {
                return "lane_7_highlight.png";
            }
            return "lane_7.png";
        } else if (c == '8') {
            if (highlight) {
                return "lane_8_highlight.png";
            }
            return "lane_8.png";
        } else if (c == '9') {
            if (highlight) {
                return "lane_9_highlight.png";
            }
            return "lane_9.png";
        } else if (c == 'a' || c == 'A') {
            if (highlight) {
                return "lane_a_highlight.png";
            }
            return "lane_a.png";
        } else if (c == 'b' || c == 'B') {
            if (highlight) {
                return "lane_b_highlight.png";
            }
            return "lane_b.png";
        } else if (c == 'c' || c == 'C') {
            if (highlight) {
                return "lane_c_highlight.png";
            }
            return "lane_c.png";
        } else if (c == 'd' || c == 'D') {
            return "";
        } else if (c == 'e' || c == 'E') {
            if (highlight) {
                return "lane_e_highlight.png";
            }
            return "lane_e.png";
        } else if (c == 'f' || c == 'F') {
            if (highlight) {
                return "lane_f_highlight.png";
            }
            return "lane_f.png";
        } else if (c == 'g' || c == 'G') {
            if (highlight) {
                return "lane_0_highlight.png";
            }
            return "lane_0.png";
        } else if (c == 'h' || c == 'H') {
            if (highlight) {
                return "lane_1_highlight.png";
            }
            return "lane_1.png";
        } else if (c == 'i' || c == 'I') {
            if (highlight) {
                return "lane_5_highlight.png";
            }
            return "lane_5.png";
        } else if (c == 'j' || c == 'J') {
            if (highlight) {
                return "lane_2_highlight.png";
            }
            return "lane_2.png";
        } else if (c == 'k' || c == 'K') {
            if (highlight) {
                return "lane_9_highlight.png";
            }
            return "lane_9.png";
        } else if (c == 'l' || c == 'L') {
            if (highlight) {
                return "lane_6_highlight.png";
            }
            return "lane_6.png";
        } else if (c == 'm' || c == 'M') {
            if (highlight) {
                return "lane_b_highlight.png";
            }
            return "lane_b.png";
        } else if (c == 'n' || c == 'N') {
            if (highlight) {
                return "lane_7_highlight.png";
            }
            return "lane_7.png";
        } else if (c == 'o' || c == 'O') {
            if (highlight) {
                return "lane_3_highlight.png";
            }
            return "lane_3.png";
        } else if (c == 'p' || c == 'P') {
            if (highlight) {
                return "lane_p_highlight.png";
            }
            return "lane_p.png";
        } else if (c == 'q' || c == 'Q') {
            if (highlight) {
                return "lane_a_highlight.png";
            }
            return "lane_a.png";
        } else if (c == 'r' || c == 'R') {
            if (highlight) {
                return "lane_0_highlight.png";
            }
            return "lane_0.png";
        } else if (c == 's' || c == 'S') {
            if (highlight) {
                return "lane_3_highlight.png";
            }
            return "lane_3.png";
        } else if (c == 't' || c == 'T') {
            if (highlight) {
                return "lane_8_highlight.png";
            }
            return "lane_8.png";
        } else if (c == 'u' || c == 'U') {
            if (highlight) {
                return "lane_4_highlight.png";
            }
            return "lane_4.png";
        } else if (c == 'v' || c == 'V') {
            if (highlight) {
                return "lane_a_highlight.png";
            }
            return "lane_a.png";
        } else if (c == 'w' || c == 'W') {
            if (highlight) {
                return "lane_6_highlight.png";
            }
            return "lane_6.png";
        } else if (c == 'x' || c == 'X') {
            if (highlight) {
                return "lane_c_highlight.png";
            }
            return "lane_c.png";
        } else if (c == 'y' || c == 'Y') {
            if (highlight) {
                return "lane_7_highlight.png";
            }
            return "lane_7.png";
        } else if (c == 'z' || c == 'Z') {
            if (highlight) {
                return "lane_1_highlight.png";
            }
            return "lane_1.png";
        } else {
            return "";
        }
    }

    /**
     * Sizes are in density-independent pixels, so at density 2 the edge slots are 70 px wide,
     * middle slots 64 px and all 88 px tall.
     */
    private void initLaneBitmaps(Context context) {
        if (context != null && !this.laneBitmapsReady) {
            this.laneEdgeWidth = dpToPx(context, 35.0f);
            this.laneMiddleWidth = dpToPx(context, 32.0f);
            this.laneHeight = dpToPx(context, 44.0f);
            this.laneLeftBitmap = loadLaneBitmap(context, "lane_bg_left.9.png", this.laneEdgeWidth, this.laneHeight);
            this.laneRightBitmap = loadLaneBitmap(context, "lane_bg_right.9.png", this.laneEdgeWidth, this.laneHeight);
            this.laneMiddleBitmap = loadLaneBitmap(context, "lane_bg_middle.9.png", this.laneMiddleWidth, this.laneHeight);
            this.laneBitmapsReady = true;
        }
    }

    /**
     * Renders the named drawable stretched to exactly the given size; returns null when the name,
     * context or drawable is missing, and merging then skips that background.
     */
    private Bitmap loadLaneBitmap(Context context, String str, int i, int i2) {
        Drawable drawable;
        if (!(str == null || context == null || (drawable = NaviUtils.loadDrawable(context, str)) == null)) {
            Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            drawable.setBounds(0, 0, i, i2);
            drawable.draw(canvas);
            return createBitmap;
        }
        return null;
    }

    /**
     * Rounds to the nearest pixel: 35 dp at density 1.5 is 52.5 plus 0.5, so 53 px.
     */
    private int dpToPx(Context context, float f) {
        return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
    }

    /**
     * Lays the lanes out left to right: the first slot uses the left background, the last the
     * right one and the rest the middle one. With one lane only the left background is drawn.
     */
    private Bitmap mergeLaneBitmaps(Bitmap[] bitmapArr) {
        if (bitmapArr == null || bitmapArr.length < 1) {
            return null;
        }
        int length = bitmapArr.length;
        int i = 0;
        // Total width: three lanes at density 2 give 70 + 64 + 70 = 204 px; one lane gives 70 px.
        for (int i2 = 0; i2 < length; i2++) {
            i = (i2 == 0 || i2 == length + -1) ? i + this.laneEdgeWidth : i + this.laneMiddleWidth;
        }
        Bitmap createBitmap = Bitmap.createBitmap(i, this.laneHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        int i3 = 0;
        int i4 = 0;
        while (i4 < length) {
            if (i4 == 0) {
                if (this.laneLeftBitmap != null) {
                    canvas.drawBitmap(this.laneLeftBitmap, (float) i3, 0.0f, (Paint) null);
                }
            } else if (i4 == length - 1) {
                if (this.laneRightBitmap != null) {
                    canvas.drawBitmap(this.laneRightBitmap, (float) i3, 0.0f, (Paint) null);
                }
            } else if (this.laneMiddleBitmap != null) {
                canvas.drawBitmap(this.laneMiddleBitmap, (float) i3, 0.0f, (Paint) null);
            }
            // Lane icons sit 4 px below the background top. A null icon (from 'd', an unknown code
            // or a failed load) leaves only the background in its slot.
            if (bitmapArr[i4] != null) {
                canvas.drawBitmap(bitmapArr[i4], (float) i3, 4.0f, (Paint) null);
            }
            // The step after each slot matches the width used for it in the sum above, so the last
            // slot ends exactly at the bitmap's right edge.
            i3 = (i4 == 0 || i4 == length + -1) ? i3 + this.laneEdgeWidth : i3 + this.laneMiddleWidth;
            i4++;
        }
        canvas.save(31);
        canvas.restore();
        return createBitmap;
    }

    /**
     * Returns null for a null or empty input instead of an empty list; points that are null or
     * fail to convert are skipped, so the result can be shorter than the input.
     */
    private ArrayList<LatLng> toLatLngList(ArrayList<GeoPoint> arrayList) {
        LatLng latLng;
        if (arrayList == null) {
            return null;
        }
        int size = arrayList.size();
        if (size <= 0) {
            return null;
        }
        ArrayList<LatLng> arrayList2 = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            GeoPoint geoPoint = arrayList.get(i);
            if (!(geoPoint == null || (latLng = NaviUtils.toLatLng(geoPoint)) == null)) {
                arrayList2.add(latLng);
            }
        }
        return arrayList2;
    }

    public void setLogger(NavLogger navLogger) {
        NaviUtils.setLogger(navLogger);
    }

    /**
     * Gives the last traffic list accepted for the current route, or null before any update.
     */
    public ArrayList<PassPoint> getTrafficList() {
        if (this.trafficSegmentListener != null) {
            return this.trafficSegmentListener.trafficList;
        }
        return null;
    }

    /**
     * Receives the route id and an event code: 3 from onNewRoute, 2 from onRouteChanged, and 4
     * from onNaviEnded together with the reroute flag.
     */
    private void reportRouteEvent(String str, int i, boolean z) {
    }
}
