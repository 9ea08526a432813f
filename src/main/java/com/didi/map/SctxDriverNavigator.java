/*
 * Drives in-app driver route display for one order by wrapping a NaviSession bound to a MapView.
 * The caller supplies driver info, start and destination, and listeners, then calls startNavi,
 * which configures the session and asks it to calculate a route. The session fetches route bytes
 * through routeDownloader, which builds a RouteInfo request and posts it; routeSearchHandler then
 * starts real or simulated guidance. pause4Navigation and resumeAfterNavigation hand the route and
 * downloader to a TencentNavigationManager and take them back. isStarted and isSctxed track these
 * phases, and location updates reach the session only while isSctxed is true.
 */
package com.didi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.didi.map.navigation.BackgroundTask;
import com.didi.map.navigation.RequestEncoder;
import com.didi.map.navigation.RouteInfo;
import com.didi.map.navigation.geo.LocationPoint;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.NetUtil;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.Global;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;

import java.util.ArrayList;
import java.util.List;

public class SctxDriverNavigator {
    private MapView mapView = null;
    private NaviSession navCore = null;
    private Context context = null;
    private Order order = null;
    /**
     * When true, a finished route search starts simulated guidance instead of real guidance.
     */
    public boolean autoResume = false;
    /**
     * Chooses request type 0 for ordinary route posts until one succeeds, and type 2 after that;
     * startNavi resets it to true.
     */
    public boolean isFirstRoute = true;
    private boolean useDefaultRes = true;
    /**
     * The four margins are cached so that startNavi can reapply them; marginsSet records whether
     * the caller ever supplied any.
     */
    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;
    private boolean marginsSet = false;
    /**
     * True while this navigator, not an external manager, drives guidance. It is false between
     * pause4Navigation and resumeAfterNavigation and after stop, and it gates location forwarding,
     * status forwarding and getRemainDistance.
     */
    private boolean isSctxed = false;
    /**
     * Set by startNavi and cleared only by stop; pausing and resuming leave it true.
     */
    private boolean isStarted = false;
    /**
     * destination and startLocation come from setStartAndDestination and are read by every route
     * post; doRoutePost dereferences destination outside its try block.
     */
    private LatLng destination;
    private String driverPhoneNumber;
    private String driverTicket;
    private GpsLocation startLocation;
    private boolean markerVisible = true;
    private NaviSession.RouteResultListener searchListener = null;
    private NaviSession.NaviUiListener naviListener = null;
    /**
     * Installed on the session by setNaviListener. Each callback checks naviListener at call time,
     * so the caller can swap or clear its listener without re-registering.
     */
    private NaviSession.NaviUiListener forwardingListener = new NaviSession.NaviUiListener() {
        @Override
        public void onStopNavi() {
            if(naviListener != null) {
                naviListener.onStopNavi();
            }
        }

        @Override
        public void onStartNavi() {
            if(naviListener != null) {
                naviListener.onStartNavi();
            }
        }

        @Override
        public void onArriveDestination() {
            if(naviListener != null) {
                naviListener.onArriveDestination();
            }

        }

        @Override
        public void onOffRoute() {
            if(naviListener != null) {
                naviListener.onOffRoute();
            }

        }

        @Override
        public void onRouteUpdated() {
            if(naviListener != null) {
                naviListener.onRouteUpdated();
            }

            // Besides notifying the caller, each route update starts a background route post of
            // type 3.
            SctxDriverNavigator.this.refreshRouteAsync();
        }

        @Override
        public void onNetworkStateChanged(boolean isConnected) {
            if(naviListener != null) {
                naviListener.onNetworkStateChanged(isConnected);
            }

        }

        @Override
        public void onBackgroundNaviChanged(boolean isBackGroundNavi) {
            if(naviListener != null) {
                naviListener.onBackgroundNaviChanged(isBackGroundNavi);
            }

        }

        @Override
        public void onSpeakerStateChanged(boolean isSpeakerOn) {
            if(naviListener != null) {
                naviListener.onSpeakerStateChanged(isSpeakerOn);
            }

        }

        @Override
        public void onUpdateRoadName(String roadName) {
            if(naviListener != null) {
                naviListener.onUpdateRoadName(roadName);
            }

        }

        @Override
        public void onUpdateTurnIcon(int resId) {
            if(naviListener != null) {
                naviListener.onUpdateTurnIcon(resId);
            }

        }

        @Override
        public void onGpsWeak() {
            if(naviListener != null) {
                naviListener.onGpsWeak();
            }

        }

        @Override
        public void onGpsRecovered() {
            if(naviListener != null) {
                naviListener.onGpsRecovered();
            }

        }

        @Override
        public void onRouteSearchFailed(int ret) {
            if(naviListener != null) {
                naviListener.onRouteSearchFailed(ret);
            }

        }

        @Override
        public void onUpdateDescription(String desc) {
            if(naviListener != null) {
                naviListener.onUpdateDescription(desc);
            }

        }

        @Override
        public void onRouteDownloadFailed(int ret) {
            if(naviListener != null) {
                naviListener.onRouteDownloadFailed(ret);
            }

        }

        @Override
        public void onHideCrossingPicture() {
            if(naviListener != null) {
                naviListener.onHideCrossingPicture();
            }

        }

        @Override
        public void onHideLanePicture() {
            if(naviListener != null) {
                naviListener.onHideLanePicture();
            }

        }

        @Override
        public void onHideCameraPicture() {
            if(naviListener != null) {
                naviListener.onHideCameraPicture();
            }

        }

        @Override
        public void onHideCamera() {
            if(naviListener != null) {
                naviListener.onHideCamera();
            }

        }

        @Override
        public void onHideServicePoint() {
            if(naviListener != null) {
                naviListener.onHideServicePoint();
            }

        }

        @Override
        public void onRecalculateRouteStarted() {
            if(naviListener != null) {
                naviListener.onRecalculateRouteStarted();
            }

        }

        @Override
        public void onHideExitPoint() {
            if(naviListener != null) {
                naviListener.onHideExitPoint();
            }

        }

        @Override
        public void onShowCrossingPicture(String degree, Drawable drawable) {
            if(naviListener != null) {
                naviListener.onShowCrossingPicture(degree, drawable);
            }

        }

        @Override
        public void onShowDirectionPicture(String degree, Drawable drawable) {
            if(naviListener != null) {
                naviListener.onShowDirectionPicture(degree, drawable);
            }

        }

        @Override
        public void onShowLanePicture(String strValue, LaneInfo laneInfo) {
            if(naviListener != null) {
                naviListener.onShowLanePicture(strValue, laneInfo);
            }

        }

        @Override
        public void onShowExitPoint(LatLng exitPoint) {
            if(naviListener != null) {
                naviListener.onShowExitPoint(exitPoint);
            }

        }

        @Override
        public void onShowCamera(String cameraMode, ArrayList<ElectronicEye> cameraInfo) {
            if(naviListener != null) {
                naviListener.onShowCamera(cameraMode, cameraInfo);
            }

        }

        @Override
        public void onShowCameraPicture(String cameraURL, AttachedPoint bestPoint, EventPoint eventPoint) {
            if(naviListener != null) {
                naviListener.onShowCameraPicture(cameraURL, bestPoint, eventPoint);
            }

        }

        @Override
        public void onUpdateTrafficLightDistance(int trafficLightDistance) {
            if(naviListener != null) {
                naviListener.onUpdateTrafficLightDistance(trafficLightDistance);
            }

        }

        @Override
        public void onRouteTouched(ArrayList<Integer> touchedRouteIndexs, ArrayList<LatLng> touchedPoints) {
            if(naviListener != null) {
                naviListener.onRouteTouched(touchedRouteIndexs, touchedPoints);
            }

        }

        @Override
        public void onUpdateServicePoint(ServicePoint curServicePoint) {
            if(naviListener != null) {
                naviListener.onUpdateServicePoint(curServicePoint);
            }

        }

        @Override
        public void onUpdateTollInfo(String tollInfo) {
            if(naviListener != null) {
                naviListener.onUpdateTollInfo(tollInfo);
            }

        }
    };
    /**
     * Installed on the session in the constructor, so it receives every search result.
     */
    private NaviSession.RouteResultListener routeSearchHandler = new NaviSession.RouteResultListener() {
        @Override
        public void onStartToSearch() {
            if (SctxDriverNavigator.this.searchListener != null) {
                SctxDriverNavigator.this.searchListener.onStartToSearch();
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NaviRoute> routes, String arg) {
            SctxDriverNavigator.this.navCore.logInfo("driver search onFinishToSearch start");

            // A null route list is only logged: the caller's search listener is not told and no
            // guidance starts.
            if (routes == null) {
                SctxDriverNavigator.this.navCore
                        .logInfo("driver onFinishToSearch error");
            } else {
                // The caller is notified before guidance starts, so its listener sees the routes
                // first.
                if (SctxDriverNavigator.this.searchListener != null) {
                    SctxDriverNavigator.this.searchListener.onFinishToSearch(routes, arg);
                }
                if (SctxDriverNavigator.this.autoResume)
                    SctxDriverNavigator.this.navCore.simulateNavi();
                else {
                    SctxDriverNavigator.this.navCore.startNavi();
                }
            }
        }
    };

    /**
     * Used by the session, by refreshRouteAsync, and by a paused-into TencentNavigationManager to
     * fetch route bytes. It returns null on a non-zero server result or any exception thrown by
     * the post or parse, and the route data from the response otherwise.
     */
    private RouteDataDownloader routeDownloader = new RouteDataDownloader() {
        @Override
        public byte[] doRoutePost(int type, byte[] routeData, com.tencent.map.service.b_2 arg) throws Exception {
            RouteInfo.RouteRequest request = null;
            RouteInfo.RouteResponse response = null;

            RouteInfo.RouteRequest.Builder rrb = null;
            // use the point attached by the navigation engine when one is given
            if (arg != null && (arg instanceof com.tencent.tencentmap.navisdk.adapt.i)
                    && ((com.tencent.tencentmap.navisdk.adapt.i) arg).o != null
                    && ((com.tencent.tencentmap.navisdk.adapt.i) arg).o.point != null)
            {
                // The engine's attached point, bearing, speed and accuracy replace the stored
                // start location; accuracy is scaled by 100, so 3 is sent as 300.
                LatLng pt = com.tencent.tencentmap.navisdk.adapt.c.a(((com.tencent.tencentmap.navisdk.adapt.i) arg).o.point);
                float bearing = ((com.tencent.tencentmap.navisdk.adapt.i) arg).d;
                float speed = ((com.tencent.tencentmap.navisdk.adapt.i) arg).e();
                int accuracy = ((com.tencent.tencentmap.navisdk.adapt.i) arg).d();
                // Order fields fall back to empty or zero when no order exists yet; bizType is
                // held as a string in Order and parsed back to an int here.
                rrb = RouteInfo.RouteRequest.newBuilder()
                        .setOrderId(order == null ? "" : order.orderId)
                        .setDriverPhone(driverPhoneNumber)
                        .setScene(order == null ? 0 : order.scene)
                        .setBizType(Integer.valueOf(order == null ? "" : order.bizType).intValue())

                        .setStartPoint(LocationPoint.newBuilder().setLat((float) pt.latitude).setLng((float) pt.longitude))
                        .setSpeed((int)speed)
                        .setDirection((int)bearing)
                        .setAccuracy((int) (accuracy * 100.0));
            }
            else
            {
                // Without an attached point, the request is built from the location stored by
                // setStartAndDestination. For example, accuracy 12.5 becomes 1250 and velocity 8.9
                // becomes 8.
                rrb = RouteInfo.RouteRequest.newBuilder()
                        .setOrderId(order == null ? "" : order.orderId)
                        .setDriverPhone(driverPhoneNumber)
                        .setScene(order == null ? 0 : order.scene)
                        .setBizType(Integer.valueOf(order == null ? "" : order.bizType).intValue())

                        .setStartPoint(LocationPoint.newBuilder().setLat((float) startLocation.latitude).setLng((float) startLocation.longitude))
                        .setSpeed((int) startLocation.velocity)
                        .setDirection((int) startLocation.direction)
                        .setAccuracy((int) (startLocation.accuracy * 100.0));
            }
            // Request type mapping: a type of 3 sends 4, and a type of 2 sends 1. Any other type
            // sends 0 while isFirstRoute holds and 2 afterwards. A call from refreshRouteAsync
            // therefore sends 4.
            request = rrb.setEndPoint(LocationPoint.newBuilder()
                    .setLat((float) destination.latitude)
                    .setLng((float) destination.longitude))
                    .setRequestType((type == 3) ? 4 : ((type == 2) ? 1 : isFirstRoute ? 0 : 2))
                    .setTimestamp(System.currentTimeMillis())
                    .setImei(Global.getImei())
                    .setRouteData(RequestEncoder.encode(routeData))
                    .setSdkVersion("4")
                    .setTicket(driverTicket)
                    .setSource("soso")
                    .build();

            try {
                // The post is synchronous and blocks the calling thread until a response arrives
                // or an exception is thrown.
                response = RouteInfo.RouteResponse.parseFrom(NetUtil.doPost2("https://api.map.example/navi/v1/driver/orderroute/", "Android_SctxSDK", request.toByteArray()).bytResponse);

                // A non-zero ret is handed to the session's retry flag, and null tells the caller
                // the route fetch failed.
                if (response.getRet() != 0) {
                    SctxDriverNavigator.this.navCore.setRandomRetryFlag(response.getRet());

                    SctxDriverNavigator.this.navCore.logInfo("driver doRoutePost error ret:" + response.getRet());

                    return null;
                }
            } catch (Exception e) {
                // Exceptions and successful posts both reset the retry flag to 0; only a server
                // error code sets it to another value.
                SctxDriverNavigator.this.navCore.setRandomRetryFlag(0);
                SctxDriverNavigator.this.navCore.logInfo("driver doRoutePost error exception e=" + e.toString());

                return null;
            }

            SctxDriverNavigator.this.navCore.setRandomRetryFlag(0);

            // Cleared only after a successful post, so a failed first request is sent again as
            // type 0.
            SctxDriverNavigator.this.isFirstRoute = false;

            SctxDriverNavigator.this.navCore.logInfo("driver doRoutePost ok");

            return response.getRouteData().toByteArray();
        }
    };
    /**
     * The latest background refresh; refreshRouteAsync cancels it before starting a new one.
     */
    private BackgroundTask<Void, Void, Void> routeTask;

    /**
     * The constructor sets the shared Global.context to the application context. It wires the
     * downloader and result handler before any route can be requested.
     */
    public SctxDriverNavigator(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        Global.context = this.context.getApplicationContext();
        this.navCore = new NaviSession(this.context);
        this.navCore.bindMapView(this.mapView);

        this.navCore.setRouteDownloader(this.routeDownloader);
        this.navCore.setRouteResultListener(this.routeSearchHandler);
    }

    /**
     * Cancels any pending refresh and then starts a new one. The new task posts type 3 with a
     * one-byte route array and a null engine argument, so the request is built from startLocation.
     * The returned bytes are not used here, and exceptions are only printed.
     */
    private void refreshRouteAsync() {
        if (this.routeTask != null) {
            this.routeTask.cancel(true);
            this.routeTask = null;
        }

        this.routeTask = new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (routeDownloader != null) {
                    try {
                        byte[] tmpRouteData = new byte[1];

                        routeDownloader.doRoutePost(3, tmpRouteData, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The field is cleared only if it still refers to this task, so a newer task
                // started meanwhile stays tracked.
                if (routeTask == this) {
                    routeTask = null;
                }

                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * The session always receives forwardingListener, never the argument itself; until this is
     * called once, UI events are not forwarded at all.
     */
    public void setNaviListener(NaviSession.NaviUiListener l) {
        this.naviListener = l;

        this.navCore.setNaviUiListener(this.forwardingListener);
    }

    public void setSearchListener(NaviSession.RouteResultListener l) {
        this.searchListener = l;
    }

    /**
     * The phone number and ticket are copied into every route request built by routeDownloader.
     */
    public void setDriverInfo(String phoneNumber, String ticket) {
        this.navCore.logInfo("driver setDriverProperty driverPhoneNumber:" + phoneNumber);

        this.driverPhoneNumber = phoneNumber;
        this.navCore.setDidiDriverPhoneNumber(phoneNumber);

        this.driverTicket = ticket;
    }

    /**
     * The margins are applied to the session immediately and also saved, so startNavi can apply
     * them again.
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        this.navCore.logInfo("driver setNavigationLineMargin left:" + left + " right:" + right + " top:" + top + " bom:" + bottom);

        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;

        this.marginsSet = true;

        this.navCore.setNavigationLineMargin(this.marginLeft, this.marginRight, this.marginTop, this.marginBottom);
    }

    /**
     * Returns early when the value is unchanged, although the call is still logged.
     */
    public void setUseDefaultRes(boolean isUseDefaultRes) {
        this.navCore.logInfo("driver setUseDefaultRes isUseDefaultRes:" + isUseDefaultRes);

        if (this.useDefaultRes == isUseDefaultRes) {
            return;
        }
        this.useDefaultRes = isUseDefaultRes;

        this.navCore.setUseDefaultRes(this.useDefaultRes);
    }

    public void setMarkerVisible(boolean visible) {
        this.navCore.logInfo("driver setMarkerOvelayVisible visible:" + visible);

        this.markerVisible = visible;

        this.navCore.setMarkerOverlayVisible(this.markerVisible);
    }

    /**
     * If either argument is null, the whole call is ignored and the previous start and destination
     * are kept.
     */
    public synchronized void setStartAndDestination(GpsLocation start, LatLng end) {
        if ((start == null) || (end == null)) {
            return;
        }

        this.navCore.logInfo("driver setMarkerOvelayVisible start:" + start.latitude + "," + start.longitude + "dest:" + end.latitude + "," + end.longitude);

        this.startLocation = start;
        this.navCore.setStartLocation(this.startLocation);

        this.destination = end;
        this.navCore.setDestinationPosition(this.destination);
    }

    public void setLocationListener(TencentLocationChangedListener l) {
        this.navCore.setLocationChangedListener(l);
    }

    public boolean isStarted() {
        return this.isStarted;
    }

    /**
     * Ignores an empty order id and repeated calls while started. Otherwise it configures the
     * session, records the order, and sets both flags before calculateRoute, so location updates
     * reach the session while the first route is being fetched.
     */
    public synchronized void startNavi(String orderId, int bizType, int orderStage) {
        this.navCore.logInfo("driver start orderId:" + orderId + " bizType:" + bizType + " orderStage:" + orderStage);

        if (StringUtil.isEmpty(orderId)) {
            return;
        }

        if (this.isStarted) {
            return;
        }

        this.isFirstRoute = true;

        this.navCore.setAvoidTraffic(false);
        this.navCore.setAllowRouteUpdate(true);
        this.navCore.setCrossingPictureEnable(false);
        this.navCore.setDebug(false);
        this.navCore.setElectronicEyePictureEnable(false);
        this.navCore.setMarkerOverlayVisible(this.markerVisible);
        this.navCore.setOverlayEnabled(true);
        this.navCore.setNavOverlayVisible(false);
        this.navCore.setOffRouteEnable(true);
        this.navCore.setUseDefaultRes(this.useDefaultRes);
        this.navCore.setRouteStrategy("car");

        // These globals are process-wide, and stop and pause4Navigation restore them to 1, true
        // and true.
        GlobalNavConfig.curNaviMapMODE = 2;
        GlobalNavConfig.isShowNaviLane = false;
        GlobalNavConfig.isShowCamera = false;

        // bizType is stored as a string and parsed back to an int when each request is built.
        this.order = new Order(orderId, Integer.toString(bizType), orderStage);
        this.navCore.setDidiOrder(this.order);

        // Margins set before startNavi are reapplied here; without a call to
        // setNavigationLineMargin, the session keeps its own margins.
        if (this.marginsSet) {
            this.navCore.setNavigationLineMargin(this.marginLeft, this.marginRight, this.marginTop, this.marginBottom);
        }

        this.isStarted = true;

        this
                .isSctxed = true;

        this.navCore.calculateRoute();

        this.navCore.registerGestureListener();
    }

    /**
     * Has no guard, so it runs even when not started. Unlike pause4Navigation, it also clears the
     * route. It restores the global display settings and removes the session's overlays from the
     * map.
     */
    public synchronized void stop() {
        this.navCore.logInfo("driver stop");

        this.navCore.unregisterGestureListener();

        this.isStarted = false;
        this.isSctxed = false;

        this.navCore.suspendNavi();
        this.navCore.stopSimulateNavi();
        this.navCore.stopNavi();
        this.navCore.clearRoute();

        GlobalNavConfig.curNaviMapMODE = 1;
        GlobalNavConfig.isShowNaviLane = true;
        GlobalNavConfig.isShowCamera = true;

        this.navCore.removeFromMap();
    }

    /**
     * Runs only while started and not yet paused. isStarted and the route are kept, so the manager
     * can be given the current route, start, destination and this navigator's downloader, and its
     * route requests then follow the same request building.
     */
    public synchronized void pause4Navigation(TencentNavigationManager tencentnavi) {
        this.navCore.logInfo("driver pause4Navigation mIsSctxOpened:" + this.isStarted);

        if ((!this.isStarted) || (!this.isSctxed)) {
            return;
        }

        this.navCore.unregisterGestureListener();

        this.isSctxed = false;

        this.navCore.suspendNavi();
        this.navCore.stopSimulateNavi();
        this.navCore.stopNavi();

        GlobalNavConfig.curNaviMapMODE = 1;
        GlobalNavConfig.isShowNaviLane = true;
        GlobalNavConfig.isShowCamera = true;

        this.navCore.removeFromMap();

        tencentnavi.set3D(true);

        tencentnavi.setStartPosition(this.startLocation);

        tencentnavi.setDestinationPosition(this.destination);

        tencentnavi.setNaviRoute4Sctx(this.navCore.getCurrentRoute());

        tencentnavi.setRouteDownloader(this.routeDownloader);
    }

    /**
     * Runs only while started and paused. It takes the manager's current route back and detaches
     * the downloader from it. Guidance restarts only when the route id is non-zero and the
     * destination has not been reached.
     */
    public synchronized void resumeAfterNavigation(TencentNavigationManager tencentnavi) {
        this.navCore.logInfo("driver resumeAfterNavigation mIsSctxOpened:" + isStarted);

        if ((!this.isStarted) || (this.isSctxed)) {
            return;
        }

        tencentnavi.set3D(false);

        tencentnavi.setRouteDownloader(null);

        GlobalNavConfig.curNaviMapMODE = 2;
        GlobalNavConfig.isShowNaviLane = false;
        GlobalNavConfig.isShowCamera = false;

        this.isSctxed = true;

        this.navCore.setNaviRouteForSctx(tencentnavi.getCurrentRoute());

        if ((this.navCore.getCurrentRouteId() != 0L) && (!this.navCore.hasArrived())) {
            this.navCore.startNavi();
        }

        this.navCore.registerGestureListener();
    }

    /**
     * Returns null when not started or when the session has no route, meaning a null route or id
     * 0. Otherwise it pauses, which returns early if already paused, and starts the manager's
     * guidance. It then returns a one-element list holding the session's route.
     */
    public synchronized ArrayList<NaviRoute> startSctxNavi(TencentNavigationManager tencentnavi) {
        this.navCore.logInfo("driver startSctxNavi");

        ArrayList<NaviRoute> tmpRoutes = null;

        if ((!this.isStarted) || (this.navCore.getCurrentRoute() == null) || (this.navCore.getCurrentRouteId() == 0L)) {
            return tmpRoutes;
        }

        pause4Navigation(tencentnavi);

        tencentnavi.resumeCalcuteRouteTaskStatus();

        tencentnavi.startNavi();

        tmpRoutes = new ArrayList<>();
        tmpRoutes.add(this.navCore.getCurrentRoute());

        return tmpRoutes;
    }

    /**
     * The update is logged before the check, so dropped updates still appear in the log; loc is
     * dereferenced for the log and must not be null.
     */
    public synchronized void onLocationChanged(TencentLocation loc, int errCode, String errMsg) {
        this.navCore.logInfo("driver onLocationChanged mIsSctxed:" + this.isSctxed + " lat:" + loc.getLatitude() + " lon:" + loc.getLongitude() + " " + loc.getProvider());

        if (!this.isSctxed) {
            return;
        }

        this.navCore.onLocationChanged(loc, errCode, errMsg);
    }

    public synchronized void onStatusUpdate(String name, int status, String desc) {
        this.navCore.logInfo("driver onStatusUpdate mIsSctxed:" + this.isSctxed + " provider:" + name + " status:" + status);

        if (!this.isSctxed) {
            return;
        }

        this.navCore.onStatusUpdate(name, status, desc);
    }

    /**
     * Returns 0 while paused or stopped, instead of asking the session.
     */
    public int getRemainDistance() {
        if (this.isSctxed) {
            return this.navCore.getRemainDistance();
        }

        return 0;
    }

    public Marker getMarker() {
        return this.navCore.getCarMarker();
    }

    public void setLogger(NavLogger nl) {
        this.navCore.setNavLogger(nl);
    }

    public void setCarIcon(BitmapDescriptor icon) {
        this.navCore.setReplacementCarBitmap(icon);
    }

    /**
     * Passes maxCount to the session as its maximum retry count; no view setting changes here.
     */
    public void setViewMode(int maxCount) {
        this.navCore.setMaxRetryCount(maxCount);
    }

    /**
     * The passed points go unchanged to the session's zoomToLeftNaviRoute.
     */
    public void zoomToNaviRoute(List<LatLng> passedpoints) {
        this.navCore.logInfo("Driver zoomToNaviRoute");
        navCore.zoomToLeftNaviRoute(passedpoints);
    }
}
