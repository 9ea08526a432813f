/*
 * Shows a driver's route on the passenger's map. The constructor sets up a NavigationManager2
 * bound to the map, setOrder stores the order and its points, buildRouteRequest serialises a
 * protobuf OrderRouteRequest, and onRouteResponse parses the reply. A reply with a new route id
 * replaces the navigation route and restarts navigation. A reply with route id 0 may instead carry
 * a delta-encoded trajectory that is decoded into routePoints and drawn as a polyline. Each
 * successful reply also passes the driver's position to the controller as a location update.
 */
package com.didi.map;

import android.content.Context;

import com.didi.map.navigation.InvalidProtocolException;
import com.didi.map.navigation.RouteInfo;
import com.didi.map.navigation.RouteTrajectory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.navisdk.navigation.Global;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.Order;

import java.util.ArrayList;
import java.util.List;

/*
 * 乘客导航路线管理
 */
public class PassengerRouteManager {
    private Context context = null;
    private MapView mapView = null;
    /**
     * Declared as NaviApi but only ever created as NavigationManager2, so setNaviParam and
     * setRouteData are reached by casting.
     */
    private NaviApi controller = null;

    private Order order = null;
    /**
     * True between show and hide. show returns early while it is set, and parseTrajectory draws
     * the polyline only while it is set.
     */
    private boolean shown = false;


    /**
     * Polyline drawn from routePoints; set back to null wherever it is removed.
     */
    private Polyline routeLine = null;

    private String routeToken;
    private long orderVersion;
    private String passengerId;

    private LatLng startPoint = null;
    private LatLng fromPoint = null;
    private LatLng toPoint = null;

    private List<LatLng> routePoints = null;
    private DriverPosition driverLocation = null;

    private RouteCallback routeCallback = null;

    /**
     * Last non-negative status values from a reply with error code 0. A negative value in a reply
     * leaves the previous value in place.
     */
    private int routeStatusCode;
    private int routeStatusExtra;

    public PassengerRouteManager(Context context, MapView mapView,
            String passenegerId) {
        this.context = context;
        this.mapView = mapView;
        this.passengerId = passenegerId;
        // Global.context is static, so each new manager overwrites it with its own application
        // context.
        Global.context = context.getApplicationContext();

        controller = new NavigationManager2(context);
        ((NavigationManager2) controller).setNaviParam(passenegerId);
        controller.bindMapView(mapView);
        // Voice, automatic rerouting, traffic, the navigation overlay and the car marker are all
        // turned off, while zoom-to-car and smooth car movement are turned on.
        controller.setZoomToCarEnabled(true);
        controller.setVoiceEnabled(false);
        controller.setAutoRecompute(false);
        controller.setTrafficEnabled(false);
        controller.setNavOverlayVisible(false);
        controller.setCarMarkerVisible(false);
        controller.setCarSmoothEnable(true);
        controller.setUseDefaultRes(true);

        // These GlobalNavConfig fields are static and set for the whole process, and nothing in
        // this class restores them.
        GlobalNavConfig.curNaviMapMODE = 2;
        GlobalNavConfig.curRoutType = 1;
        GlobalNavConfig.isShowNaviLane = false;
        GlobalNavConfig.isShowCamera = false;
    }

    /*
     * 调整道路缩放时路径显示的位置
     */
    public void setZoomPadding(int left, int right, int top, int bottom) {
        controller.setCarMargins(left, right, top, bottom);
    }

    /*
     * 设置司机图标
     */
    public void setCarIcon(BitmapDescriptor carIcon) {
        controller.setCarMarkerBitmap(carIcon);
    }

    /*
     * 设置司机图标样式
     */
    public void setStyle(int style) {
        controller.setCarStyle(style);
    }

    public void setRouteCallback(RouteCallback routeCallback) {
        this.routeCallback = routeCallback;
    }

    /*
     * 设置订单
     * @param orderId 订单号
     * @param routeToken 线路标识
     */
    public void setOrder(String orderId, int bizType, int scene,
            LatLng startPoint, LatLng fromPoint, LatLng toPoint,
            String routeToken, long orderVersion) {
        // An empty order id ignores the whole call, so the previous order, points and token stay
        // in place.
        if (StringUtil.isEmpty(orderId)) {
            return;
        }
        // bizType is stored as a string and parsed back with Integer.valueOf in buildRouteRequest.
        order = new Order(orderId, Integer.toString(bizType), scene);

        this.routeToken = routeToken;
        this.orderVersion = orderVersion;
        this.startPoint = startPoint;
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;

        if (controller != null) {
            controller.sendNaviCommand(routeToken);
        }
    }

    /*
     * 显示路线和司机位置
     */
    public void show() {
        controller.logInfo("Passenger show start mIsShown:" + shown);

        // Requires an order with a non-empty id and bizType. Otherwise it logs the reason and
        // returns without showing anything.
        if (order == null || StringUtil.isEmpty(order.orderId)
                || StringUtil.isEmpty(order.bizType)) {
            if (order == null) {
                controller.logInfo("Passenger show mOrder: null");
            } else {
                controller.logInfo("Passenger show orderId:" + order.orderId
                        + " bizType:" + order.bizType);
            }
            return;
        }
        if (shown) {
            controller.logInfo("Passenger show orderId:" + order.orderId
                    + " bizType:" + order.bizType);
            return;
        }

        controller.setOverlayEnabled(true);
        controller.setOrderStartPosition(this.startPoint);

        // Draws a trajectory that was decoded while hidden, since parseTrajectory skips drawing
        // until shown is true.
        if (routePoints != null && routePoints.size() > 0) {
            drawPolyline();
        }

        controller.showNaviOverlay(false);
        // A route id of 0 means no navigation route is loaded, so the route is refreshed only when
        // one exists.
        if (controller.getCurrentRouteId() != 0) {
            controller.refreshRoute();
        }

        shown = true;

        controller.registerGestureListener();
    }

    /*
     * 隐藏路线
     */
    public void hide() {
        controller.logInfo("Passenger hide start");
        controller.unregisterGestureListener();
        controller.setOverlayEnabled(false);
        // Navigation itself is not stopped here, only the overlay and polyline are hidden;
        // destroy2 also stops navigation.
        controller.recenterOnCar();

        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }

        shown = false;
    }

    /*
     * 判断是否显示道路
     */
    public boolean isShown() {
        return shown;
    }

    /*
     * 构建订单路线请求（not a http request). 在订单号，订单类型，起点，终点设置之后，调用
     */
    public byte[] buildRouteRequest() {
        controller.logInfo("Passenger getOrderRouteRequest start");

        // setOrder must have succeeded first: order, fromPoint and toPoint are read directly, and
        // bizType must parse as an integer. A null passengerId is sent as an empty string.
        RouteInfo.OrderRouteRequest.Builder builder = RouteInfo.OrderRouteRequest
                .newBuilder().setOrderId(order.orderId)
                .setPassengerId(passengerId == null ? "" : passengerId).setOrderVersion(orderVersion)
                .setRouteId(controller.getCurrentRouteId())
                .setBizType(Integer.valueOf(order.bizType))
                .setScene(order.scene).setImei(Global.getImei());

        // In NaviDefaults mode no route is requested, and parseTrajectory also skips decoding.
        if (NaviDefaults.enabled) {
            builder = builder.setRequestType("3").setNeedRoute(false);
        } else {
            builder = builder.setRequestType("2").setNeedRoute(true);
        }

        // Coordinates are narrowed to float. Near longitude 116 a float step is about 7.6e-6
        // degrees, roughly 0.85 m.
        return builder.setTimestamp(System.currentTimeMillis())
                .setFromPoint(RouteTrajectory.LocationPoint.newBuilder()
                        .setLatitude((float) fromPoint.latitude)
                        .setLongitude((float) fromPoint.longitude))
                .setToPoint(RouteTrajectory.LocationPoint.newBuilder()
                        .setLatitude((float) toPoint.latitude)
                        .setLongitude((float) toPoint.longitude))
                .setRouteToken(routeToken).setCoordinateType("soso").build()
                .toByteArray();
    }

    /*
     * 设置路线响应。得到response后调用
     */
    public void onRouteResponse(byte[] response) {
        controller.logInfo("Passenger setOrderRouteResponse start");

        // 检查返回数据
        if (response == null || response.length == 0) {
            controller.logInfo("Passenger setOrderRouteResponse error 1");
            return;
        }

        final RouteInfo.RouteRequest2 routeRequest;
        try {
            routeRequest = RouteInfo.RouteRequest2.parseFrom(response);
        } catch (InvalidProtocolException e) {
            controller.logInfo("Passenger setOrderRouteResponse error 2");

            e.printStackTrace();
            return;
        }

        boolean drawRoute = false;

        // A non-zero error code only logs: the driver update and status fields below are skipped.
        if (routeRequest.getErrorCode() != 0) {
            controller.logInfo("Passenger setOrderRouteResponse error 3");

        } else {
            controller.logInfo("Passenger setOrderRouteResponse routeid ="
                    + routeRequest.getRouteId());

            // There are three cases. A different non-zero id replaces the route, id 0 may carry
            // only a trajectory, and the same id falls through to just the driver update.
            if (routeRequest.getRouteId() != controller.getCurrentRouteId()
                    && routeRequest.getRouteId() != 0) {

                // 删除
                if (0 != controller.getCurrentRouteId()) {
                    // The old polyline is removed and navigation stopped only when a route was
                    // loaded.
                    if (routeLine != null) {
                        routeLine.remove();
                        routeLine = null;
                    }
                    controller.stopNavi();
                }

                // 解析轨迹并设置新路线
                LatLng mPoint = parseTrajectory(routeRequest
                        .getTrajectory());

                // isOk stays false unless NavigationManager2 accepts the route data, and the
                // callback fires only then. It reports the trajectory start, or the route's first
                // point when no trajectory was decoded.
                boolean isOk = false;
                if (controller instanceof NavigationManager2) {
                    isOk = ((NavigationManager2) controller)
                            .setRouteData(routeRequest);
                }

                if (isOk && routeCallback != null) {
                    if (mPoint == null) {
                        mPoint = controller.getRouteFirstPoint();
                    }
                    routeCallback.onRouteUpdate(mPoint,
                            controller.getRouteStartPoint(),
                            controller.getRouteDestPoint());
                }

                // Re-reads the id after setRouteData, so navigation starts only if the new route
                // took effect.
                if (0 != controller.getCurrentRouteId()) {
                    controller.startNavi();
                    drawRoute = true;
                }
            } else if (routeRequest.getRouteId() == 0) {
                controller.logInfo("Passenger setOrderRouteResponse else route null");

                // A trajectory replaces the polyline only when no route is loaded; otherwise the
                // loaded route is kept.
                if (0 == controller.getCurrentRouteId()
                        && routeRequest.getTrajectory() != null
                        && routeRequest.getTrajectory().getStart() != null) {

                    controller.logInfo("Passenger setOrderRouteResponse else draw traj.size():"
                            + routeRequest.getTrajectory().getSize());

                    if (routeLine != null) {
                        routeLine.remove();
                        routeLine = null;
                    }

                    parseTrajectory(routeRequest.getTrajectory());
                }

                controller.logInfo("Passenger setOrderRouteResponse error routeId:"
                        + routeRequest.getRouteId());
            }

            if (drawRoute) {
                // After a route change the driver update runs on a new thread after a 50 ms sleep,
                // which an interrupt only cuts short. In every other case it runs on the caller's
                // thread.
                new Thread() {
                    public void run() {
                        try {
                            sleep(50);
                        } catch (InterruptedException e) {
                        }
                        drawRouteData(routeRequest);
                    }
                }.start();
            } else {
                drawRouteData(routeRequest);
            }

            if (routeRequest.getStatusCode() >= 0) {
                routeStatusCode = routeRequest.getStatusCode();
            }
            if (routeRequest.getStatusExtra() >= 0) {
                routeStatusExtra = routeRequest.getStatusExtra();
            }
        }
    }

    private void drawRouteData(final RouteInfo.RouteRequest2 routeRequest) {
        /*
         * 通过onLocationChanged更新车辆位置
         */
        DriverPosition d = new DriverPosition();

        // Without a driver in the reply, provider and coordinates are not set, but speed and the
        // current time are still set and the update is still sent.
        if (routeRequest.hasDriver() && routeRequest.getDriver() != null) {
            d.setProvider(routeRequest.getDriver().getProvider());
            d.setLatitude(routeRequest.getDriver().getLatitude());
            d.setLongitude(routeRequest.getDriver().getLongitude());
        }

        d.setSpeed(routeRequest.getSpeed());
        d.setTime(System.currentTimeMillis());

        controller.onLocationChanged(d, 0, "");

        // Kept for getCurrentDriverPosition. After a route change it is written from the delayed
        // thread.
        driverLocation = d;
    }

    /*
     * 获取当前路线id
     */
    public long getCurrentRouteId() {
        controller.logInfo("Passenger getCurrentRouteId :"
                + controller.getCurrentRouteId());
        return controller.getCurrentRouteId();
    }

    /*
     * 获取当前场景
     */
    public int getScene() {
        // Returns 0 when no order has been set.
        if (order == null) {
            return 0;
        }

        controller.logInfo("Passenger scene :" + order.scene);
        return order.scene;
    }

    /*
     * 获取司机位置
     */
    public LatLng getCurrentDriverPosition() {
        if (driverLocation == null) {
            return null;
        }

        controller.logInfo("Passenger getCurrentDriverPosition");
        return new LatLng(driverLocation.getLatitude(),
                driverLocation.getLongitude());
    }

    /*
     * 解析行车轨迹点串（用来在乘客地图上构建实时轨迹）
     */
    private LatLng parseTrajectory(RouteTrajectory.TrajectoryData traj) {
        // The start is in units of 1e-5 degrees, and each delta is divided by 100 before being
        // added to that running total. For example, a start lat of 3990000 gives 39.9, and a delta
        // of 150 adds 1.5, giving 3990001.5, or 39.900015.
        LatLng startPoint = null;

        // Does nothing and returns null in NaviDefaults mode or without a start point. Otherwise
        // routePoints is replaced with a new list on each call.
        if (traj != null && traj.getStart() != null && !NaviDefaults.enabled) {
            routePoints = new ArrayList<LatLng>();

            double batchLat = traj.getStart().getLat();
            double batchLng = traj.getStart().getLng();
            startPoint = new LatLng(batchLat / 100000,
                    batchLng / 100000);
            routePoints.add(startPoint);

            // Deltas are applied only when the received count equals the expected count; otherwise
            // the list holds just the start point.
            if (traj.getCount() == traj.getExpectedCount()) {
                for (int i = 0; i < traj.getCount(); ++i) {
                    batchLat += ((double) traj.getDeltaLat(i) / 100);
                    batchLng += ((double) traj.getDeltaLng(i) / 100);
                    routePoints.add(new LatLng(batchLat / 100000,
                            batchLng / 100000));
                }
            }

            if (shown) {
                drawPolyline();
            }
        }

        return startPoint;
    }

    private void drawPolyline() {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }

        PolylineOptions opt = new PolylineOptions();
        // routePoints must be non-null here. show checks that it is non-empty, and parseTrajectory
        // draws only right after building it.
        opt.addAll(routePoints);

        routeLine = mapView.getMap().addPolyline(opt);
        int[] index1 = new int[1];
        int[] index2 = new int[1];
        index1[0] = 0;
        index2[0] = routePoints.size() - 1;
        routeLine.setColors(index1, index2);
        routeLine.setArrow(true);
    }

    /*
     * 退出，隐藏路线并停止导航
     */
    public void destroy2() {
        // Calls hide first, so gestures, the overlay and the polyline are cleared before
        // navigation stops.
        controller.logInfo("Passenger destroy()");
        hide();
        controller.stopNavi();
    }

    public int getRouteStatusCode() {
        return routeStatusCode;
    }

    public int getRouteStatusExtra() {
        return routeStatusExtra;
    }

    /*
     * 获得车图标
     */
    public Marker getMarker() {
        return controller.getCarMarker();
    }

    /*
     * 缩放地图到规划路线
     */
    @Deprecated
    public void zoomToNaviRoute2() {
        // A loaded route clears the overlay here, while without a route the camera zooms to the
        // car.
        controller.logInfo("Passenger zoomToNaviRoute()");
        if (getCurrentRouteId() != 0) {
            controller.clearOverlay();
        } else {
            controller.zoomToCar();
        }
    }

    /*
     * 缩放地图到给定路线
     */
    public void zoomToPoints(List<LatLng> points2) {
        controller.logInfo("Passenger zoomToNaviRoute(points)");
        controller.zoomToLeftNaviRoute(points2);
    }

    public void setZoomPoints(List<LatLng> points) {
        controller.logInfo("Passenger setZoomPoints "
                + (points == null ? 0 : points.size()));
        controller.setLeftRoutePoints(points);
    }

    /*
     * 设置日志
     */
    public void setLogger(NavLogger navLogger) {
        controller.setLogger(navLogger);
    }

    /*
     * 路线更新时，回调
     */
    public static interface RouteCallback {
        /**
         * driver is the trajectory start or the route's first point; from and to are the route's
         * start and destination as reported by the controller.
         */
        public void onRouteUpdate(LatLng driver, LatLng from, LatLng to);
    }
}
