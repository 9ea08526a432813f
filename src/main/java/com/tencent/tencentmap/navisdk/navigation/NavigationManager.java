/*
 * Runs turn-by-turn navigation for one active route: it keeps the first route and the current
 * replacement, starts or stops guidance on the driving adapter or the walking adapter according to
 * GlobalNavConfig.curRoutType, and polls traffic through a TrafficUpdater. Engine callbacks arrive
 * in SdkNaviCallbackAdapter, which packs each into a Message for messageHandler. The handler
 * updates the shared progress fields and passes each event to the internal callback, then the
 * public one. Traffic lists come back through TrafficUpdateListener, are smoothed, and return
 * through the same handler. setRoute and clearRoute reset the progress fields, and onDestroy
 * detaches the listener and drops queued messages.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.didi.map.navigation.BitmapHelper;
import com.didi.map.navigation.AttachedPointListener;
import com.didi.map.navigation.CongestionSegment;
import com.didi.map.navigation.GuideEvent;
import com.didi.map.navigation.MatchedPosition;
import com.didi.map.navigation.NavDataManager;
import com.didi.map.navigation.NavInfo;
import com.didi.map.navigation.NavStateListener;
import com.didi.map.navigation.NavigationView;
import com.didi.map.navigation.NetRequester;
import com.didi.map.navigation.PackageCodecFacade;
import com.didi.map.navigation.PackageContext;
import com.didi.map.navigation.PassPoint;
import com.didi.map.navigation.RouteDataProvider;
import com.didi.map.navigation.StringUtils;
import com.didi.map.navigation.TrafficCallback;
import com.didi.map.navigation.TrafficInfo;
import com.didi.map.navigation.TrafficSmoother;
import com.didi.map.navigation.TrafficUpdater;
import com.didi.map.navigation.TurnInfo;
import com.tencent.map.ama.navigation.searcher.NavRouteCallback;
import com.tencent.map.ama.protocol.common.Point;
import com.tencent.map.ama.protocol.navstatusreport.NavReportReq;
import com.tencent.map.ama.protocol.routesearch.CarRouteRsp;
import com.tencent.map.ama.route.data.Route;
import com.tencent.map.ama.route.search.RouteSearchResult;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.location.LocationResult;
import com.tencent.map.service.NavReportService;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.NetUtil;
import com.tencent.tencentmap.navisdk.adapt.NaviAdapter;
import com.tencent.tencentmap.navisdk.adapt.NaviUtils;
import com.tencent.tencentmap.navisdk.adapt.SdkWalkAdapt;
import com.tencent.tencentmap.navisdk.search.CarRouteParser;
import com.tencent.tencentmap.navisdk.search.NavigationRouteSearch;

import java.util.ArrayList;
import java.util.List;

import rttradio.Segment;

public class NavigationManager {

    // GlobalNavConfig.curRoutType value of walking routes
    private static final int WALK_ROUTE = 2;

    /**
     * Assigned only when setRoute is called with isOffRoute false, so it survives off-route
     * replacements; searchOffRoute passes it to doWayOutSearch together with the adapter's current
     * route.
     */
    protected Route naviRouteOrinal = null;
    /**
     * Latest route passed to setRoute. Its route id is the gate for position and traffic events,
     * since events carrying another id are dropped. Its time and point count feed
     * estimateRemainTime.
     */
    protected Route naviRouteCurrent = null;

    /**
     * Driving engine adapter, created once in init and wired to naviCallbackAdapter and
     * offRouteListener before any route is started.
     */
    private NaviAdapter naviAdapter = null;
    /**
     * Set through the package-private setter; in every handler branch that notifies both
     * callbacks, it is called before naviCallback.
     */
    private NaviCallback internalCallback = null;
    private AttachedPointListener attachedPointListener = null;
    private NaviCallback naviCallback = null;
    /**
     * Third and last listener told about an off-route event, after internalCallback and
     * naviCallback.
     */
    private OffRouteListener tencentNaviListener = null;
    /**
     * Stored by the deprecated setter and read only in the turn-icon branch of messageHandler.
     */
    private ExtraNaviCallbak.PassPoint passPointListener = null;

    private NavigationRouteSearch routeSearch = null;
    private TtsListener ttsListener = null;
    /**
     * When false, textToSpeech swaps replaceToken out of the text before handing it to the TTS
     * listener; when true the text passes through unchanged.
     */
    private boolean keDaXunFeiEnabled = true;

    private final String replaceToken = "[p0]";

    /**
     * Route point index of the car, copied from each position message (remapped by trafficSmoother
     * once smoothed traffic exists). estimateRemainTime uses it as a progress fraction and
     * trafficParams exposes it to the traffic updater.
     */
    private int prePointIndex = 0;
    /**
     * Current segment index from the latest position; getRemainTime subtracts trafficSegmentOffset
     * to find the matching entry in trafficSegments.
     */
    private int segmentIndex = 0;

    /**
     * Uptime at route set or navigation start; estimateRemainTime subtracts it to get elapsed
     * seconds on the whole route.
     */
    private long routeStartTime = 0;
    /**
     * Reset whenever the position handler sees segmentIndex change, so getRemainTime can discount
     * the seconds already spent in the current segment.
     */
    private long segmentStartTime = 0;

    private Context appContext = null;
    /**
     * Attached map point of the last valid attach, or null when the latest position is not
     * attached; trafficParams hands it to the traffic updater.
     */
    private LatLng attachedLatLng = null;

    /**
     * Per-segment traffic times replaced wholesale by each MSG_W1026_TRAFFIC_SMOOTH_INPUT message;
     * null until the first one arrives, and cleared by setRoute and clearRoute.
     */
    private ArrayList<Segment> trafficSegments = null;
    /**
     * Segment index that entry 0 of trafficSegments belongs to; getRemainTime subtracts it from
     * segmentIndex.
     */
    private int trafficSegmentOffset = 0;

    /**
     * Created lazily on the first accepted traffic list and reused for later routes; it remaps
     * point indexes onto the smoothed point list.
     */
    private TrafficSmoother trafficSmoother = null;
    /**
     * Becomes true only when a smoothed result with points arrives for the current route; while
     * true and a smoother exists, every position's point indexes are remapped before they reach
     * listeners.
     */
    private boolean hasTrafficSegments = false;

    private TencentLocationChangedListener locationListener = null;

    /**
     * Codec shared by route package decoding, route search and status reports; init assigns it, so
     * it is non-null after the constructor returns normally.
     */
    private PackageCodecFacade jceRequestManager = null;

    public PackageCodecFacade getJceRequestManager() {
        return jceRequestManager;
    }

    /**
     * Registered with both adapters in init. Traffic polling is stopped first so no update for the
     * abandoned route is smoothed during rerouting; setRoute with isOffRoute true restarts it for
     * driving routes. Listeners are then told in a fixed order: internal, public, manager-level.
     */
    private OffRouteListener offRouteListener = new OffRouteListener() {
        @Override
        public void onOffRoute() {
            NaviUtils.log("onOffRoute");
            stopUpdateTraffic();
            if (internalCallback != null)
                internalCallback.onOffRoute();
            if (naviCallback != null)
                naviCallback.onOffRoute();
            if (tencentNaviListener != null)
                tencentNaviListener.onOffRoute();
        }
    };

    /**
     * Created lazily by startUpdateTraffic, so setUpdateTrafficInterval has no effect before the
     * first start and stopUpdateTraffic does nothing before it.
     */
    private TrafficUpdater trafficUpdater = null;

    /**
     * Runs once from the constructor. Field initializers such as naviCallbackAdapter,
     * offRouteListener and routeStateListener have already run by then, so the objects registered
     * here are non-null. mainHandler and playbackRunnable must exist before playBackNavigation
     * posts to them.
     */
    private void init(Context context) {
        appContext = context.getApplicationContext();
        // Bound to the main looper, so playback steps run on the main thread whichever thread
        // builds the manager.
        mainHandler = new Handler(context.getApplicationContext().getMainLooper());
        // Replays recorded fixes one at a time: it takes the head of playbackPoints, feeds it to
        // onLocationChanged, then reposts itself after the gap to the next timestamp. For fixes
        // stamped 1000 and 1800 the next step runs 800 ms later.
        playbackRunnable = new Runnable() {
            @Override
            public void run() {
                int pointsSize = playbackPoints.size();
                // An empty list ends playback; stopPlayBack clears the list so a step that is
                // already queued stops here.
                if (pointsSize == 0)
                    return;
                NaviUtils.TimedLocation currentTimedLocation = playbackPoints.remove(0);
                onLocationChanged(currentTimedLocation, 0, "");
                // pointsSize was taken before the removal, so 1 means the fix just sent was the
                // last one and nothing is rescheduled.
                if (pointsSize == 1)
                    return;
                NaviUtils.TimedLocation nextTimedLocation = playbackPoints.get(0);
                // A null next entry has no timestamp to diff against, so the step is reposted at
                // once.
                if (nextTimedLocation == null) {
                    mainHandler.post(playbackRunnable);
                } else {
                    long delay = nextTimedLocation.timestamp - currentTimedLocation.timestamp;
                    mainHandler.postDelayed(playbackRunnable, delay);
                }
            }
        };
        // The adapters are built and wired only once; the location listener is attached here only
        // if one was already set, and later ones go through setOnLocationChangedListener.
        if (naviAdapter == null) {
            naviAdapter = new NaviAdapter();
            naviAdapter.init(context);
            naviAdapter.setNaviCallback(naviCallbackAdapter);
            SdkWalkAdapt.getInstance().setNaviCallback(naviCallbackAdapter);
            SdkWalkAdapt.getInstance().setOffRouteListener(offRouteListener);
            naviAdapter.setOffRouteListener(offRouteListener);
            if (locationListener != null) {
                naviAdapter.setOnLocationChangedListener(locationListener);
                SdkWalkAdapt.getInstance().setOnLocationChangedListener(locationListener);
            }

        }
        // Initialised before any lane picture is built, because getLaneBitmaps passes each icon
        // through BitmapHelper.transform.
        BitmapHelper.init(context);

        if (context != null)
            NetUtil.initNet(context.getApplicationContext());

        // NaviUtils fields are static, so these values are shared by every manager in the process
        // and a new manager overwrites them; naviDestinationId starts at 0 until
        // changeNaviDestinationId is called.
        NaviUtils.naviDestinationId = 0;
        NaviUtils.deviceId = NaviUtils.getDeviceId(context);
        NaviUtils.deviceInfo = NaviUtils.getDeviceInfo(context);
        NaviUtils.appInfo = NaviUtils.getAppInfo(context);

        if (routeSearch == null)
            routeSearch = new NavigationRouteSearch();

        // Context for the request codec: the application context, a null user and session, account
        // 0, debug off, empty channel and version name, and a logger that discards its input.
        jceRequestManager = new PackageCodecFacade(new PackageContext() {
            @Override
            public Context getContext() {
                return context.getApplicationContext();
            }

            @Override
            public String getUserId() {
                return null;
            }

            @Override
            public String getSessionId() {
                return null;
            }

            @Override
            public long getAccountId() {
                return 0;
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public String getChannel() {
                return "";
            }

            @Override
            public String getVersionName() {
                return "";
            }

            @Override
            public void log(String t) {

            }
        });

        // Registers the route-state listener that sends status reports; onDestroy removes it.
        NavDataManager.getInstance().addListener(routeStateListener);
    }

    /**
     * Must run on a thread with a Looper: the messageHandler field initializer creates a Handler
     * without an explicit looper, which binds it to the constructing thread and fails on a thread
     * without one.
     */
    public NavigationManager(Context context) {
        init(context);
    }

    /**
     * Installs a route and resets all progress state. A null route is ignored and the previous
     * route stays. With isOffRoute false the route becomes both original and current; with true
     * only the current route is replaced, keeping the original for later way-out searches.
     */
    public void setRoute(NaviRoute route, boolean isOffRoute) {
        NaviUtils.log("setRoute route:" + (route == null) + " isOffRoute:" + isOffRoute);
        if (route == null)
            return;
        if (!isOffRoute)
            naviRouteOrinal = route.getRoute();
        naviRouteCurrent = route.getRoute();
        // Stale segment times and indexes from the previous route would otherwise make
        // getRemainTime and the traffic provider report against the wrong geometry.
        if (trafficSegments != null)
            trafficSegments.clear();
        trafficSegmentOffset = 0;
        prePointIndex = 0;
        attachedLatLng = null;
        segmentIndex = 0;

        // Cleared so point indexes are not remapped with a smoother built for the previous route
        // until new smoothed traffic arrives.
        hasTrafficSegments = false;

        routeStartTime = getUptimeMillis();
        segmentStartTime = getUptimeMillis();
        // Off-route handling stopped traffic polling, so a replacement driving route restarts it
        // here; walking routes never poll traffic.
        if (isOffRoute && GlobalNavConfig.curRoutType != WALK_ROUTE) {
            startUpdateTraffic();
        }
    }

    /**
     * Turns a raw route response into a NaviRoute: the bytes are decoded as a package, parsed into
     * a CarRouteRsp, then converted to routes. Any non-zero parse result or exception yields null,
     * and so does a result holding anything other than exactly one route, for example two
     * alternatives.
     */
    public NaviRoute parseRouteData(byte[] routeData) {
        NaviUtils.log("parseRouteData routeData:" + (routeData == null));

        CarRouteRsp carRouteRsp;
        RouteSearchResult searchResult;

        if (jceRequestManager == null)
            return null;
        try {
            com.tencent.map.ama.protocol.sosomap.Package pkg = jceRequestManager.decodePackage(routeData, "UTF-8");
            carRouteRsp = new CarRouteRsp();
            int result = jceRequestManager.parseResponse(pkg, carRouteRsp, "UTF-8");
            if (result != 0) {
                return null;
            }
            searchResult = CarRouteParser.parseCarRoutesJce(carRouteRsp);
        } catch (Exception e) {
            NaviUtils.log("parseRouteData exception:" + e.getMessage());
            return null;
        }

        if (searchResult.routes.size() != 1) {
            NaviUtils.log("parseRouteData route.size:" + searchResult.routes.size());
            return null;
        }

        // Wraps the single parsed route; the caller still has to pass it to setRoute to make it
        // current.
        return new NaviRoute(searchResult.routes.get(0));
    }

    /**
     * Drops both routes and resets the same progress fields as setRoute; navigation and traffic
     * polling are left running.
     */
    public void clearRoute() {
        NaviUtils.log("clearRoute");
        naviRouteOrinal = null;
        naviRouteCurrent = null;
        if (trafficSegments != null)
            trafficSegments.clear();
        trafficSegmentOffset = 0;
        prePointIndex = 0;
        attachedLatLng = null;
        segmentIndex = 0;
        hasTrafficSegments = false;
    }

    /**
     * Synchronized with searchOffRoute on this manager, so the two searches never run at once.
     * Exceptions from the search propagate to the caller. When at least one route comes back, a
     * status report with code 1 is sent for the first route's id.
     */
    public synchronized AdaptRouteSearchResult searchDriveRoute(Context context, LatLng from,
                                                                LatLng to, float carDirection, boolean disableHighWay,
                                                                boolean avoidCharge, boolean disableRealTimeTraffic, boolean recommendRoute,
                                                                List<LatLng> passPoints, int strategy, float carSpeed, String areaCode)
            throws Exception {
        NaviUtils.log("searchDriveRoute");
        AdaptRouteSearchResult adaptRouteSearchResult = routeSearch.searchNavigationRoute(context,
                from, to, carDirection, disableHighWay, avoidCharge,
                disableRealTimeTraffic, recommendRoute, passPoints, strategy, carSpeed,
                areaCode, jceRequestManager);
        if (adaptRouteSearchResult != null) {
            if (adaptRouteSearchResult.lists != null && adaptRouteSearchResult.lists.size() > 0) {
                reportNavStatus(adaptRouteSearchResult.lists.get(0).getRoute().getRouteId(), 1,
                        false);
            }
        }
        return adaptRouteSearchResult;
    }

    /**
     * Returns null when the adapter or route search is missing; otherwise hands the original
     * route, the adapter's current route and the adapter's route callback to doWayOutSearch, using
     * the shared codec.
     */
    public synchronized AdaptRouteSearchResult searchOffRoute() {
        NaviUtils.log("searchOffRoute");
        if (naviAdapter == null)
            return null;
        if (routeSearch == null)
            return null;
        Route naviRouteOriginal = naviRouteOrinal;
        Route currentNaviRoute = naviAdapter.getCurrentRoute();
        NavRouteCallback naviCallback = naviAdapter.getRouteCallback();
        return routeSearch.doWayOutSearch(naviRouteOriginal, currentNaviRoute, naviCallback,
                jceRequestManager);
    }

    /**
     * Only stops traffic polling here.
     */
    public void stopSimulateNavi() {
        NaviUtils.log("stopSimulateNavi");
        stopUpdateTraffic();
    }

    /**
     * Starts simulated guidance on the current route, doing nothing when no route is set. Walking
     * routes go to SdkWalkAdapt with the simulate flag true; driving routes go to naviAdapter and
     * start traffic polling. Both timers restart so remaining-time estimates count from now.
     */
    public void simulateNavi() {
        NaviUtils.log("simulateNavi");
        if (naviRouteCurrent == null)
            return;
        if (GlobalNavConfig.curRoutType == WALK_ROUTE) {
            SdkWalkAdapt.getInstance().startNavi(naviRouteCurrent, true);
        } else {
            if (naviAdapter != null)
                naviAdapter.startSimulateNavi(naviRouteCurrent);
            startUpdateTraffic();
        }
        routeStartTime = getUptimeMillis();
        segmentStartTime = getUptimeMillis();
    }

    /**
     * Same as simulateNavi with real positioning: walking passes false as the simulate flag,
     * driving starts the adapter and traffic polling, and both timers restart. Without a current
     * route nothing happens.
     */
    public void startNavi() {
        NaviUtils.log("startNavi");
        if (naviRouteCurrent == null)
            return;
        if (GlobalNavConfig.curRoutType == WALK_ROUTE) {
            SdkWalkAdapt.getInstance().startNavi(naviRouteCurrent, false);
        } else {
            if (naviAdapter != null)
                naviAdapter.startNavi(naviRouteCurrent);
            startUpdateTraffic();
        }
        routeStartTime = getUptimeMillis();
        segmentStartTime = getUptimeMillis();
    }

    /**
     * Stops the engine for the current route type; traffic polling is stopped in both cases.
     */
    public void stopNavi() {
        NaviUtils.log("stopNavi");
        if (GlobalNavConfig.curRoutType == WALK_ROUTE) {
            SdkWalkAdapt.getInstance().stopNavi();
        } else {
            if (naviAdapter != null)
                naviAdapter.stopNavi();
        }
        stopUpdateTraffic();
    }

    /**
     * Parses the current route id string as a number. A missing route gives 0, and an id that does
     * not parse (for example "abc", or null) is logged and also gives 0, so 0 cannot tell those
     * cases from a route whose id is "0".
     */
    public long getCurrentRouteId() {
        if (naviRouteCurrent == null) {
            NaviUtils.log("getCurrentRouteId null");
            return 0;
        }
        try {
            return Long.valueOf(naviRouteCurrent.getRouteId());
        } catch (Exception e) {
            NaviUtils.log("getCurrentRouteId exception routeId:" + naviRouteCurrent.getRouteId());
            return 0;
        }
    }

    /**
     * Without a listener the text is dropped. Only when keDaXunFeiEnabled is false is every
     * occurrence of replaceToken replaced by the escaped character, so "a[p0]b" reaches the
     * listener with that character between a and b.
     */
    public void textToSpeech(String text) {
        if (ttsListener == null)
            return;
        if (!keDaXunFeiEnabled)
            text = text.replace(replaceToken, "\uFF0C");
        ttsListener.textToSpeech(text);
    }

    /**
     * Package-private; this callback receives each forwarded event before naviCallback does.
     */
    void setInternalNaviCallback(NaviCallback internalCallback) {
        this.internalCallback = internalCallback;
    }

    /**
     * Receives both attached-point messages and every position change from messageHandler.
     */
    void setAttachedPointListener(AttachedPointListener attachedPointListener) {
        this.attachedPointListener = attachedPointListener;
    }

    public void setNaviCallback(NaviCallback naviCallback) {
        this.naviCallback = naviCallback;
    }

    /**
     * Ignored when routeSearch is null; init always creates it, so the downloader normally reaches
     * the search.
     */
    public void setRouteDownloader(RouteDataDownloader routeDnDownloader) {
        if (routeSearch != null)
            routeSearch.setDownloader(routeDnDownloader);
    }

    /**
     * initTts is called at once on each non-null listener, so setting the same listener twice
     * initialises it twice.
     */
    public void setTtsListener(TtsListener listener) {
        this.ttsListener = listener;
        if (ttsListener != null)
            ttsListener.initTts();
    }

    @Deprecated
    public void setPassPointListener(ExtraNaviCallbak.PassPoint passPointListener) {
        this.passPointListener = passPointListener;
    }

    public String getVersion() {
        return "1.2.21";
    }

    /**
     * Stored in a static NaviUtils field and so shared by every manager in the process.
     */
    public void setDidiDriverPhoneNumber(String didiDriverPhoneNumber) {
        NaviUtils.driverPhoneNumber = didiDriverPhoneNumber;
    }

    /**
     * reportNavStatus reads orderId and scene from this static order; without an order or with an
     * empty orderId no status report is sent.
     */
    public void setDidiOrder(Order order) {
        NaviUtils.order = order;
    }

    public void setDidiTraverId(String didiTraverId) {
        NaviUtils.traverId = didiTraverId;
    }

    /**
     * Uses wall-clock milliseconds, so two calls within the same millisecond yield the same id.
     */
    public void changeNaviDestinationId() {
        NaviUtils.naviDestinationId = System.currentTimeMillis();
    }

    public final long getNaviDestinationId() {
        return NaviUtils.naviDestinationId;
    }

    /**
     * The flag is read when onNaviFinished reports status 4 (1 if arrived, 2 if not) and is reset
     * to false by onNaviStarted.
     */
    public void arriveDestination() {
        NaviUtils.arrivedDestination = true;
        stopUpdateTraffic();
    }

    public void setKeDaXunFei(boolean value) {
        keDaXunFeiEnabled = value;
    }

    /**
     * Has effect only once startUpdateTraffic has created the updater.
     */
    public void setUpdateTrafficInterval(int interval) {
        if (trafficUpdater != null)
            trafficUpdater.setInterval(interval);
    }

    /**
     * Hands the updater trafficParams, a live view of this manager's fields, and trafficCallback,
     * which receives traffic lists and segment times.
     */
    public void startUpdateTraffic() {
        if (trafficUpdater == null)
            trafficUpdater = new TrafficUpdater();
        trafficUpdater.start(trafficParams, trafficCallback);
    }

    public void stopUpdateTraffic() {
        if (trafficUpdater != null)
            trafficUpdater.stop();
    }

    /**
     * Replays the last accepted traffic list through onTrafficStatus, for example to redraw
     * traffic after listeners were reattached; nothing happens before a list has been accepted.
     */
    public void reSendRouteTraffic() {
        trafficCallback.flushPendingTraffic();
    }

    /**
     * Sends status reports for the engine's route lifecycle: code 2 when navigation starts, 3 when
     * the route is recomputed and 4 when navigation finishes.
     */
    private NavStateListener routeStateListener = new NavStateListener() {

        // Starts empty and keeps its last value when onNaviStarted gets a null route, so a later
        // report uses the previous id.
        private String routeId = "";

        @Override
        public void onRouteSet(Route route) {


        }

        @Override
        public void onMatchedPosition(MatchedPosition position) {

        }

        @Override
        public void onNaviStarted(Route route, int mode) {
            if (route != null) {
                routeId = route.getRouteId();
            }
            // Cleared at each start so a finish report for this run does not inherit an earlier
            // arrival.
            NaviUtils.arrivedDestination = false;
            reportNavStatus(routeId, 2, false);
        }

        @Override
        public void onRouteCleared(Route route) {

        }

        @Override
        public void onRouteRecomputed(Route route) {
            if (route != null) {
                routeId = route.getRouteId();
                reportNavStatus(routeId, 3, false);
            }

        }

        @Override
        public void onLocationResult(LocationResult location) {

        }

        @Override
        public void onWayPointArrived(int arrivedWayPointIndex) {

        }

        @Override
        public void onGuideEvent(GuideEvent event, float arriveShortestDistance) {

        }

        @Override
        public void onNaviProgress(long navDistance, int navRemainSec) {

        }

        // The arrival flag decides the arrival field of the code-4 report: arriveDestination sets
        // it, onNaviStarted clears it.
        @Override
        public void onNaviFinished(long startTime, long endTime, boolean mIsVoiceEnabled) {
            reportNavStatus(routeId, 4, NaviUtils.arrivedDestination);
        }
    };

    /**
     * Uptime is not affected by wall-clock changes and does not advance in deep sleep, so elapsed
     * times here exclude sleep.
     */
    private long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Estimates remaining seconds without traffic data as the larger of two guesses: planned time
     * minus elapsed time, and planned time scaled by the share of route points not yet passed.
     * With time 20 (1200 s), 300 s elapsed and point 50 of 200, both give 900. At point 10 of 200
     * the point-based guess gives 1140, which wins.
     */
    private long estimateRemainTime() {
        int timePassed = (int) ((getUptimeMillis() - routeStartTime) / 1000);
        // route.time is multiplied by 60 so it can be compared with elapsed seconds.
        int estimatedTime = ((naviRouteCurrent.time * 60) - timePassed);

        // Clamped at 1 so a point index past the end cannot make the point-based guess negative.
        float segProgress = prePointIndex / (float) naviRouteCurrent.points.size();
        if (segProgress > 1.0f)
            segProgress = 1.0f;
        int tmpTrafficTime = (naviRouteCurrent.time * 60)
                - (int) ((naviRouteCurrent.time * 60) * segProgress);

        estimatedTime = Math.max(estimatedTime, tmpTrafficTime);

        return estimatedTime;
    }

    /**
     * Sums traffic times from the current segment onward: the current segment's time less the
     * seconds spent in it (never below 0), plus every later segment. With times [60, 120, 90],
     * offset 2, segmentIndex 3 and 30 s in the segment, startIndex is 1 and the result is
     * (120-30)+90 = 180. Falls back to estimateRemainTime without a route list or when the car is
     * before the list's first segment.
     */
    public long getRemainTime() {
        if (naviRouteCurrent == null)
            return 0;

        if (trafficSegments == null)
            return estimateRemainTime();

        int len = trafficSegments.size();

        if (len == 0)
            return estimateRemainTime();

        // Converts the engine's segment index into a list position; a negative value means the
        // list starts after the car's segment.
        int startIndex = segmentIndex - trafficSegmentOffset;

        if (startIndex < 0)
            return estimateRemainTime();

        long trafficTime = 0;
        // When startIndex is at or past the list end, no segment is added and the result is 0.
        if (startIndex < len) {
            int timePassed = (int) ((getUptimeMillis() - segmentStartTime) / 1000);
            trafficTime = trafficSegments.get(startIndex).trafficTime - timePassed;
            if (trafficTime < 0)
                trafficTime = 0;
        }
        // The current segment is already counted, so the sum continues with the next one.
        startIndex++;
        if (startIndex < 0)
            startIndex = 0;
        for (int i = startIndex; i < len; i++) {
            trafficTime += trafficSegments.get(i).trafficTime;
        }
        return trafficTime;
    }

    /**
     * Registers the listener only with the adapter for the current route type; the other adapter
     * keeps what it had, and init never wires it later for the existing adapter.
     */
    public void setOnLocationChangedListener(TencentLocationChangedListener tencentLocationAdapt) {
        this.locationListener = tencentLocationAdapt;
        if (GlobalNavConfig.curRoutType == WALK_ROUTE) {
            SdkWalkAdapt.getInstance().setOnLocationChangedListener(locationListener);
        } else {
            if (naviAdapter != null)
                naviAdapter.setOnLocationChangedListener(locationListener);
        }
    }

    public void setCrossingEnlargePictureEnable(boolean b) {
        if (naviAdapter != null)
            naviAdapter.setCrossingEnlargePictureEnable(b);
    }

    public void setElectriEyesPictureEnable(boolean enabled) {
        if (naviAdapter != null) {
            naviAdapter.setElectriEyesPictureEnable(enabled);
        }
    }

    /**
     * Forwards a status update to the engine for the current route type.
     */
    public void onStatusUpdate(String paramString1, int paramInt, String paramString2) {
        if (GlobalNavConfig.curRoutType == WALK_ROUTE) {
            SdkWalkAdapt.getInstance().onStatusUpdate(paramString1, paramInt, paramString2);
        } else {
            if (naviAdapter != null)
                naviAdapter.onStatusUpdate(paramString1, paramInt, paramString2);
        }
    }

    /**
     * Most recent fix passed to onLocationChanged; reportNavStatus sends it as the report's point.
     */
    private TencentLocation lastLocation = null;

    /**
     * Feeds a fix to the engine for the current route type; playback steps also enter here.
     */
    public void onLocationChanged(TencentLocation location, int paramInt,
                                  String paramString) {

        if (GlobalNavConfig.curRoutType == WALK_ROUTE) {
            SdkWalkAdapt.getInstance().onLocationChanged(location, paramInt, paramString);
        } else {
            if (naviAdapter != null)
                naviAdapter.onLocationChanged(location, paramInt, paramString);
        }
        lastLocation = location;
    }

    public void setDebug(boolean isDebug) {
        NaviUtils.debug = isDebug;
    }


    /**
     * Builds the lane strip for a lane event: each character of lane is one lane and the matching
     * character of flag highlights it when '1'. Lane "14" with flag "01" gives lane_1.png then
     * lane_4_highlight.png. Missing, empty or unequal-length strings give null, and so does a
     * failure while merging.
     */
    private Bitmap createLaneBitmap(TrafficInfo laneInfo) {
        if (laneInfo == null)
            return null;

        String laneStr = laneInfo.lane;
        String laneFlagStr = laneInfo.flag;

        if (laneStr == null || laneStr.length() == 0)
            return null;

        if (laneFlagStr == null || laneFlagStr.length() == 0)
            return null;

        int length = laneStr.length();

        if (laneFlagStr.length() != length)
            return null;

        char[] laneChars = laneStr.toCharArray();
        char[] highLightLaneChars = laneFlagStr.toCharArray();

        // Backgrounds are loaded and sized on first use only.
        loadLaneBitmaps(appContext);
        Bitmap[] laneBitmaps = getLaneBitmaps(laneChars, highLightLaneChars);
        Bitmap laneBitmap = null;
        try {
            // Any exception while merging leaves laneBitmap null, so the lane message is still
            // posted, with no picture.
            laneBitmap = mergeLaneBitmaps(laneBitmaps);
        } catch (Exception e) {
        }
        return laneBitmap;
    }

    /**
     * Returns one slot per lane, in order; a slot stays null when its character maps to no image
     * or the asset fails to load, and null or unequal-length inputs give null.
     */
    public Bitmap[] getLaneBitmaps(char[] laneChars, char[] laneFlagChars) {

        if (laneChars == null || laneFlagChars == null)
            return null;

        int length = laneChars.length;

        if (laneFlagChars.length != length)
            return null;

        Bitmap[] laneBitmaps = new Bitmap[length];

        for (int i = 0; i < length; i++) {
            String laneName = getLaneImageName(laneChars[i], laneFlagChars[i] == '1' ? true : false);
            // An empty name means the lane has no icon; its background is still drawn by
            // mergeLaneBitmaps.
            if (laneName.equals(""))
                continue;
            laneBitmaps[i] = NaviUtils.loadAssetBitmap(appContext, laneName, true);
            if (laneBitmaps[i] != null)
                laneBitmaps[i] = BitmapHelper.transform(laneBitmaps[i]);
        }
        return laneBitmaps;
    }

    /**
     * Maps a lane character to an asset name, ignoring case for letters. Digits and some letters
     * have their own images; many other letters reuse one of those, so 'g' gives lane_0.png and
     * 'G' highlighted gives lane_0_highlight.png. 'd' and any unlisted character give an empty
     * name, which callers skip.
     */
    private String getLaneImageName(char laneChar, boolean highLight) {
        if (laneChar == '0')
            return highLight ? "lane_0_highlight.png" : "lane_0.png";
        else if (laneChar == '1')
            return highLight ? "lane_1_highlight.png" : "lane_1.png";
        else if (laneChar == '2')
            return highLight ? "lane_2_highlight.png" : "lane_2.png";
        else if (laneChar == '3')
            return highLight ? "lane_3_highlight.png" : "lane_3.png";
        else if (laneChar == '4')
            return highLight ? "lane_4_highlight.png" : "lane_4.png";
        else if (laneChar == '5')
            return highLight ? "lane_5_highlight.png" : "lane_5.png";
        else if (laneChar == '6')
            return highLight ? "lane_6_highlight.png" : "lane_6.png";
        else if (laneChar == '7')
            return highLight ? "lane_7_highlight.png" : "lane_7.png";
        else if (laneChar == '8')
            return highLight ? "lane_8_highlight.png" : "lane_8.png";
        else if (laneChar == '9')
            return highLight ? "lane_9_highlight.png" : "lane_9.png";
        else if (laneChar == 'a' || laneChar == 'A')
            return highLight ? "lane_a_highlight.png" : "lane_a.png";
        else if (laneChar == 'b' || laneChar == 'B')
            return highLight ? "lane_b_highlight.png" : "lane_b.png";
        else if (laneChar == 'c' || laneChar == 'C')
            return highLight ? "lane_c_highlight.png" : "lane_c.png";
        else if (laneChar == 'd' || laneChar == 'D')
            return "";
        else if (laneChar == 'e' || laneChar == 'E')
            return highLight ? "lane_e_highlight.png" : "lane_e.png";
        else if (laneChar == 'f' || laneChar == 'F')
            return highLight ? "lane_f_highlight.png" : "lane_f.png";
        else if (laneChar == 'g' || laneChar == 'G')
            return highLight ? "lane_0_highlight.png" : "lane_0.png";
        else if (laneChar == 'h' || laneChar == 'H')
            return highLight ? "lane_1_highlight.png" : "lane_1.png";
        else if (laneChar == 'i' || laneChar == 'I')
            return highLight ? "lane_5_highlight.png" : "lane_5.png";
        else if (laneChar == 'j' || laneChar == 'J')
            return highLight ? "lane_2_highlight.png" : "lane_2.png";
        else if (laneChar == 'k' || laneChar == 'K')
            return highLight ? "lane_9_highlight.png" : "lane_9.png";
        else if (laneChar == 'l' || laneChar == 'L')
            return highLight ? "lane_6_highlight.png" : "lane_6.png";
        else if (laneChar == 'm' || laneChar == 'M')
            return highLight ? "lane_b_highlight.png" : "lane_b.png";
        else if (laneChar == 'n' || laneChar == 'N')
            return highLight ? "lane_7_highlight.png" : "lane_7.png";
        else if (laneChar == 'o' || laneChar == 'O')
            return highLight ? "lane_3_highlight.png" : "lane_3.png";
        else if (laneChar == 'p' || laneChar == 'P')
            return highLight ? "lane_p_highlight.png" : "lane_p.png";
        else if (laneChar == 'q' || laneChar == 'Q')
            return highLight ? "lane_a_highlight.png" : "lane_a.png";
        else if (laneChar == 'r' || laneChar == 'R')
            return highLight ? "lane_0_highlight.png" : "lane_0.png";
        else if (laneChar == 's' || laneChar == 'S')
            return highLight ? "lane_3_highlight.png" : "lane_3.png";
        else if (laneChar == 't' || laneChar == 'T')
            return highLight ? "lane_8_highlight.png" : "lane_8.png";
        else if (laneChar == 'u' || laneChar == 'U')
            return highLight ? "lane_4_highlight.png" : "lane_4.png";
        else if (laneChar == 'v' || laneChar == 'V')
            return highLight ? "lane_a_highlight.png" : "lane_a.png";
        else if (laneChar == 'w' || laneChar == 'W')
            return highLight ? "lane_6_highlight.png" : "lane_6.png";
        else if (laneChar == 'x' || laneChar == 'X')
            return highLight ? "lane_c_highlight.png" : "lane_c.png";
        else if (laneChar == 'y' || laneChar == 'Y')
            return highLight ? "lane_7_highlight.png" : "lane_7.png";
        else if (laneChar == 'z' || laneChar == 'Z')
            return highLight ? "lane_1_highlight.png" : "lane_1.png";
        return "";
    }

    /**
     * Set once the three backgrounds are sized and built; sizes come from the display density at
     * that moment and are not recomputed afterwards.
     */
    private boolean laneBitmapsReady = false;
    private Bitmap laneBgLeft;
    private Bitmap laneBgMiddle;
    private Bitmap laneBgRight;
    /**
     * Pixel widths of the end and inner lane backgrounds, filled by loadLaneBitmaps; they stay 0
     * until it has run with a non-null context.
     */
    private int sideLaneWidth = 0;
    private int middleLaneWidth = 0;
    private int laneHeight = 0;

    /**
     * Sizes the backgrounds at 35 dp for the two end lanes, 32 dp for inner lanes and 44 dp high,
     * then rasterises each nine-patch asset at those sizes. With a null context nothing loads and
     * the flag stays false, so the next call tries again.
     */
    private void loadLaneBitmaps(Context context) {
        if (context != null && !laneBitmapsReady) {
            sideLaneWidth = dpToPx(context, 35);
            middleLaneWidth = dpToPx(context, 32);
            laneHeight = dpToPx(context, 44);
            laneBgLeft = createDrawableBitmap(context, "lane_bg_left.9.png", sideLaneWidth,
                    laneHeight);
            laneBgRight = createDrawableBitmap(context, "lane_bg_right.9.png", sideLaneWidth,
                    laneHeight);
            laneBgMiddle = createDrawableBitmap(context, "lane_bg_middle.9.png", middleLaneWidth,
                    laneHeight);
            laneBitmapsReady = true;
        }
    }

    /**
     * Draws the named asset drawable into a new ARGB bitmap of exactly the given size, which lets
     * a nine-patch stretch to fit; a missing drawable yields null and mergeLaneBitmaps then skips
     * that background.
     */
    private Bitmap createDrawableBitmap(Context context, String drawableName, int width, int height) {
        if (drawableName == null || context == null)
            return null;
        Drawable drawable = NaviUtils.loadAssetDrawable(context, drawableName);
        if (drawable == null)
            return null;
        Bitmap bitmap = null;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 2.0, 35 dp is 70.5 rounded down to
     * 70; at 1.5, 35 dp is 52.5 + 0.5, which truncates to 53.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Lays the lanes left to right on one bitmap: the first and last lanes use the side width and
     * background, inner lanes the middle width. Three lanes at density 2.0 give 70 + 64 + 70 = 204
     * by 88 pixels. One lane gets only the left background and two lanes get left then right. Zero
     * widths make createBitmap throw, which createLaneBitmap catches.
     */
    private Bitmap mergeLaneBitmaps(Bitmap[] laneBitmaps) {

        if (laneBitmaps == null || laneBitmaps.length < 1)
            return null;

        int length = laneBitmaps.length;
        int canvasWidth = 0;

        for (int i = 0; i < length; i++) {
            if (i == 0 || i == length - 1)
                canvasWidth += sideLaneWidth;
            else
                canvasWidth += middleLaneWidth;
        }

        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, laneHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int curLeft = 0;
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                if (laneBgLeft != null)
                    canvas.drawBitmap(laneBgLeft, curLeft, 0, null);
            } else if (i == length - 1) {
                if (laneBgRight != null)
                    canvas.drawBitmap(laneBgRight, curLeft, 0, null);
            } else {
                if (laneBgMiddle != null)
                    canvas.drawBitmap(laneBgMiddle, curLeft, 0, null);
            }
            // Lane icons sit 4 px below the top edge of their background; null icons leave the
            // background empty.
            if (laneBitmaps[i] != null)
                canvas.drawBitmap(laneBitmaps[i], curLeft, 4, null);
            if (i == 0 || i == length - 1)
                curLeft += sideLaneWidth;
            else
                curLeft += middleLaneWidth;
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bitmap;
    }

    /**
     * Initialised before the constructor body runs, so init can register it with both adapters.
     */
    private SdkNaviCallbackAdapter naviCallbackAdapter = new SdkNaviCallbackAdapter();

    /**
     * Engine callback receiver: each handled callback converts its data on the calling thread,
     * wraps it in a Message and sends it to messageHandler, so listeners and shared state are
     * touched only on the handler's thread. It also remembers the last position for replay once
     * smoothed traffic arrives.
     */
    private class SdkNaviCallbackAdapter implements com.didi.map.navigation.ViewCallback {

        /**
         * Route id of the last accepted position; flushAttachedPoint checks it against the current
         * route before replaying anything.
         */
        private String routeId;
        private MatchedPosition lastPosition;
        private NavInfo lastEvent;
        /**
         * Last position that was a valid attach; flushAttachedPoint can still send it when the
         * latest position is detached.
         */
        private MatchedPosition pendingAttach;

        @Override
        public void onHideWarningSign(String s) {

        }

        /**
         * The flag travels in arg1 as 1 or 0 and is turned back into a boolean by the handler.
         */
        @Override
        public void onRecomputeFinished(boolean b) {
            Message msg = messageHandler.obtainMessage();
            msg.arg1 = b ? 1 : 0;
            msg.what = MSG_W1003_FINISH_RECOMPUTE_ROUTE;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onUpdateTurnIcon(String routeId, int totalDistance) {
            Message msg = messageHandler.obtainMessage();
            msg.arg1 = totalDistance;
            msg.what = MSG_W1004_UPDATE_TURN_ICON;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onUpdateRoadSigns(String routeId, String roadSigns) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = roadSigns;
            msg.what = MSG_W1005_UPDATE_NEXT_ROAD_TEXT_NAME;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onUpdateRouteLeftDistance(String routeId, int currentLeftDistance) {
            Message msg = messageHandler.obtainMessage();
            msg.arg1 = currentLeftDistance;
            msg.what = MSG_W1007_UPDATE_ROUTE_LEFT_DISTANCE;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onUpdateSegmentLeftDistance(String routeId, int segmentLeftDistance) {
            Message msg = messageHandler.obtainMessage();
            msg.arg1 = segmentLeftDistance;
            msg.what = MSG_W1006_UPDATE_SEGMENT_LEFT_DISTANCE;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onShowCameraEnlargement(String routeId, Drawable picture) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = picture;
            msg.what = MSG_W1018_SHOW_CAMERA_ENLARGEMENT;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onHideCameraEnlargement(String routeId) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1019_HIDE_CAMERA_ENLARGEMENT;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onShowCrossingEnlargement(String routeId, Drawable picture) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = picture;
            msg.what = MSG_W1010_SHOW_CROSSING_ENLARGEMENT;
            messageHandler.sendMessage(msg);
        }

        /**
         * The lane bitmap is built here, before posting, on the engine's thread; its picture may
         * be null when the lane strings are unusable.
         */
        @Override
        public void onShowLanePicture(String routeId, TrafficInfo trafficInfo) {
            LaneInfo laneInfo = new LaneInfo();
            laneInfo.flag = trafficInfo.flag;
            laneInfo.lane = trafficInfo.lane;
            laneInfo.mapPoint = NaviUtils.toLatLng(trafficInfo.point);
            laneInfo.startIndex = trafficInfo.startIndex;
            laneInfo.laneBitmap = createLaneBitmap(trafficInfo);
            Message msg = messageHandler.obtainMessage();
            msg.obj = laneInfo;
            msg.what = MSG_W1012_SHOW_LANE_PICTURE;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onHideLanePicture(String routeId) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1013_HIDE_LANE_PICTURE;
            messageHandler.sendMessage(msg);
        }

        /**
         * Keeps only non-null entries that have a point and converts each to an ElectronicEye; the
         * list is posted even when empty, so listeners can get an empty list.
         */
        @Override
        public void onShowCamera(String routeId, ArrayList<CongestionSegment> congestionSegments) {
            ArrayList<ElectronicEye> eyes = new ArrayList<ElectronicEye>();
            int len = congestionSegments.size();
            for (int i = 0; i < len; i++) {
                CongestionSegment segmentItem = congestionSegments.get(i);
                if (segmentItem != null) {
                    ElectronicEye eyeItem = new ElectronicEye();
                    eyeItem.eyeType = segmentItem.eyeType;
                    eyeItem.speed = segmentItem.speed;
                    if (segmentItem.point != null) {
                        eyeItem.mapPoint = NaviUtils.toLatLng(segmentItem.point);
                        eyes.add(eyeItem);
                    }
                }
            }
            Message msg = messageHandler.obtainMessage();
            msg.obj = eyes;
            msg.what = MSG_W1014_SHOW_CAMERA;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onHideCamera(String routeId) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1015_HIDE_CAMERA;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onShowGuideEvent(String s, GuideEvent guideEvent) {

        }

        @Override
        public void onPassWayPoint(String routeId, int index, GeoPoint point) {
        }

        /**
         * Accepts positions only for the current route: for any other id, including empty,
         * pendingAttach is cleared and the event is dropped. Accepted data is stored for replay,
         * then copied into a CarPosition whose point indexes are remapped onto the smoothed point
         * list once smoothed traffic exists.
         */
        @Override
        public void onPositionChanged(String s, MatchedPosition matchedPosition, NavInfo navInfo, boolean b) {
            if (StringUtils.isEmpty(s) || NavigationManager.this.naviRouteCurrent == null || !s.equals(NavigationManager.this.naviRouteCurrent.getRouteId())) {
                pendingAttach = null;
                return;
            }
            routeId = s;
            lastPosition = matchedPosition;
            lastEvent = navInfo;
            // Only valid attaches replace pendingAttach, so it keeps the last good one while later
            // positions are detached.
            if (matchedPosition != null && matchedPosition.isValidAttach)
                pendingAttach = matchedPosition;
            CarPosition carPosition = new CarPosition();
            if (matchedPosition != null) {
                AttachedPoint ap = new AttachedPoint();
                ap.attached = NaviUtils.toLatLng(matchedPosition.attached);
                ap.direction = matchedPosition.direction;
                ap.isValidAttach = matchedPosition.isValidAttach;
                ap.location = NaviUtils.toLatLng(matchedPosition.location);
                ap.prePointIndex = matchedPosition.prePointIndex;
                ap.segmentIndex = matchedPosition.segmentIndex;
                ap.velocity = matchedPosition.velocity;
                // Keeps the engine's own index before remapping, so listeners have both the raw
                // and the smoothed index.
                ap.orignalPrePointIndex = ap.prePointIndex;
                if (hasTrafficSegments && trafficSmoother != null) {
                    ap.prePointIndex = trafficSmoother.mapPointIndex(ap.prePointIndex);
                }
                carPosition.attachedPoint = ap;
            }
            if (navInfo != null) {
                EventPoint ep = new EventPoint();
                ep.actionLength = navInfo.actionLength;
                ep.intersection = navInfo.intersection;
                ep.pointIndex = navInfo.pointIndex;
                ep.segmentIndex = navInfo.segmentIndex;
                ep.type = navInfo.type;
                // Event point indexes are remapped with the same smoother so they stay consistent
                // with the car's remapped index.
                if (hasTrafficSegments && trafficSmoother != null) {
                    ep.pointIndex = trafficSmoother.mapPointIndex(ep.pointIndex);
                }
                carPosition.eventPoint = ep;
            }
            carPosition.isUpdated = b;

            // The route is checked again before posting because naviRouteCurrent can be replaced
            // while this callback runs.
            if (StringUtils.isEmpty(routeId) ||
                    NavigationManager.this.naviRouteCurrent == null ||
                    !routeId.equals(NavigationManager.this.naviRouteCurrent.getRouteId()))
                return;

            Message msg = messageHandler.obtainMessage();
            msg.obj = carPosition;
            msg.what = MSG_W1001_POSITION_CHANGED;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onHideCrossingEnlargement(String routeId) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1011_HIDE_CROSSING_ENLARGEMENT;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onPassPoint(PassPoint passPoint, int paramInt) {

        }

        @Override
        public void onRouteAdded(Route paramRoute) {

        }

        @Override
        public void onRouteRemoved(Route paramRoute) {

        }

        /**
         * Converts the turn point from E6 integers to degrees, e.g. 39904200 becomes 39.9042. With
         * a null turn info an empty ServicePoint is still posted.
         */
        @Override
        public void onShowServiceInfo(String paramString, TurnInfo paramTurnInfo) {
            ServicePoint servicePoint = new ServicePoint();
            if (paramTurnInfo != null) {
                servicePoint.type = paramTurnInfo.type;
                servicePoint.latitude = paramTurnInfo.point.getLatitudeE6() / 1E6;
                servicePoint.longitude = paramTurnInfo.point.getLongitudeE6() / 1E6;
            }
            Message msg = messageHandler.obtainMessage();
            msg.obj = servicePoint;
            msg.what = MSG_W1029_SHOW_POI;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onHideServiceInfo(String s) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1030_HIDE_POI;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onUpdateLimitSpeed(String paramString, int paramInt) {

        }

        /**
         * Only the second string is forwarded, as the road name; the first is ignored.
         */
        @Override
        public void onUpdateDrivingRoadName(String s, String s2) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1033_PLATE_INFORMATION;
            msg.obj = s2;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onNaviStopped() {

        }

        @Override
        public void onWayPointArrived(int paramInt) {

        }

        @Override
        public void onGpsSignalChanged(int paramInt) {

        }

        @Override
        public void onSatelliteCountChanged(int paramInt) {

        }

        @Override
        public void onExitTunnel(String paramString) {

        }

        @Override
        public void onRecomputeStarted() {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1002_BEGIN_RECOMPUTE_ROUTE;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onUpdateLeftTime(String paramString, int paramInt) {

        }

        @Override
        public void onHideTollStation(String s) {

        }

        /**
         * Queues the broadcast data for the handler, which passes only its content on, and returns
         * 1 to the engine.
         */
        @Override
        public int onVoiceBroadcast(com.tencent.map.ama.navigation.data.VoiceBroadcastData naviVoice) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = naviVoice;
            msg.what = MSG_W1024_VOICE_BOARDCAST;
            messageHandler.sendMessage(msg);
            return 1;
        }

        @Override
        public void onTurnStart(String mRouteId) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1008_TURN_START;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onMatchedPosition(String s, MatchedPosition matchedPosition, boolean b) {
        }

        @Override
        public void onTurnCompleted(String s) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1009_TURN_COMPLETED;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onHideGuideEvent(String s, GuideEvent guideEvent) {

        }

        @Override
        public void onGpsStatusChanged(boolean b) {
            Message msg = messageHandler.obtainMessage();
            msg.arg1 = b ? 1 : 0;
            msg.what = MSG_W1022_GPS_STATUS;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onGpsSwitched(boolean b) {
            Message msg = messageHandler.obtainMessage();
            msg.arg1 = b ? 1 : 0;
            msg.what = MSG_W1021_GPS_SWITCH_VALUE;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onEnterTunnel(String paramString) {

        }

        @Override
        public void onArriveDestination(String paramString) {
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_W1020_ARRIVE_DESTINATION;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onShowTollStation(String s) {

        }

        @Override
        public void onShowWarningSign(String s) {

        }

        @Override
        public void onUpdateCurrentSpeed(String paramString, int paramInt) {

        }

        /**
         * False before any position has been seen; true only when the last stored position is not
         * a valid attach. onTrafficStatus uses it to skip traffic while the car is detached.
         */
        public boolean isNotAttached() {
            return (lastPosition == null) ? false : (!lastPosition.isValidAttach);
        }

        /**
         * Called after smoothed traffic arrives so listeners get positions whose indexes use the
         * new point mapping. It replays the last position with isUpdated false; if that position
         * was not attached, it also sends the stored last valid attach as an attached-point
         * message.
         */
        public void flushAttachedPoint() {
            if (StringUtils.isEmpty(routeId) ||
                    NavigationManager.this.naviRouteCurrent == null ||
                    !routeId.equals(NavigationManager.this.naviRouteCurrent.getRouteId()))
                return;
            // Replays only when both a position and an event have been stored.
            if (lastPosition != null && lastEvent != null)
                onPositionChanged(routeId, lastPosition, lastEvent, false);

            if (lastPosition != null && lastPosition.isValidAttach)
                return;// it's attached

            // With no valid attach ever seen for this route there is nothing more to send.
            if (pendingAttach == null)
                return;

            AttachedPoint ap = new AttachedPoint();
            ap.attached = NaviUtils.toLatLng(pendingAttach.attached);
            ap.direction = pendingAttach.direction;
            ap.isValidAttach = pendingAttach.isValidAttach;
            ap.location = NaviUtils.toLatLng(pendingAttach.location);
            ap.prePointIndex = pendingAttach.prePointIndex;
            ap.segmentIndex = pendingAttach.segmentIndex;
            ap.velocity = pendingAttach.velocity;
            ap.orignalPrePointIndex = ap.prePointIndex;
            // Remapped the same way as live positions so listeners see one index scheme.
            if (hasTrafficSegments && trafficSmoother != null) {
                ap.prePointIndex = trafficSmoother.mapPointIndex(ap.prePointIndex);
            }

            // Checked again because the route may have changed while the point was built.
            if (StringUtils.isEmpty(routeId) ||
                    NavigationManager.this.naviRouteCurrent == null ||
                    !routeId.equals(NavigationManager.this.naviRouteCurrent.getRouteId()))
                return;

            Message msg = messageHandler.obtainMessage();
            msg.obj = ap;
            msg.what = MSG_A4001_ATTACHED_POSITION_CHANGED;
            messageHandler.sendMessage(msg);
        }
    }


    /**
     * reportNavStatus
     * @param routeId routeId
     * @param status status of reported route
     * @param isArrivedDestination if arrived destination
     */
    private void reportNavStatus(final String routeId, int status, boolean isArrivedDestination) {
        // Sends one status report off the caller's thread: codes 1 (route searched), 2 (started),
        // 3 (recomputed) and 4 (finished) come from the callers above. Without a non-empty order
        // id nothing is sent, and any exception or error is swallowed so reporting never disturbs
        // navigation.
        try {
            String orderId = NaviUtils.order == null ? "" : NaviUtils.order.orderId;
            if (StringUtils.isEmpty(orderId))
                return;
            // The arrival field stays 0 except in finish reports, where it is 1 if the destination
            // was reached and 2 otherwise.
            int scene = NaviUtils.order == null ? 0 : NaviUtils.order.scene, isArrivedDest = 0;
            if (status == 4)
                isArrivedDest = isArrivedDestination ? 1 : 2;
            final int a = status, b = isArrivedDest, c = scene;

            Point point = null;
            if (lastLocation != null) {
                // Degrees are scaled to E6 integers, e.g. latitude 39.9 becomes 39900000; the
                // Point takes longitude first, and with no fix yet it stays null.
                long longitudeE6 = (long) (lastLocation.getLongitude() * 1e6);
                long latitudeE6 = (long) (lastLocation.getLatitude() * 1e6);
                point = new Point((int) longitudeE6, (int) latitudeE6);
            }

            // The timestamp is wall-clock seconds.
            final NavReportReq req = new NavReportReq(a, orderId, routeId, b, c,
                    System.currentTimeMillis() / 1000, point);
            Runnable reportRunnable = new Runnable() {
                @Override
                public void run() {
                    NavReportService.report(req, jceRequestManager);
                }
            };
            // A new thread per report keeps the network call off the caller's thread.
            new Thread(reportRunnable).start();
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * Message codes used only between the callback adapter, the traffic listener and
     * messageHandler; each value must be distinct for the handler's switch to route it.
     */
    private static final int MSG_W1001_POSITION_CHANGED = 0x3E9;// 车标变更 ***
    private static final int MSG_W1002_BEGIN_RECOMPUTE_ROUTE = 0x3EA;// 开始重算
    private static final int MSG_W1003_FINISH_RECOMPUTE_ROUTE = 0x3EB;// 重算完毕 ***
    private static final int MSG_W1004_UPDATE_TURN_ICON = 0x3EC;// 更新转弯图标
    private static final int MSG_W1005_UPDATE_NEXT_ROAD_TEXT_NAME = 0x3ED;// 更新下一条道路名 ***
    private static final int MSG_W1006_UPDATE_SEGMENT_LEFT_DISTANCE = 0x3EE;// 更新下个路段的距离 ***
    private static final int MSG_W1007_UPDATE_ROUTE_LEFT_DISTANCE = 0x3EF;// 更新还剩余多少公里 ***
    private static final int MSG_W1008_TURN_START = 0x3F0;// 开始走入下一个转弯时
    private static final int MSG_W1009_TURN_COMPLETED = 0x3F1;// 走完一个转弯时
    private static final int MSG_W1010_SHOW_CROSSING_ENLARGEMENT = 0x3F2;// 显示路口放大图
    private static final int MSG_W1011_HIDE_CROSSING_ENLARGEMENT = 0x3F3;// 隐藏路口放大图
    private static final int MSG_W1012_SHOW_LANE_PICTURE = 0x3F4;// 显示车道信息图
    private static final int MSG_W1013_HIDE_LANE_PICTURE = 0x3F5;// 隐藏车道信息图
    private static final int MSG_W1014_SHOW_CAMERA = 0x3F6;// 显示电子眼
    private static final int MSG_W1015_HIDE_CAMERA = 0x3F7;// 隐藏电子眼
    private static final int MSG_W1018_SHOW_CAMERA_ENLARGEMENT = 0x3FA;// 显示测速摄像头放大图
    private static final int MSG_W1019_HIDE_CAMERA_ENLARGEMENT = 0x3FB;// 隐藏测速摄像头放大图
    private static final int MSG_W1020_ARRIVE_DESTINATION = 0x3FC;// 到达终点
    private static final int MSG_W1021_GPS_SWITCH_VALUE = 0x3FD;// gps开关消息
    private static final int MSG_W1022_GPS_STATUS = 0x3FE;// gps状态消息
    private static final int MSG_A4001_ATTACHED_POSITION_CHANGED = 0xFA1;// 车标投影变更 ***

    private static final int MSG_W1024_VOICE_BOARDCAST = 0x400;// sdk导航播报
    private static final int MSG_W1025_TRAFFIC_SMOOTHED = 0x401;// 多段路况更新成功
    private static final int MSG_W1026_TRAFFIC_SMOOTH_INPUT = 0x402;// 多段路况更新信息
    private static final int MSG_W1029_SHOW_POI = 0x405;// 显示图标
    private static final int MSG_W1030_HIDE_POI = 0x406;// 隱藏图标

    private static final int MSG_W1033_PLATE_INFORMATION = 0x409; // 当前行驶道路名

    /**
     * Created without an explicit looper, so it runs on the thread that built the manager. Every
     * callback ends here, and the progress fields (prePointIndex, segmentIndex, attachedLatLng,
     * trafficSegments) are written only in this handler. Codes with no case are ignored.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message paramAnonymousMessage) {
            super.handleMessage(paramAnonymousMessage);
            if (paramAnonymousMessage == null)
                return;
            switch (paramAnonymousMessage.what) {

                // Attached-point replays go only to the attached point listener, not to the
                // navigation callbacks.
                case MSG_A4001_ATTACHED_POSITION_CHANGED:
                    if (attachedPointListener != null) {
                        AttachedPoint ap = (AttachedPoint) paramAnonymousMessage.obj;
                        attachedPointListener.onAttachedPointChanged(ap);
                    }
                    break;

                // The position is delivered to listeners even when it carries no attached point,
                // in which case the progress fields keep their old values.
                case MSG_W1001_POSITION_CHANGED:
                    CarPosition carPosition = (CarPosition) paramAnonymousMessage.obj;
                    if (carPosition.attachedPoint != null) {
                        prePointIndex = carPosition.attachedPoint.prePointIndex;
                        if (carPosition.attachedPoint.isValidAttach && carPosition.attachedPoint.attached != null)
                            attachedLatLng = carPosition.attachedPoint.attached;
                        else
                            attachedLatLng = null;
                        // The segment timer restarts only on a change, e.g. 3 to 4 restarts it
                        // while 4 to 4 keeps it, so getRemainTime measures time spent in the
                        // current segment.
                        if (segmentIndex != carPosition.attachedPoint.segmentIndex)
                            segmentStartTime = getUptimeMillis();
                        segmentIndex = carPosition.attachedPoint.segmentIndex;
                    }
                    if (attachedPointListener != null) {
                        attachedPointListener.onCarPositionChanged(carPosition.attachedPoint, carPosition.eventPoint, carPosition.isUpdated);
                    }
                    if (naviCallback != null)
                        naviCallback.onUpdateMapView("", carPosition.attachedPoint, carPosition.eventPoint);
                    break;
                case MSG_W1002_BEGIN_RECOMPUTE_ROUTE:
                    if (internalCallback != null)
                        internalCallback.onRecomputeRouteStarted();
                    if (naviCallback != null)
                        naviCallback.onRecomputeRouteStarted();
                    break;
                case MSG_W1003_FINISH_RECOMPUTE_ROUTE:
                    boolean bool = paramAnonymousMessage.arg1 == 1;
                    if (internalCallback != null)
                        internalCallback.onRecomputeRouteFinished(bool);
                    if (naviCallback != null)
                        naviCallback.onRecomputeRouteFinished(bool);
                    break;
                case MSG_W1004_UPDATE_TURN_ICON:
                    if (internalCallback != null)
                        internalCallback.onUpdateTurnIcon("", paramAnonymousMessage.arg1);
                    if (naviCallback != null)
                        naviCallback.onUpdateTurnIcon("", paramAnonymousMessage.arg1);
                    if (passPointListener != null && paramAnonymousMessage.arg1 == 63) {
                        // pass-point turn icons need no extra handling
                    }
                    break;

                case MSG_W1005_UPDATE_NEXT_ROAD_TEXT_NAME:
                    if (internalCallback != null)
                        internalCallback.onUpdateRoadSigns("", (String) paramAnonymousMessage.obj);
                    if (naviCallback != null)
                        naviCallback.onUpdateRoadSigns("", (String) paramAnonymousMessage.obj);
                    break;

                case MSG_W1006_UPDATE_SEGMENT_LEFT_DISTANCE:
                    if (internalCallback != null)
                        internalCallback.onUpdateSegmentLeftDistance("", paramAnonymousMessage.arg1);
                    if (naviCallback != null)
                        naviCallback.onUpdateSegmentLeftDistance("", paramAnonymousMessage.arg1);
                    break;
                case MSG_W1007_UPDATE_ROUTE_LEFT_DISTANCE:
                    if (internalCallback != null)
                        internalCallback.onUpdateRouteLeftDistance("", paramAnonymousMessage.arg1);
                    if (naviCallback != null)
                        naviCallback.onUpdateRouteLeftDistance("", paramAnonymousMessage.arg1);
                    break;
                case MSG_W1008_TURN_START:
                    if (internalCallback != null)
                        internalCallback.onTurnStart();
                    if (naviCallback != null)
                        naviCallback.onTurnStart();
                    break;
                case MSG_W1009_TURN_COMPLETED:
                    if (internalCallback != null)
                        internalCallback.onTurnCompleted();
                    if (naviCallback != null)
                        naviCallback.onTurnCompleted();
                    break;
                case MSG_W1010_SHOW_CROSSING_ENLARGEMENT:
                    Drawable crossingPicture = (Drawable) paramAnonymousMessage.obj;
                    if (internalCallback != null)
                        internalCallback.onShowCrossingEnlargement("", crossingPicture);
                    if (naviCallback != null)
                        naviCallback.onShowCrossingEnlargement("", crossingPicture);
                    break;
                case MSG_W1011_HIDE_CROSSING_ENLARGEMENT:
                    if (internalCallback != null)
                        internalCallback.onHideCrossingEnlargement();
                    if (naviCallback != null)
                        naviCallback.onHideCrossingEnlargement();
                    break;
                case MSG_W1012_SHOW_LANE_PICTURE:
                    LaneInfo laneInfo = (LaneInfo) paramAnonymousMessage.obj;
                    if (internalCallback != null)
                        internalCallback.onShowLanePicture("", laneInfo);
                    if (naviCallback != null)
                        naviCallback.onShowLanePicture("", laneInfo);
                    break;
                case MSG_W1013_HIDE_LANE_PICTURE:

                    if (internalCallback != null)
                        internalCallback.onHideLanePicture();
                    if (naviCallback != null)
                        naviCallback.onHideLanePicture();
                    break;
                case MSG_W1014_SHOW_CAMERA:
                    ArrayList<ElectronicEye> eyes = null;
                    if (paramAnonymousMessage.obj != null)
                        eyes = (ArrayList<ElectronicEye>) paramAnonymousMessage.obj;

                    if (internalCallback != null)
                        internalCallback.onShowCamera("", eyes);
                    if (naviCallback != null)
                        naviCallback.onShowCamera("", eyes);
                    break;
                case MSG_W1015_HIDE_CAMERA:
                    if (internalCallback != null)
                        internalCallback.onHideCamera();
                    if (naviCallback != null)
                        naviCallback.onHideCamera();
                    break;
                case MSG_W1018_SHOW_CAMERA_ENLARGEMENT:
                    Drawable cameraPicture = (Drawable) paramAnonymousMessage.obj;
                    if (internalCallback != null)
                        internalCallback.onShowCameraEnlargement("", cameraPicture);
                    if (naviCallback != null)
                        naviCallback.onShowCameraEnlargement("", cameraPicture);
                    break;
                // Smoothed traffic for a route other than the current one is dropped.
                case MSG_W1025_TRAFFIC_SMOOTHED:
                    TrafficSmoother.SmoothResult result = (TrafficSmoother.SmoothResult) paramAnonymousMessage.obj;
                    if (result != null && naviRouteCurrent != null && naviRouteCurrent.getRouteId() != null && naviRouteCurrent.getRouteId().equals(result.routeId)) {
                        // Only a result with points enables index remapping and replays the last
                        // position under the new mapping; the traffic is forwarded either way,
                        // with a null point list when points are missing or empty.
                        if (result.points != null) {
                            hasTrafficSegments = true;
                            naviCallbackAdapter.flushAttachedPoint();
                        }
                        ArrayList<LatLng> latLngList = toLatLngList(result.points);
                        if (internalCallback != null)
                            internalCallback.onUpdateTraffc(result.traffic, latLngList);
                        if (naviCallback != null)
                            naviCallback.onUpdateTraffc(result.traffic, latLngList);
                    }
                    break;
                // Replaces the segment list and its offset together so getRemainTime pairs them
                // consistently.
                case MSG_W1026_TRAFFIC_SMOOTH_INPUT:
                    ArrayList<Segment> inputSegments = (ArrayList<Segment>) paramAnonymousMessage.obj;
                    trafficSegments = inputSegments;
                    trafficSegmentOffset = paramAnonymousMessage.arg1;
                    break;
                case MSG_W1019_HIDE_CAMERA_ENLARGEMENT:
                    if (internalCallback != null)
                        internalCallback.onHideCameraEnlargement();
                    if (naviCallback != null)
                        naviCallback.onHideCameraEnlargement();
                    break;
                case MSG_W1020_ARRIVE_DESTINATION:
                    if (internalCallback != null)
                        internalCallback.onArriveDestination();
                    if (naviCallback != null)
                        naviCallback.onArriveDestination();
                    // Traffic polling stops after both callbacks are told of the arrival.
                    stopUpdateTraffic();
                    break;
                case MSG_W1021_GPS_SWITCH_VALUE:
                    boolean gpsValue = paramAnonymousMessage.arg1 == 1;
                    if (internalCallback != null)
                        internalCallback.onGpsSwitched(gpsValue);
                    if (naviCallback != null)
                        naviCallback.onGpsSwitched(gpsValue);
                    break;
                case MSG_W1022_GPS_STATUS:
                    boolean gpsStatus = paramAnonymousMessage.arg1 == 1;
                    if (internalCallback != null)
                        internalCallback.onGpsStatusChanged(gpsStatus);
                    if (naviCallback != null)
                        naviCallback.onGpsStatusChanged(gpsStatus);
                    break;

                case MSG_W1033_PLATE_INFORMATION:
                    String localPathInfo = (String) paramAnonymousMessage.obj;
                    if (internalCallback != null)
                        internalCallback.onUpdateDrivingRoadName(localPathInfo);
                    if (naviCallback != null)
                        naviCallback.onUpdateDrivingRoadName(localPathInfo);
                    break;
                // Listeners receive only the broadcast's content text.
                case MSG_W1024_VOICE_BOARDCAST:
                    com.tencent.map.ama.navigation.data.VoiceBroadcastData naviVoice = (com.tencent.map.ama.navigation.data.VoiceBroadcastData) paramAnonymousMessage.obj;
                    if (internalCallback != null)
                        internalCallback.onVoiceBroadcast(naviVoice.content);
                    if (naviCallback != null)
                        naviCallback.onVoiceBroadcast(naviVoice.content);
                    break;
                case MSG_W1029_SHOW_POI:
                    ServicePoint servicePoint = (ServicePoint) paramAnonymousMessage.obj;
                    if (internalCallback != null)
                        internalCallback.onShowServiceInfo(servicePoint);
                    if (naviCallback != null)
                        naviCallback.onShowServiceInfo(servicePoint);
                    break;
                case MSG_W1030_HIDE_POI:
                    if (internalCallback != null)
                        internalCallback.onHideServiceInfo();
                    if (naviCallback != null)
                        naviCallback.onHideServiceInfo();
                    break;
            }

        }
    };

    /**
     * Converts engine points to map coordinates, skipping null points and failed conversions; null
     * or empty input gives null rather than an empty list.
     */
    private ArrayList<LatLng> toLatLngList(ArrayList<GeoPoint> latLngPoints) {
        ArrayList<LatLng> latLngList = null;
        if (latLngPoints != null) {
            int len = latLngPoints.size();
            if (len > 0) {
                latLngList = new ArrayList<LatLng>();
                for (int i = 0; i < len; i++) {
                    GeoPoint p = latLngPoints.get(i);
                    if (p != null) {
                        LatLng latLngItem = NaviUtils.toLatLng(p);
                        if (latLngItem != null)
                            latLngList.add(latLngItem);
                    }
                }
            }
        }
        return latLngList;
    }

    public void writeLogFile(String log) {
        NaviUtils.writeLog(NaviUtils.logFileName, log);
    }

    /**
     * Tells the adapter's route callback that a reroute search failed; false means the adapter had
     * no callback to notify.
     */
    public boolean notifyResearchRouteFail() {
        NavRouteCallback callback = naviAdapter.getRouteCallback();
        if (callback == null)
            return false;
        callback.onSearchFailure();
        return true;
    }

    public void setTencentNaviManagerListener(OffRouteListener listener) {
        tencentNaviListener = listener;
    }

    /**
     * Logs the route's points as "lat,lng," pairs in blocks of 100 points, so 250 points give
     * blocks of 100, 100 and 50. Null points are skipped and do not count toward a block.
     */
    public void writeRoutePoints(NaviRoute route) {
        if (route == null)
            return;
        List<LatLng> points = route.getRoutePoints();
        if (points == null)
            return;
        int len = points.size();
        String pointsLogBlockString = "", split = ",";
        int count = 0;
        for (int i = 0; i < len; i++) {
            LatLng point = points.get(i);
            if (point == null)
                continue;
            // A block is written once it holds 100 points and the next point is reached; the
            // remainder is written after the loop.
            if (count == 100) {
                count = 0;
                NaviUtils.writeLog("navicoords", pointsLogBlockString);
                pointsLogBlockString = "";
            }
            pointsLogBlockString = pointsLogBlockString + point.latitude + split + point.longitude + split;
            count++;
        }
        if (!pointsLogBlockString.equals(""))
            NaviUtils.writeLog("navicoords", pointsLogBlockString);
    }

    private List<NaviUtils.TimedLocation> playbackPoints = null;
    private Handler mainHandler = null;
    private Runnable playbackRunnable = null;

    /**
     * Replays recorded locations through the navigation engine. Returns false without starting
     * anything when no fixes load; otherwise starts navigation on the current route and posts the
     * first step to the main looper. startNavi does nothing without a route, but the steps are
     * still posted.
     */
    public boolean playBackNavigation() {
        if (playbackPoints != null)
            playbackPoints.clear();
        // Any previous list was cleared first so a step still queued from earlier playback ends
        // early.
        playbackPoints = NaviUtils.loadPlaybackLocations((String) null);
        if (playbackPoints == null || playbackPoints.size() == 0)
            return false;
        this.startNavi();
        mainHandler.post(playbackRunnable);
        return true;
    }

    /**
     * Clearing first makes a step that is already running return at its size check; removing
     * callbacks drops the step still waiting. Navigation is then stopped.
     */
    public void stopPlayBack() {
        if (playbackPoints != null)
            playbackPoints.clear();
        mainHandler.removeCallbacks(playbackRunnable);
        this.stopNavi();
    }

    public void setBusUserPoints(List<LatLng> userPoints) {
        if (routeSearch != null)
            routeSearch.setBusUserPoints(userPoints);
    }

    public void setNavLogger(NavLogger logger) {
        NaviUtils.setLogger(logger);
    }

    /**
     * Network access for the traffic updater, reached through trafficParams. Both methods return
     * null instead of throwing when the request itself fails.
     */
    private NetRequester netRequester = new NetRequester() {

        @Override
        public byte[] doGet(String url) throws Exception {
            byte[] result = null;
            NetUtil.NetResponse2 netResponse2 = null;

            try {
                netResponse2 = NetUtil.doGet2(url);
            } catch (Exception e) {
                return result;
            }
            result = netResponse2.bytResponse;
            return result;
        }

        @Override
        public byte[] doPost(String url, byte[] postData) throws Exception {
            byte[] result = null;
            NetUtil.NetResponse2 netResponse2 = null;

            if (url == null || url.equals(""))
                return result;

            // Every POST URL gets "/" plus the suffix from NaviUtils appended; an empty or null
            // URL returns null before any request.
            String freqString = NaviUtils.getUrlSuffix();

            url = url + "/" + freqString;

            try {
                netResponse2 = NetUtil.doPost2(url, "Android_NaviSDK", postData);
            } catch (Exception e) {
                return result;
            }
            result = netResponse2.bytResponse;
            return result;
        }

    };

    /**
     * Also holds the last accepted traffic list, which getTrafficStatusList and reSendRouteTraffic
     * read.
     */
    private TrafficUpdateListener trafficCallback = new TrafficUpdateListener();

    /**
     * Returns the stored list itself, not a copy; null until a traffic list has been accepted.
     */
    public ArrayList<PassPoint> getTrafficStatusList() {
        if (trafficCallback != null)
            return trafficCallback.trafficStatusList;
        else
            return null;
    }

    /**
     * Receives traffic results from the updater: status lists are checked against the current
     * route, stored, passed to the driving adapter and smoothed, and the smoothed result and
     * segment times go to messageHandler.
     */
    private class TrafficUpdateListener implements TrafficCallback {

        private String routeId;

        private ArrayList<PassPoint> trafficStatusList = null;

        /**
         * Replays the stored list only when both a route id and a non-empty list exist.
         */
        public void flushPendingTraffic() {
            if (!StringUtils.isEmpty(routeId) &&
                    trafficStatusList != null && !trafficStatusList.isEmpty()) {
                onTrafficStatus(routeId, trafficStatusList);
            }
        }

        /**
         * Drops lists for other routes and lists that arrive while the car is detached; a dropped
         * list is not stored, so flushPendingTraffic cannot replay it. Accepted lists are stored,
         * passed to the driving adapter, then smoothed against the current route; a result without
         * traffic is not posted.
         */
        @Override
        public void onTrafficStatus(String s, ArrayList<PassPoint> trafficStatusList) {
            if (naviRouteCurrent == null ||
                    !naviRouteCurrent.getRouteId().equals(s))
                return;
            if (naviCallbackAdapter.isNotAttached())
                return;
            routeId = s;
            this.trafficStatusList = trafficStatusList;
            if (trafficSmoother == null)
                trafficSmoother = new TrafficSmoother();
            naviAdapter.onTrafficUpdated(s, trafficStatusList);
            TrafficSmoother.SmoothResult result = trafficSmoother.smooth(naviRouteCurrent, trafficStatusList);
            if (result != null && result.traffic != null) {
                // The route may have been replaced while smoothing ran, so the id is checked again
                // before posting.
                if (naviRouteCurrent == null || naviRouteCurrent.getRouteId() == null ||
                        !naviRouteCurrent.getRouteId().equals(s))
                    return;
                Message msg = messageHandler.obtainMessage();
                msg.obj = result;
                msg.what = MSG_W1025_TRAFFIC_SMOOTHED;
                messageHandler.sendMessage(msg);
            }
        }

        /**
         * Posts the segment times with their starting index: lastSectionIndex 4 gives offset 5, so
         * list entry 0 pairs with segmentIndex 5 in getRemainTime. The route id is not checked
         * here.
         */
        @Override
        public void onTrafficSegments(String routeId, int lastSectionIndex,
                                      ArrayList<Segment> trafficSegments) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = trafficSegments;
            msg.arg1 = lastSectionIndex + 1;
            msg.what = MSG_W1026_TRAFFIC_SMOOTH_INPUT;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Live view of this manager for the traffic updater: each getter reads the current field value
     * at the moment it is called.
     */
    private RouteDataProvider trafficParams = new RouteDataProvider() {

        @Override
        public Route getRoute() {
            return naviRouteCurrent;
        }

        @Override
        public int getPrePointIndex() {
            return prePointIndex;
        }

        @Override
        public int getSegmentIndex() {
            // Reports the segment before the current one, never below 0: 3 becomes 2, 0 stays 0.
            int idx = segmentIndex;
            if (idx > 0)
                idx--;
            return idx;
        }

        @Override
        public String getDeviceId() {
            return NaviUtils.deviceId;
        }

        @Override
        public GeoPoint getAttachedPoint() {
            return NaviUtils.toGeoPoint(attachedLatLng);
        }

        @Override
        public long getTimestamp() {
            // The timestamp is always reported as 0.
            return 0;
        }

        @Override
        public NetRequester getNetRequester() {
            return netRequester;
        }

    };

    /**
     * Detaches the route-state listener and removes queued messages of each code defined above, so
     * no listener runs after teardown. Navigation, traffic polling and playback are not stopped
     * here.
     */
    public void onDestroy() {
        NavDataManager.getInstance().removeListener(routeStateListener);
        messageHandler.removeMessages(MSG_W1001_POSITION_CHANGED);
        messageHandler.removeMessages(MSG_W1002_BEGIN_RECOMPUTE_ROUTE);
        messageHandler.removeMessages(MSG_W1003_FINISH_RECOMPUTE_ROUTE);
        messageHandler.removeMessages(MSG_W1004_UPDATE_TURN_ICON);
        messageHandler.removeMessages(MSG_W1005_UPDATE_NEXT_ROAD_TEXT_NAME);
        messageHandler.removeMessages(MSG_W1006_UPDATE_SEGMENT_LEFT_DISTANCE);
        messageHandler.removeMessages(MSG_W1007_UPDATE_ROUTE_LEFT_DISTANCE);
        messageHandler.removeMessages(MSG_W1008_TURN_START);
        messageHandler.removeMessages(MSG_W1009_TURN_COMPLETED);
        messageHandler.removeMessages(MSG_W1010_SHOW_CROSSING_ENLARGEMENT);
        messageHandler.removeMessages(MSG_W1011_HIDE_CROSSING_ENLARGEMENT);
        messageHandler.removeMessages(MSG_W1012_SHOW_LANE_PICTURE);
        messageHandler.removeMessages(MSG_W1013_HIDE_LANE_PICTURE);
        messageHandler.removeMessages(MSG_W1014_SHOW_CAMERA);
        messageHandler.removeMessages(MSG_W1015_HIDE_CAMERA);
        messageHandler.removeMessages(MSG_W1018_SHOW_CAMERA_ENLARGEMENT);
        messageHandler.removeMessages(MSG_W1019_HIDE_CAMERA_ENLARGEMENT);
        messageHandler.removeMessages(MSG_W1020_ARRIVE_DESTINATION);
        messageHandler.removeMessages(MSG_W1021_GPS_SWITCH_VALUE);
        messageHandler.removeMessages(MSG_W1022_GPS_STATUS);
        messageHandler.removeMessages(MSG_W1024_VOICE_BOARDCAST);
        messageHandler.removeMessages(MSG_W1025_TRAFFIC_SMOOTHED);
        messageHandler.removeMessages(MSG_W1026_TRAFFIC_SMOOTH_INPUT);
        messageHandler.removeMessages(MSG_W1029_SHOW_POI);
        messageHandler.removeMessages(MSG_W1030_HIDE_POI);
        messageHandler.removeMessages(MSG_W1033_PLATE_INFORMATION);
        messageHandler.removeMessages(MSG_A4001_ATTACHED_POSITION_CHANGED);
    }
}
