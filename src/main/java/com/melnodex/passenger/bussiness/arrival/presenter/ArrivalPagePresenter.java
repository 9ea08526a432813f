/*
 * Drives the page for an order in progress. It reads the order from the tracking cache and turns
 * each status and sub-status into titles, map framing, driver bubbles and child fragments (pay,
 * evaluate, cancel, fee detail), and it asks the host activity to refresh when the page should
 * switch. Status changes arrive from two event buses, registered in the constructor and
 * unregistered in onDestroyView, and all of them funnel through applyOrderStatus. A sliding-route
 * loop feeds driver positions to slidingListener, which adopts the driver marker, updates its ETA
 * bubble and moves the camera. Map touches, recorded in lastMapTouchTime, hold back automatic
 * camera moves for twenty seconds.
 */
package com.melnodex.passenger.bussiness.arrival.presenter;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.map.CameraUtil;
import com.didi.map.LocationHelper;
import com.didi.map.MapContainerView;
import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;
import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.didi.next.psnger.component.carsliding.SingleSlidingMoveRoute;
import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.component.carsliding.model.NextCar;
import com.didi.next.psnger.map.NextLatLng;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.util.ScreenUtil;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.base.BasePresenter;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalActivity;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalTerminalWebActivity;
import com.melnodex.passenger.bussiness.arrival.contract.ArrivalInfoView;
import com.melnodex.passenger.bussiness.arrival.marker.DepartureMarker;
import com.melnodex.passenger.bussiness.arrival.constant.ArrivalTraceLog;
import com.melnodex.passenger.bussiness.arrival.net.request.ArrivalRequest;
import com.melnodex.passenger.bussiness.arrival.fragments.ArrivalCancelFragment;
import com.melnodex.passenger.bussiness.arrival.fragments.ArrivalEvaluateFragment;
import com.melnodex.passenger.bussiness.arrival.fragments.ArrivalPayFragment;
import com.melnodex.passenger.bussiness.arrival.fragments.ArrivalPriceDetailFragment;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalSNSConfig;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalScarDynamicFeeInfo;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.common.SecurityCache;
import com.melnodex.passenger.bussiness.common.ViewAnimations;
import com.melnodex.passenger.bussiness.common.event.OrderStatusEvent;
import com.melnodex.passenger.bussiness.common.event.PayResultEvent;
import com.melnodex.passenger.bussiness.common.event.RealtimeCountEvent;
import com.melnodex.passenger.bussiness.common.event.ScarEvent;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.driver.DefaultDriverMoveHelper;
import com.melnodex.passenger.bussiness.driver.DriverMoveHelper;
import com.melnodex.passenger.bussiness.driver.OrderCarMoveBean;
import com.melnodex.passenger.bussiness.drawer.response.HistoryOrder;
import com.melnodex.passenger.bussiness.home.rpc.request.BannerRequest;
import com.melnodex.passenger.bussiness.order.common.CancelTripConstants;
import com.melnodex.passenger.component.carsliding.model.MarkerItem;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.map.MapController;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.NumberUtils;
import com.melnodex.passenger.lib.utils.TimeFormatter;
import com.melnodex.passenger.lib.utils.UriBuilder;
import com.melnodex.passenger.ui.dialog.LoadingDialog;
import com.melnodex.passenger.ui.dialog.PopupMenu;
import com.melnodex.passenger.ui.marker.DestinationMarker;
import com.melnodex.passenger.ui.view.RichTextView;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.Projection;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * host2 keeps the host typed as ArrivalInfoView, so the page's views can be reached directly
 * without casting through the base class.
 */
public class ArrivalPagePresenter<T extends BaseFragment> extends BasePresenter {
    private final String logTag = "ArrivalPagePresenter";

    private SingleSlidingMoveRoute slidingRoute;
    /**
     * Camera-follow quiet period: moveCameraToNextCar only recentres after 20,000 ms with no map
     * touch and no stable-map report.
     */
    private final int mapIdleDelayMs = 20 * 1000;
    /**
     * Delay, in ms, before showPageDelayed asks the activity to refresh for statuses 2, 3, 5 and
     * 6; setupViews uses 0 instead.
     */
    private final int pageSwitchDelayMs = 400;
    /**
     * Snapshot taken once in the constructor through getOrder(); several paths call getOrder()
     * again instead, which re-reads the tracking cache.
     */
    private final Order order;
    /**
     * Zero means the map has not been touched since the page opened, so adjustMapCamera keeps
     * refitting the bounds instead of following the car.
     */
    private long lastMapTouchTime = 0;
    /**
     * Set only when fitMapToBounds framed a real driver marker; until then every driver update
     * refits the bounds.
     */
    boolean boundsFitted = false;
    private ArrivalInfoView host2;
    /**
     * Created by startRouteAnimation. applyOrderStatus, showBookingWindow and updateRouteStage
     * later rewrite its orderStage, and onResume restarts the route only while it is non-null and
     * has a stage.
     */
    private OrderCarMoveBean routeRequest;
    private ArrivalRequest dataLoader;
    /**
     * Tracking state sent with every menu click event; handleStatusChange moves it forward as the
     * order status changes.
     */
    private ArrivalTraceLog.OrderStat traceOrderStat = ArrivalTraceLog.OrderStat.ORDER_STAT_WAITARRIVAL;
    /**
     * Last real-time fee received; a click on the driver bubble uses it to open the fee detail,
     * and the click does nothing while it is null.
     */
    private CarOrderNewRealtimeCount realtimeCount;
    /**
     * Sub-status captured when the page opened; exitPage compares currentPageStatus with it to
     * decide whether to post the order id before finishing.
     */
    private final int lastPageStatus;
    private final int initialStatus;
    /**
     * Inflated once and reused as the pick-up bubble (status 1, and status 4 before 4006);
     * waitArrivedView is the trip bubble for 4006.
     */
    private View waitArrivalView;
    private View waitArrivedView;
    /**
     * Whichever bubble view inflateInfoWindowView chose last; every callback of infoWindowAdapter
     * returns this same view.
     */
    private View infoWindowView;
    /**
     * Booking bubble for departures more than an hour away, inflated on first use by
     * buildBookingView.
     */
    private View bookingView = null;
    private DepartureMarker startMarker; // 起点marker
    private DestinationMarker endMarker; // 终点marker

    private PopupMenu moreMenuDialog;
    /**
     * Taken from the first marker item of the first driver update that has one; while it is null,
     * fitMapToBounds frames the user's location instead.
     */
    private Marker driverMarker;

    /**
     * getOrder() returns a placeholder rather than null when nothing is cached, so the status
     * reads below always have an order. Both the simple and greenrobot buses are registered
     * because the subscribers here use both annotation sets; onDestroyView unregisters both.
     */
    public ArrivalPagePresenter(ArrivalInfoView host) {
        super(host);
        this.host2 = host;
        dataLoader = new ArrivalRequest<>(host.getActivity());
        this.order = getOrder();
        initialStatus = order.orderState.status;
        lastPageStatus = order.orderState.subStatus;
        if (order != null) {
            SecurityCache.getInstance().prefetch(order.oid);
        }
        EventBus.getDefault().register(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    public ArrivalRequest getDataLoader() {
        return dataLoader;
    }


    /**
     * Receives each driver update from the sliding loop, which startRouteAnimation wires in with
     * setCallback. For each update it adopts the driver marker, may post the arriving-soon notice,
     * refreshes the bubble text and then moves the camera. The marker is adopted first because
     * fitMapToBounds frames driverMarker.
     */
    private DriverMoveHelper.DriverListCallback slidingListener = new DriverMoveHelper.DriverListCallback() {
        // One-shot flag: the arriving-soon text is shown at most once for the life of this
        // listener.
        public boolean arrivalNotified = false;

        @Override
        public void onDriversUpdated(NearDrivers drivers, List<MarkerItem> markerItems) {
            // Updates may still arrive after the presenter is destroyed; return here so that no
            // view is touched.
            if (isDestroyed()) {
                return;
            }
            if (null == drivers||null==markerItems){
                return;
            }

            LogUtil.d(logTag, "平滑移动数据: 时间[" + drivers.etaStr + "  距离 :" + drivers.etaDistance + "  平滑类型:" + drivers.orderState);

            //司机marker为null   则设置司机marker
            if (null != markerItems && markerItems.size() > 0 &&null== driverMarker) {
                // Later updates skip this block because driverMarker is then non-null. If the
                // first item has no marker yet, the update ends here and the next one tries again.
                driverMarker = markerItems.get(0).getMarker();
                if (null == driverMarker) {
                    return;
                }
                driverMarker.setInfoWindowEnable(true);

            }
            //判断是否发送司机即将到达通知
            checkArrivalSoon(drivers);
            //更新marker上方气泡信息
            updateEtaWindow(drivers.eta, drivers.etaDistance);
            adjustMapCamera(drivers);

        }

        // Example: before any touch (lastMapTouchTime 0), or before any driver-based framing, each
        // update reframes. Once both have happened, the camera only follows the car, and only
        // after the idle delay.
        private void adjustMapCamera(NearDrivers drivers) {
            if (lastMapTouchTime == 0 || !boundsFitted) {
                fitMapToBounds();
            } else {
                moveCameraToNextCar(drivers);
            }
        }

        private void checkArrivalSoon(NearDrivers drivers) {
            // eta is in minutes (see updateEtaWindow). For example, eta 2 at sub-status 4001 shows
            // the notice. At any other sub-status the flag stays false, so a later 4001 update can
            // still show it.
            if (drivers.eta <= 2 && !arrivalNotified) {
                if (order.orderState.subStatus == 4001) {
                    arrivalNotified = true;
                    host2.getCreditView().setPushContent(App.getInstance().getString(R.string.ycar_arrival_pushcontent_will_arrival));
                }
            }
        }

        //移动地图相机
        private void moveCameraToNextCar(NearDrivers drivers) {
            MapContainerView mapView = host2.getMapView();

            // Example: after a touch at time t, an update at t+15 s is ignored and one at t+21 s
            // may recentre. onDown and onMapStable both reset lastMapTouchTime.
            if (mapView != null && System.currentTimeMillis() - lastMapTouchTime > mapIdleDelayMs) {
                if (drivers == null || drivers.nextCars == null || drivers.nextCars.size() <= 0)
                    return;
                NextCar nextCar = drivers.nextCars.get(0);
                // Only the first coordinate of the first car's predicted path is used as that
                // car's next position.
                if (nextCar.getNextVectorCoordinateList() != null && nextCar.getNextVectorCoordinateList().size() > 0) {
                    double lat = nextCar.getNextVectorCoordinateList().get(0).getLat();
                    double lng = nextCar.getNextVectorCoordinateList().get(0).getLng();
                    LatLng nextLocation = new LatLng(lat, lng);
                    // The camera stays put while the car's next point is on screen; it moves only
                    // once that point leaves the visible region.
                    if (!mapView.getMap().getProjection().getVisibleRegion().latLngBounds.contains(nextLocation)) {
                        Projection project = mapView.getMap().getProjection();
                        Point point = project.toScreenLocation(nextLocation);
                        // Subtracting 50 dp from screen y picks a target above the car, so once
                        // the camera centres on that target the car sits 50 dp below the centre.
                        point.y = point.y - ScreenUtil.dip2px(App.getInstance(), 50.0F);
                        LatLng target = project.fromScreenLocation(point);
                        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(target));
                    }
                }
            }
        }
    };


    /**
     * Every callback returns the one shared view, so whatever updateEtaWindow and
     * updatePriceWindow wrote into it is what the bubble shows. It is null until a status has been
     * applied.
     */
    private MapController.InfoWindowAdapter infoWindowAdapter = new MapController.InfoWindowAdapter() {
        @Override
        public View getInfoContents(Marker marker) {
            return getInfoWindowView();
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return getInfoWindowView();
        }

        @Override
        public View getInfoWindowPressState(Marker marker) {
            return getInfoWindowView();
        }
    };

    /**
     * 点击司机气泡时显示费用明细
     */
    private MapController.InfoWindowClickListener infoWindowClickListener = new MapController.InfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Registered by updatePriceWindow. It builds the fee detail from the latest pushed
            // total and fee items, so no request is made here.
            if (realtimeCount != null) {
                ArrivalScarDynamicFeeInfo feeInfo = new ArrivalScarDynamicFeeInfo();
                feeInfo.totalFee = realtimeCount.totalFee;
                feeInfo.basicFeeItemInfos = realtimeCount.feeItemInfos;
                showFeeDetailFragment(feeInfo);
            }
        }

        @Override
        public void onInfoWindowClickLocation(int left, int top, int right, int bottom) {
        }
    };

    /**
     * Shows a passenger-late tip in the credit view; called from the 4003 and 4004 bubble
     * branches.
     */
    private void showPushContent2(String promptMsg) {
        host2.getCreditView().setPushContent(promptMsg);
    }

    private void setupViews() {
        // Flight info appears only when otype is 3 and status is 1 or 4; in every other case the
        // view is hidden.
        if (order.otype == 3 && (order.orderState.status == 1 || order.orderState.status == 4)) {
            host2.getFlightOrderInfoView().setArrivalPagePresenter(this);
            host2.getFlightOrderInfoView().setData(order);
        } else {
            host2.getFlightOrderInfoView().setVisibility(View.GONE);
        }
        host2.getDriverInfoView().bindDriver(order.oid,order.carDriver);

        if (!TextUtils.isEmpty(order.pushTips)) {
            host2.getCreditView().setPushContent(order.pushTips);
        }
        host2.getCreditView().openDrawer();

        // Example: status 5 refreshes the page at once, as does status 1 at sub-status 4006 or
        // above. Status 1 below 4006, and every status 4, stay here and build the map.
        if (order.orderState.status != 4
                && (order.orderState.status != 1 || order.orderState.subStatus >= 4006)) {
            showPageDelayed(0);
        } else { //显示等待接驾地图
            // The gesture listener is installed only on the map path, so lastMapTouchTime stays 0
            // on pages that refresh away.
            setupMapGestureListener();
            showAddressMarkers();
        }

        // This button reframes the map and closes the credit drawer.
        host2.getOriginMapView().init(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fitMapToBounds();
                host2.getCreditView().closeDrawer();
            }
        }, host2.getMapView());
    }

    /**
     * 显示起点和终点视图，包括两个地址
     */
    private void showAddressMarkers() {
        // Both markers are drawn unclickable, and updatePriceWindow repeats this after changing
        // the bubble. fitMapToBounds runs only after both markers are on the map.
        LatLng start = order.getStartLatLng();
        LatLng end = order.getEndLatLng();

        startMarker = new DepartureMarker(getHost().getMapView(), start, order.getStartDisplayName());
        endMarker = new DestinationMarker(getHost().getMapView(), end, order.getEndAddress());
        startMarker.addToMap();
        endMarker.addToMap();

        startMarker.getMarker().setClickable(false);
        endMarker.getMarker().setClickable(false);

        fitMapToBounds();
        host2.getTrafficMapView().init(getHost().getMapView());
    }

    private void fitMapToBounds() {//调整相机视角方法
        MapContainerView mapView = host2.getMapView();
        if (mapView != null) {
            LocationHelper.LocationData locationData = LocationHelper.getInstance(App.getInstance()).getLocation();
            final int padding = (int) App.getInstance().getResources().getDimension(R.dimen.ycar_arrival_mapelement_margin);
            // The third padding argument comes from getDrawerOffset; the other three use the
            // element margin.
            final int top = getDrawerOffset();

            // With no driver position, this frames the user's current location with the end during
            // the trip (4006) and with the start otherwise. Nothing moves if the location is not
            // valid, and boundsFitted stays false.
            if (null == driverMarker || null == driverMarker.getPosition()) { //没有司机marker时 显示当前位置和起点或终点
                if (!AppInfoUtil.isLocationValid(locationData))
                    return;

                LatLng start = order.getStartLatLng();
                LatLng end = order.getEndLatLng();
                LatLng current = new LatLng(locationData.getLatitude2(), locationData.getLongitude2());
                if (order.orderState.subStatus == 4006) {//行程中显示终点
                    CameraUtil.animateToTwoPointsWithPadding(mapView.getMap(), current, end, padding, padding, top, padding);
                } else {
                    CameraUtil.animateToTwoPointsWithPadding(mapView.getMap(), current, start, padding, padding, top, padding);
                }
            }
            else {//显示司机marker和起点（接驾中）或终点（行程中）
                if (!AppInfoUtil.isLocationValid(locationData))
                    return;

                LatLng start = order.getStartLatLng();
                LatLng end = order.getEndLatLng();
                LatLng driverPos = driverMarker.getPosition();

                // Example: during the trip the bounds hold the driver and the end; while the
                // driver is picking up, they hold the driver and the start.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                if (order.orderState.subStatus == 4006) {
                    builder.include(end);
                    builder.include(driverPos);
                } else {
                    builder.include(driverPos);
                    builder.include(start);
                }

                CameraUtil.animateToBoundsWithPadding(mapView.getMap(), builder.build(), padding, padding, top, padding);
                // Marks the driver-based framing as done, which lets adjustMapCamera switch to
                // follow mode once the map has been touched.
                boundsFitted = true;
            }
        }
    }

    @Subscriber(tag = "im_message_for_update")
    @Keep
    public void onNewIMMessage(Long sessionId) {
        if (TextUtils.isEmpty("" + getSessionId()))
            return;
        if (("" + getSessionId()).equals(String.valueOf(sessionId))) {
            loadUnreadCount(sessionId);
        }
    }

    private void loadUnreadCount(long sessionId) { // 更新未读消息数量
        IMEngine.getUnreadMessageCount(sessionId,new IMSessionUnreadCallback() {
            @Override
            public void unReadCount(int count) {
                host2.getDriverInfoView().setUnReadImCount(count);
            }
        });
    }

    /**
     * If this runs before onActivityCreated, the markers from setupViews do not exist yet when the
     * first status is applied, which is why showBookingWindow null-checks startMarker.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (order != null) {
            loadBannerConfig();
            applyOrderStatus(order.orderState.status, order.orderState.subStatus);
            loadUnreadCount(getSessionId());
        }

        setupMoreMenu();
        host2.getDriverInfoView().setArrivalPagePresenter(this);
    }

    private int getDrawerOffset() {
        return (int) App.getInstance().getResources().getDimension(R.dimen.ycar_arrival_container_opendrawer);
    }

    /**
     * 释放起点和终点标记.
     */
    private void clearAddressMarkers() {
        // Called from onDestroyView; markers that were never created, as on the refresh path, are
        // skipped.
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * 设置更多按钮
     */
    private void setupMoreMenu() {
        // The menu is rebuilt on each click, so the cancel entry reflects the status at that
        // moment.
        host2.getTitleBar().getRightTextView().setVisibility(View.VISIBLE);
        host2.getTitleBar().getRightTextView().setText(App.getInstance().getString(R.string.ycar_arrival_menu_more));
        host2.getTitleBar().getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopupMenu.MenuItem2> items = new ArrayList<>();

                // The same query parameters go onto every menu URL; the oid appears under both oid
                // and orderId.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("oid", order.oid);
                hashMap.put("source", "app_yhzc_ck_xcz");
                hashMap.put("businessType", "10");
                hashMap.put("orderId", order.oid);

                PopupMenu.MenuItem2 menuItem;
                //<editor-fold desc="处理取消行程">
                //添加取消行程菜单条目
                menuItem = new PopupMenu.MenuItem2();
                // && binds tighter than ||, so cancel shows for status 1 at any sub-status, or for
                // status 4 before sub-status 4006.
                if (order.orderState.status == 1 ||
                        order.orderState.status == 4 && order.orderState.subStatus < 4006) {
                    menuItem.description = UriBuilder.appendParams(AppConfigManager.getInstance().getCancelTripUrl(), hashMap);
                    menuItem.iconRes = R.drawable.ycar_more_popupwindow_cancel;
                    menuItem.title = App.getInstance().getString(R.string.ycar_arrival_menu_cancel);
                    menuItem.extra = "one_p_x_service_cancel_ck";
                    items.add(menuItem);
                }
                //</editor-fold>
                //<editor-fold desc="处理投诉">
                //添加投诉菜单
                PopupMenu.MenuItem2 complaint = new PopupMenu.MenuItem2();
                complaint.description = UriBuilder.appendParams(BaseRequest2.complaintUrl(), hashMap);
                complaint.title = App.getInstance().getString(R.string.ycar_arrival_menu_complain);
                complaint.iconRes = R.drawable.ycar_more_popupwindow_complain;
                complaint.extra = "one_p_x_service_compl_ck";
                items.add(complaint);
                //</editor-fold>
                //<editor-fold desc="处理客服">
                //添加客服菜单
                PopupMenu.MenuItem2 servicing = new PopupMenu.MenuItem2();
                servicing.description = UriBuilder.appendParams(BaseRequest2.ongoingOrderUrl(), hashMap);
                servicing.title = App.getInstance().getString(R.string.ycar_arrival_menu_hotline);
                servicing.iconRes = R.drawable.ycar_more_popupwindow_service;
                servicing.extra = "one_p_x_service_cusser_ck";
                items.add(servicing);
                //</editor-fold>

                moreMenuDialog = new PopupMenu();
                moreMenuDialog.show(
                        host2.getTitleBar(),
                        items,
                        new PopupMenu.ItemClickListener() {
                            @Override
                            public boolean onItemClick(PopupMenu.MenuItem2 item, int position) {
                                // Tracks the click under the item's extra key, then opens the
                                // item's URL in a web page with request code 1; onActivityResult
                                // handles the result that comes back.
                                ArrivalTraceLog.trackOrderStat(item.extra, getOrder(), traceOrderStat);

                                Intent intent = new Intent(host2.getActivity(), ArrivalTerminalWebActivity.class);
                                WebViewModel model = new WebViewModel();
                                model.title = item.title;
                                model.url = item.description;
                                intent.putExtra("__web_view_model", model);
                                intent.putExtra("oid", order.oid);
                                ((BaseFragment) host2).startActivityForResult(intent, 1);
                                return false;
                            }
                        });

                //更多按钮点击埋点
                ArrivalTraceLog.trackOrderStat("one_p_x_service_more_ck", getOrder(), traceOrderStat);
            }
        });
    }

    /**
     * The cancel page's result: tracking (which that page reset) starts again and reads the order, so the page moves on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are not checked; any returned intent that carries the
        // cancel key restarts tracking.
        if (data != null && data.hasExtra(CancelTripConstants.CANCEL_TRIP_DATA_BUNDLE_KEY)) {
            OrderTrackingManager.getInstance().startOrder(order);
        }
    }

    /**
     * 返回键处理
     *
     * @return true表示已处理返回键
     */
    private boolean handleBackPressed() {
        // The driver bar counts as expanded when it is visible. Only when it is collapsed does a
        // present evaluate fragment get its tags reset and consume the back press.
        boolean isExpanded = host2.getDriverInfoView().getVisibility() == View.VISIBLE;
        LogUtil.d(logTag, "onPreBackPressed:" + isExpanded);

        if (!isExpanded) {
            ArrivalEvaluateFragment evaluateFragment =
                    (ArrivalEvaluateFragment) findFragmentByClass(ArrivalEvaluateFragment.class);
            if (evaluateFragment != null) {
                evaluateFragment.resetTags();
                return true;
            }
        }

        return false;
    }

    /**
     * 显示支付Fragment
     *
     * @param feeDetail 费用详情
     */
    public void showPayFragment(ScarDynamicFeeDetail feeDetail) {
        // Hides the credit view, adds the pay fragment only if it is absent (so a repeated status
        // 5 keeps the existing one), and stops the route loop.
        this.setTitle2(App.getInstance().getString(R.string.ycar_arrival_status_pay));//标题
        this.host2.getCreditView().setVisibility(View.GONE);//信用分隐藏

        BaseFragment fragment = findFragmentByClass(ArrivalPayFragment.class);
        if (null == fragment) {
            ArrivalPayFragment payFragment = new ArrivalPayFragment();
            // 需要注入参数
            payFragment.setFeeDetail(feeDetail);
            payFragment.setPresenter(this);
            this.addFragment(payFragment);
        }
        this.stopRoute();

    }

    /**
     * 显示支付结果
     */
    public void showPayResult(CarPayResult payResult) {
        // A null result leaves the page unchanged.
        if (payResult != null) {
            //隐藏司机信息
            hideOrderStatusBar();

            BaseFragment fragment = findFragmentByClass(ArrivalEvaluateFragment.class);
            if (null == fragment) {
                ArrivalEvaluateFragment evaluateFragment = new ArrivalEvaluateFragment();
                evaluateFragment.setPresenter(this);
                evaluateFragment.setPayResult(payResult);
                fragment = this.addFragment(evaluateFragment);
            }

            // addFragment returns the fragment that already existed, so null here means the
            // evaluate fragment was just added. The title and tab event therefore happen once, not
            // on repeated pay events.
            if (fragment == null) {
                this.setTitle2(App.getInstance().getString(R.string.ycar_arrival_status_finish));
                // 处理评价页面的埋点
                ArrivalTraceLog.trackOrderStat("one_p_x_ordt_tab_sw", getOrder(), traceOrderStat);
            }
        }

    }
    //region ArrivalPriceDetailFragment

    /**
     * 显示费用明细
     */
    public void showFeeDetailFragment(ScarDynamicFeeDetail feeDetail) {
        // Unlike addFragment, each call adds a new instance over fragment_arrivalpageview and puts
        // it on the back stack, so the back key in onKeyDown pops it first.
        ArrivalPriceDetailFragment priceDetailFragment = new ArrivalPriceDetailFragment();

        priceDetailFragment.setFeeDetail(feeDetail);
        priceDetailFragment.setPresenter(this);

        FragmentTransaction ft = host2.getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_arrivalpageview, priceDetailFragment);
        ft.addToBackStack("arrival");
        ft.commit();
    }

    //endregion ArrivalPriceDetailFragment


    //region ArrivalCancelFragment

    ScarCommonPushMsg lastPushMsg;

    /**
     * 显示取消Fragment
     */
    public void showCancelFragment(ScarCommonPushMsg commonPushMsg) {
        // Called with null for statuses 2 and 6. A newly built cancel fragment receives
        // lastPushMsg, the latest type-12 push stored by showCancelPush. The view is built only
        // once, but every call stops the route and hides the driver bubble.
        BaseFragment fragment = findFragmentByClass(ArrivalCancelFragment.class);
        if (null == fragment) {
            ArrivalCancelFragment cancelFragment = new ArrivalCancelFragment();
            cancelFragment.setPushMsg(lastPushMsg);
            cancelFragment.setPresenter(this);
            this.host2.getTitleBar().setTitle(App.getInstance().getString(R.string.ycar_arrival_status_cancel));
            hideOrderStatusBar();
            this.host2.getCreditView().setVisibility(View.GONE);
            this.addFragment(cancelFragment);
        }
        this.stopRoute();
        if (driverMarker != null) {
            driverMarker.hideInfoWindow();
        }
    }

    //endregion ArrivalCancelFragment

    /**
     * 只有当fragment不存在时，才添加。否则，什么都不会做。
     *
     * @param dFragment fragment对象.
     * @return 已存在的fragment，不存在时为null
     */
    private BaseFragment addFragment(BaseFragment dFragment) {

        // The tag is the class name, the same key findFragmentByClass looks up, so each fragment
        // type is present at most once.
        FragmentManager manager = this.host2.getActivity().getSupportFragmentManager();
        BaseFragment fragment = findFragmentByClass(dFragment.getClass());

        if (null == fragment) {
            FragmentTransaction ft = this.host2.getActivity().getSupportFragmentManager().beginTransaction();

            // The slide animation is used only when the manager already holds more than one
            // fragment.
            if (manager.getFragments().size() > 1) {
                ft.setCustomAnimations(
                        R.anim.ycar_fragment_slide_top_enter,
                        R.anim.alpha_out);
            }
            ft.replace(R.id.fragment_arrivalpageview_content_container, dFragment,
                    dFragment.getClass().getName());
            // commitAllowingStateLoss lets this run from event callbacks after the activity state
            // was saved, without throwing; such a transaction can be lost on restore.
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * 根据class, 查找fragment对象
     *
     * @param fragmentClass fragment的类对象
     * @return fragment的对象
     */
    private BaseFragment findFragmentByClass(Class<? extends BaseFragment> fragmentClass) {
        // Returns null when no fragment carries that class name as its tag.
        return (BaseFragment) this.host2.getActivity().getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }


    /**
     * 显示司机信息状态栏
     */
    public void showOrderStatusBar() {
        ViewAnimations.expand(this.host2.getDriverInfoView());
    }

    /**
     * 隐藏司机信息状态栏
     */
    public void hideOrderStatusBar() {
        //隐藏动画
        ViewAnimations.collapse(this.host2.getDriverInfoView());
    }


    //region On going order

    /**
     * 开始动画显示
     */
    private void startRouteAnimation() {
        final MapContainerView mapView = host2.getMapView();
        // Only one loop per page: an existing slidingRoute ends the call here. slidingRoute is
        // assigned before the stage check below, so after a null-stage exit, later calls also
        // return here.
        if (null == host2.getActivity() || null == mapView || null != slidingRoute)
            return;
        DefaultDriverMoveHelper driverHelper = new DefaultDriverMoveHelper(host2.getActivity(), mapView);
        slidingRoute = new SingleSlidingMoveRoute(host2.getActivity(), driverHelper);
        // The loop runs every 7,000 ms between driver updates.
        slidingRoute.setLooperTime(7 * 1000);//设置runloop间隔

        LatLng driverMarkerLatLng = null;
        // 使用订单的上车点
        if (null != order) {
            // The pick-up point serves as the driver marker's starting position until real updates
            // arrive.
            driverMarkerLatLng = order.getStartLatLng();
        }
        //获取正确的订单状态
        OrderStat oStat = toOrderStat(order.orderState.status, order.orderState.subStatus);
        //没有对应的滑动状态时 停掉路由动画
        if (oStat == null) {
            // Statuses other than 1 and 4 have no sliding stage, so the loop is stopped.
            stopRoute();
            return;
        }
        //预估终点
        NextLatLng endLatLng = new NextLatLng(order.getEndLatDouble(), order.getEndLngDouble());

        // The request carries the stage, the pick-up point, the estimated end (also the only ETA
        // point), the order id and the single driver id parsed from carDriver.did.
        routeRequest = new OrderCarMoveBean(oStat, driverMarkerLatLng);
        routeRequest.endLatLng = endLatLng;

        List<NextLatLng> etaList = new ArrayList<>();//预估终点
        etaList.add(endLatLng);

        routeRequest.startLatLng = new NextLatLng(order.getStartLatDouble(), order.getStartLngDouble());
        routeRequest.etaList = etaList;
        routeRequest.orderId = order.oid;

        List<Long> driversId = new ArrayList<>();
        driversId.add(Long.valueOf(order.carDriver.did));
        routeRequest.driversId = driversId;

        // Order matters: init with the request first, then attach slidingListener for that
        // request, then start the loop.
        slidingRoute.init(routeRequest);
        driverHelper.setCallback(slidingListener, routeRequest);
        slidingRoute.onStart();
    }

    /**
     * 更新路由阶段.
     */
    private void updateRouteStage() {
        // Has effect only after startRouteAnimation has built the request; the driver list is
        // rebuilt from the current driver id.
        if (routeRequest != null) {
            routeRequest.orderStage = OrderStat.OnTrip;
            List<Long> driversId = new ArrayList<>();
            driversId.add(Long.valueOf(order.carDriver.did));
            routeRequest.driversId = driversId;
        }
    }


    /**
     * 设置地图手势监听
     */
    private void setupMapGestureListener() {
        if (host2.getMapView() == null) {
            return;
        }
        // A touch-down and a stable-map report both reset the idle timer; a touch-down also closes
        // the credit drawer.
        host2.getMapView().setMapGestureImplListener(new com.didi.map.NoOpGestureListener() {
            @Override
            public boolean onDown(float x, float y) {
                lastMapTouchTime = System.currentTimeMillis();
                host2.getCreditView().closeDrawer();
                return super.onDown(x, y);
            }

            @Override
            public void onMapStable() {
                lastMapTouchTime = System.currentTimeMillis();
                super.onMapStable();
            }
        });
    }

    /**
     * 结束移动动画
     */
    private void stopRoute() {
        if (slidingRoute != null) {
            slidingRoute.onStop();
        }
    }

    //endregion

    //region 在途信息处理

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the loop only if one was built and has a stage, matching the stop in onPause.
        if (slidingRoute != null && routeRequest != null && routeRequest.orderStage != null) {
            slidingRoute.onStart();
        }
        loadUnreadCount(getSessionId());
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRoute();
    }

    private void setupLeftButton(int orderState, int orderSubState) {
        host2.getTitleBar().getLeftImgView().setVisibility(View.VISIBLE);

        // The back arrow follows the hardware back key without the back-stack pop: reset the
        // evaluate tags if that applies, otherwise leave the page.
        host2.getTitleBar().getLeftImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!handleBackPressed()) {
                    exitPage();
                }
            }
        });

    }


    /**
     * 根据订单状态选择司机气泡的视图.
     *
     * @param orderStat 订单状态.
     */
    private void inflateInfoWindowView(int orderStat, int orderSubState) {
        // Status 1 and status 4 before 4006 share the pick-up bubble, and 4006 gets the trip
        // bubble. Other statuses keep the previous view. Each view is inflated once and reused.
        if (orderStat == 1) {
            if (null == waitArrivalView) {
                waitArrivalView = LayoutInflater.from(host2.getActivity()).inflate(R.layout.layout_infowindow_marker_driver_waitarrival, null);
            }
            this.infoWindowView = waitArrivalView;

        }
        else if (orderStat == 4) {
            // 行程中
            if (orderSubState == 4006) {
                if (null == waitArrivedView) {
                    waitArrivedView = LayoutInflater.from(host2.getActivity()).inflate(R.layout.layout_infowindow_marker_driver_waitarrivaled, null);
                }
                this.infoWindowView = waitArrivedView;

            } else {
                if (null == waitArrivalView) {
                    waitArrivalView = LayoutInflater.from(host2.getActivity()).inflate(R.layout.layout_infowindow_marker_driver_waitarrival, null);
                }
                this.infoWindowView = waitArrivalView;
            }
        }

    }

    private View getInfoWindowView() {
        return infoWindowView;
    }

    /**
     * 更新司机气泡信息
     *
     * @param eta      实时需要时间，单位分钟
     * @param distance 实时剩余路程，单位米
     */
    private void updateEtaWindow(final int eta, final int distance) {
        MapContainerView container = host2.getMapView();
        if (container == null) {
            return;
        }

        // Converts metres to kilometres with one decimal. Because "#.0" drops the leading zero,
        // 800 m gives ".8" and the prefix makes it "0.8", while 1500 m gives "1.5".
        DecimalFormat df = new DecimalFormat("#.0");
        String sDistance = df.format(distance / 1000f);
        if (distance < 1000)//不足1公里时补0
        {
            sDistance = "0" + sDistance;
        }
        if (this.infoWindowView != null) {
            RichTextView textViewWaitArrival = (RichTextView) this.infoWindowView.findViewById(R.id.textview_content_waitarrival);
            // A bubble without textview_content_waitarrival is filled through its separate
            // distance and time fields.
            if (null == textViewWaitArrival) {
                RichTextView distanceView = (RichTextView) this.infoWindowView.findViewById(R.id.textview_content_distance);//实时距离
                RichTextView minuteView = (RichTextView) this.infoWindowView.findViewById(R.id.textview_content_time);//实时剩余时间

                distanceView.setRichText(String.format(App.getInstance().getString(R.string.ycar_arrival_eta_dis), sDistance));
                minuteView.setRichText(String.format(App.getInstance().getString(R.string.ycar_arrival_eta_time), "" + eta));
            } else {
                //更新司机距离信息
                String content;
                // Status 1 uses the booking text, filled with the distance and the minutes.
                if (order.orderState.status == 1) {
                    content = String.format(App.getInstance().getString(R.string.ycar_arrival_wait_arrival_booking_eta), "" + sDistance, "" + eta);
                } else {
                    if (order.orderState.subStatus == 4003) {
                        // Waiting seconds are the current epoch seconds minus arriveTime. Example:
                        // serviceControlWaitTime 5 means 300 s; at 300 s or more, when late-bubble
                        // text exists, that text replaces the clock.
                        int passengerLate = (int) (System.currentTimeMillis() / 1000 - order.arriveTime);
                        String arrivalEta = TimeFormatter.formatDurationClock(passengerLate);
                        if (order.serviceControlWaitTime != 0 && passengerLate >= order.serviceControlWaitTime * 60 && !TextUtils.isEmpty(order.pushTipsPassengerLateBubble)) {
                            //乘客迟到推送气泡
                            content = order.pushTipsPassengerLateBubble;
                            showPushContent2(order.pushTipsPassengerLate);
                        } else {
                            //车主等待，每秒刷新等待时间
                            content = String.format(App.getInstance().getString(R.string.ycar_arrival_driver_arrival), arrivalEta);
                            // While under the limit, the method re-posts itself every 1000 ms with
                            // the same eta and distance so the clock advances. The chain stops
                            // once the presenter is destroyed or the sub-status leaves 4003.
                            ThreadHelper.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroyed()) {
                                        updateEtaWindow(eta, distance);
                                    }
                                }
                            }, 1000);
                        }
                    } else if (order.orderState.subStatus == 4004) {
                        // At 4004 the late bubble shows whenever its text exists, with no time
                        // check.
                        if (!TextUtils.isEmpty(order.pushTipsPassengerLateBubble)) {
                            content = order.pushTipsPassengerLateBubble;
                            showPushContent2(order.pushTipsPassengerLate);
                        } else {
                            content = String.format(App.getInstance().getString(R.string.ycar_arrival_wait_arrival_realtime_eta), "" + sDistance, "" + eta);
                        }
                    } else {
                        content = String.format(App.getInstance().getString(R.string.ycar_arrival_wait_arrival_realtime_eta), "" + sDistance, "" + eta);
                    }
                }
                textViewWaitArrival.setRichText(content);
            }
        }

        // The adapter is set again on every update because the booking path can replace it with
        // bookingInfoWindowAdapter; showInfoWindow then redraws the driver bubble with the new
        // text.
        container.getMap().setInfoWindowAdapter(infoWindowAdapter);
        if (driverMarker != null) {
            //重新刷新一次气泡信息
            driverMarker.setInfoWindowEnable(true);
            driverMarker.showInfoWindow();
        }
    }

    /**
     * 显示司机信息气泡费用信息
     *
     * @param totalFee     总费用
     * @param jiaoTotalFee 价格的小数点后的所有位数
     */
    private void updatePriceWindow(String totalFee, String jiaoTotalFee) {
        // Shows the fee part of the bubble and attaches the click listener that opens the fee
        // details. For example, totalFee "12" and jiao "50" display as 12 and .50.
        MapContainerView mapView = host2.getMapView();
        if (this.infoWindowView != null && mapView != null) {
            mapView.getMap().setOnInfoWindowClickListener(infoWindowClickListener);
            TextView yuanTextView = (TextView) this.infoWindowView.findViewById(R.id.textview_yuan);
            TextView jiaoTextView = (TextView) this.infoWindowView.findViewById(R.id.textview_jiao);
            this.infoWindowView.findViewById(R.id.linearlayout_pricedetail).setVisibility(View.VISIBLE);
            this.infoWindowView.findViewById(R.id.textviewcptingprice).setVisibility(View.GONE);
            yuanTextView.setText(totalFee);
            jiaoTextView.setText("." + jiaoTotalFee);
            if (startMarker != null) {
                startMarker.getMarker().setClickable(false);
            }
            if (endMarker != null) {
                endMarker.getMarker().setClickable(false);
            }
        }
    }

    /**
     * 行程开始
     */
    public void onTripStarted() {
        // Order: set the title, switch to the trip bubble, move the route stage to OnTrip, then
        // turn off the my-location layer.
        setTitle2(App.getInstance().getString(R.string.ycar_arrival_satus_triping));
        inflateInfoWindowView(order.orderState.status, order.orderState.subStatus);

        updateRouteStage();
        disableMyLocation();
    }

    /**
     * 行程中要求关闭mylocation mode
     */
    private void disableMyLocation() {
        if (host2.getMapView() != null) {
            host2.getMapView().setMyLocationEnable(false);
        }
    }

    /**
     * 设置标题
     *
     * @param title 需要显示的标题
     */
    public void setTitle2(String title) {
        // Empty titles are ignored, so the previous title stays.
        if (StringUtil.isEmpty(title)) {
            return;
        }
        host2.getTitleBar().setTitle(title);
    }

    //endregion

    //region Event处理

    /**
     * 普通消息通知推送处理.
     *
     * @param orderStatusEvent 消息对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusPush(ScarEvent orderStatusEvent) {
        LogUtil.d(logTag,"订单状态接收到push");
        // Recommend type 12 stores the cancel push; the tip text of every push is shown in the
        // credit view.
        if (orderStatusEvent.getCommonPushMsg() != null) {
            ScarCommonPushMsg commonPushMsg = orderStatusEvent.getCommonPushMsg();
            String body = commonPushMsg.getCommonTipMessage();
            if (commonPushMsg.getRecommendType() == 12) {
                showCancelPush(commonPushMsg);
            }
            LogUtil.d(logTag,"订单状态push："+ body);
            host2.getCreditView().setPushContent(body);
        }

        // Reads the status from the cached order, not the constructor snapshot; outside statuses 1
        // and 4 the driver bar collapses.
        if (getOrder().orderState.status != 1 && getOrder().orderState.status != 4) {
            hideOrderStatusBar();
        }

    }
    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessage(PayResultEvent paymentEvent) {
        // Null events or null results are ignored; otherwise the evaluate fragment may be shown.
        if (null != paymentEvent && null != paymentEvent.payResult) {
            showPayResult(paymentEvent.payResult);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRoundEvent(OrderStatusEvent orderStatusEvent) {
        // For a polled order, the fee detail is copied into the held order, the new status is
        // applied, and then any real-time fee refreshes the bubble price.
        if (null != orderStatusEvent.getOrder()) {
            LogUtil.d(logTag,"订单状态接收到   轮循");
            order.feeDetail = orderStatusEvent.getOrder().feeDetail;

            applyOrderStatus(orderStatusEvent.getOrder().orderState.status, orderStatusEvent.getOrder().orderState.subStatus);

            if (null != orderStatusEvent.getOrder().newRealtimeCount) {
                updateRealtimeCount(orderStatusEvent.getOrder().newRealtimeCount);
            }

        }
    }


    private void showCancelPush(ScarCommonPushMsg commonPushMsg) {
        // Kept for a cancel fragment created later, and passed on to one that is already showing.
        lastPushMsg = commonPushMsg;
        BaseFragment fragment = findFragmentByClass(ArrivalCancelFragment.class);
        if (null != fragment) {
            ((ArrivalCancelFragment) fragment).setPushMsg(commonPushMsg);
        }
    }

    /**
     * Null counts are ignored, which keeps the previous price and click data.
     */
    private void updateRealtimeCount(CarOrderNewRealtimeCount newRealtimeCount) {
        if (null != newRealtimeCount) {
            this.realtimeCount = newRealtimeCount;//提供给气泡点击事件用
            setPriceText(newRealtimeCount.totalFee);
        }
    }

    /**
     * Handles the page for the status first, which may create routeRequest for status 4. It then
     * rewires the back arrow and syncs the route stage, which is null for statuses with no
     * sliding.
     */
    private void applyOrderStatus(int status, int subStatus) {
        handleStatusChange(status, subStatus);
        setupLeftButton(status, subStatus);
        if (null != routeRequest) {
            routeRequest.orderStage = toOrderStat(status, subStatus);
        }
    }

    /**
     * 处理状态切换
     *
     * @param status    主状态
     * @param subStatus 副状态
     */
    private void handleStatusChange(int status, int subStatus) {

        // Status 1 waits for pick-up, 2 and 6 show the cancel page, 3 shows the evaluate page, 4
        // runs the route and trip view, and 5 shows payment. The four statuses that swap pages (2,
        // 3, 5, 6) also ask the activity to refresh after pageSwitchDelayMs.
        if (status == 1) {
            setTitle2(App.getInstance().getString(R.string.ycar_arrival_status_wait));

            showBookingWindow();

            setTraceOrderStat(ArrivalTraceLog.OrderStat.ORDER_STAT_WAITARRIVAL);
        } else if (status == 2) {

            showCancelFragment(null);
            showPageDelayed(pageSwitchDelayMs);

        } else if (status == 3) {

            showPayResult(getOrder().payResult);
            setTraceOrderStat(ArrivalTraceLog.OrderStat.ORDER_STAT_EVALUATEING);
            showPageDelayed(pageSwitchDelayMs);

        } else if (status == 4) {
            startRouteAnimation();
            // currentPageStatus still holds the previous sub-status here, because it is updated
            // only at the end. This block therefore runs on the first switch into 4006, not on
            // repeats.
            if (subStatus == 4006 && currentPageStatus != 4006) {
                // 首次进入行程中时调整地图并关闭菜单
                fitMapToBounds();
                dismissMoreMenu();
            }
            if (subStatus == 4006) {
                onTripStarted();
            }
            setTraceOrderStat(ArrivalTraceLog.OrderStat.ORDER_STAT_TRIPING);
        } else if (status == 5) {
            showPayFragment(getOrder().feeDetail);
            setTraceOrderStat(ArrivalTraceLog.OrderStat.ORDER_STAT_PAYING);
            showPageDelayed(pageSwitchDelayMs);

        } else if (status == 6) {

            showCancelFragment(null);
            showPageDelayed(pageSwitchDelayMs);

        }
        // Sub-status 4004 shows the passenger-late text whatever the main status is.
        if (subStatus == 4004) {
            host2.getCreditView().setPushContent(getOrder().pushTipsPassengerLate);

        }

        // Must come after the 4006 check above; the bubble view is then chosen for the new status.
        setCurrentPageStatus(subStatus);
        inflateInfoWindowView(status, subStatus);
        loadUnreadCount(getSessionId());
    }

    /**
     * 当前页面状态.
     */
    private int currentPageStatus = 4;

    /**
     * currentPageStatus starts at 4 and, after the first status is applied, holds the last
     * sub-status; exitPage compares it with lastPageStatus.
     */
    public void setCurrentPageStatus(int currentPageStatus) {
        this.currentPageStatus = currentPageStatus;
    }


    private void setTraceOrderStat(ArrivalTraceLog.OrderStat orderStat) {
        traceOrderStat = orderStat;
    }

    /**
     * Posts to the shared handler. The refresh is skipped if, by the time it runs, the presenter
     * was destroyed or the activity is not an ArrivalActivity.
     */
    private void showPageDelayed(int since) {
        ThreadHelper.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && host2.getActivity2() instanceof ArrivalActivity) {
                    ((ArrivalActivity) host2.getActivity2()).refreshPage();
                }
            }
        }, since);
    }

    private void dismissMoreMenu() {
        if (null != moreMenuDialog) {
            moreMenuDialog.dismiss();
        }
    }

    //region Booking window

    private TencentMap.InfoWindowAdapter bookingInfoWindowAdapter = new MapController.InfoWindowAdapter() {
        // Same three callbacks as infoWindowAdapter, but they return the booking view, whose text
        // is recomputed each time the map asks for it.
        @Override
        public View getInfoContents(Marker marker) {
            return buildBookingView();
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return buildBookingView();
        }

        @Override
        public View getInfoWindowPressState(Marker marker) {
            return buildBookingView();
        }
    };

    private void showBookingWindow() {
        // Example: a departure 40 minutes away (2,400,000 ms) is under the one-hour limit, so the
        // pick-up route starts; a departure three hours away shows the booking bubble on the start
        // marker instead. A past departure gives a negative value and also starts the route.
        if (getTimeToDeparture() < 3600000L) {
            if (startMarker != null) {
                // Turns off the start marker's bubble on the route path.
                startMarker.getMarker().setInfoWindowEnable(false);
            }

            if (null != routeRequest) {
                routeRequest.orderStage = OrderStat.WaitPick;
            }

            inflateInfoWindowView(order.orderState.status, order.orderState.subStatus);//弹出窗
            startRouteAnimation();
        } else {//远期单 在起点marker上显示预约气泡
            if (host2.getMapView() != null && startMarker != null) {
                // The booking adapter replaces the driver one until updateEtaWindow sets
                // infoWindowAdapter back.
                host2.getMapView().getMap().setInfoWindowAdapter(bookingInfoWindowAdapter);
                startMarker.getMarker().setInfoWindowEnable(true);
                startMarker.getMarker().showInfoWindow();
            }
        }
    }

    private View buildBookingView() {
        // Example: 7,200,000 ms to departure passes 7200 seconds to the minute formatter.
        if (bookingView == null) {
            bookingView = LayoutInflater.from(host2.getActivity()).inflate(R.layout.layout_infowwindow_marker_bookingmarker_waitarrival, null);
        }

        RichTextView contentView = (RichTextView) bookingView.findViewById(R.id.textview_content);
        long timeToDeparture = getTimeToDeparture();
        contentView.setRichText(String.format(App.getInstance().getString(R.string.ycar_arrival_booking_bubble),
                TimeFormatter.formatMinutesChinese((int) (timeToDeparture / 1000))));
        return bookingView;
    }

    private long getTimeToDeparture() {
        // Milliseconds until departure; negative once that time has passed.
        return order.departureLongTime - System.currentTimeMillis();
    }

    //endregion

    // 给Presenter中添加sns处理
    private void loadBannerConfig() {
        // The banner config is loaded only for status 1 or 4.
        if (order.orderState.status != 4 && order.orderState.status != 1) {
            return;
        }

        BannerRequest<ArrivalSNSConfig> bannerRequest = new BannerRequest<ArrivalSNSConfig>(host2.getActivity());

        bannerRequest.requestBanner(new ResponseListener<ArrivalSNSConfig>() {
            @Override
            public void onSuccess(ArrivalSNSConfig response) {
                handleSnsConfig(response);
            }

            void handleSnsConfig(ArrivalSNSConfig snsConfig) {
                super.onSuccess(snsConfig);
                // Dropped if the page was destroyed while the request ran, or if the config is not
                // available.
                if (isDestroyed() || !snsConfig.isAvailable()) {
                    return;
                }
                host2.getCreditView().setSnsConfig(snsConfig);
            }
        }, new ArrivalSNSConfig(), BannerRequest.BannerResName.WAITARRIVAL);
    }

    /**
     * Example: (4, 4006) gives OnTrip; (4, 4003) and (1, any) give WaitPick; (5, any) gives null,
     * which startRouteAnimation treats as stop.
     */
    private OrderStat toOrderStat(int status, int subStatus) {
        if (status == 1) {
            return OrderStat.WaitPick;
        }
        //接驾中，上车等待，行程中
        else if (status == 4) {
            if (subStatus == 4006) {
                return OrderStat.OnTrip;
            } else { //接驾中，上车等待
                return OrderStat.WaitPick;
            }
        } else {
            // 其他状态下不显示滑动
            return null;
        }
    }

    //region OrderInfoCardView

    public void showDynamicFee() {
        // A loading dialog stays up until the fee request finishes. onFinish dismisses it, then
        // either opens the fee details or shows the error message as a toast.
        LoadingDialog.showLoading(getHost().getActivity());
        getDataLoader().fetchFeeInfo(getOrder().getOid(), new ResponseListener<ArrivalScarDynamicFeeInfo>() {
            @Override
            public void onFinish(ArrivalScarDynamicFeeInfo response) {
                handleFeeInfo(response);
            }

            void handleFeeInfo(ArrivalScarDynamicFeeInfo feeInfo) {
                super.onFinish(feeInfo);
                LoadingDialog.dismissLoading();
                if (feeInfo.isAvailable()) {
                    showFeeDetailFragment(feeInfo);
                } else {
                    ToastHelper.showError(App.getInstance(), feeInfo.getErrorMsg());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeeDetailEvent(RealtimeCountEvent messageEvent) {
        // Real-time fee pushes take the same path as polled counts.
        updateRealtimeCount(messageEvent.getRealtimeCount());
    }

    private void setPriceText(String realtimeCount) {

        if (!StringUtil.isEmpty(realtimeCount)) {
            // Example: "12.50" splits into 12 and 50. "12" has one part and shows as 12 and .0
            // through Integer.valueOf.
            String[] split = realtimeCount.split("\\.");
            if (split.length == 2) {
                updatePriceWindow(split[0], split[1]);
            } else {
                updatePriceWindow("" + Integer.valueOf(realtimeCount), "0");
            }
        }
    }

    //endregion


    @Override
    public void onDestroyView() {
        // Mirrors the two registrations in the constructor, then stops order tracking and removes
        // the markers before the base teardown.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(this);
        LogUtil.e("stop loop");
        OrderTrackingManager.getInstance().stopTracking();
        clearAddressMarkers();

        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back always counts as handled. A fee detail on the back stack is popped first, then the
        // evaluate-tag reset is tried; otherwise the page exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(getHost().getActivity().getSupportFragmentManager().getBackStackEntryCount()>0){
                getHost().getActivity().getSupportFragmentManager().popBackStackImmediate();
                ret = true;
            }else if (handleBackPressed()) {
                ret = true;
            } else {
                exitPage();
                ret = true;
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void exitPage() {
        if (null != host2.getActivity()) {
            LogUtil.d(logTag, "onfinshed activity CurrentPageStatus:" + currentPageStatus + " lastPageStatus:" + lastPageStatus);
            // Both branches clear the stored order and finish. Only when the sub-status changed
            // since opening does it also post a HistoryOrder with the oid on the greenrobot bus.
            if (currentPageStatus == lastPageStatus) {
                finishOrderFlow();
                host2.getActivity().finish();
            } else {
                //通知历史订单页面
                HistoryOrder postOid = new HistoryOrder();
                if (null != order) {
                    postOid.setOrderId(order.oid);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(postOid);
                finishOrderFlow();
                host2.getActivity().finish();
            }
        }

    }

    private void finishOrderFlow() {
        OrderStore.clearOrder();
    }

    public Order getOrder() {
        // Each call re-reads the cached order by the intent's orderId extra. When the presenter is
        // destroyed or nothing is cached, it exits the page and returns a placeholder, so callers
        // never get null.
        if (isDestroyed()) {
            exitPage();
            return createFallbackOrder();//返回一个占位order 并退出页面
        }
        Order order = OrderTrackingManager.getInstance()
                .getCachedOrder(getHost().getActivity().getIntent().getStringExtra("orderId"));

        if (null == order) {
            order = createFallbackOrder();
            exitPage();
        }
        return order;
    }

    private Order createFallbackOrder() {
        // The placeholder has only status 4 and sub-status 4001, with no oid and no driver, so
        // reads of orderState still work.
        Order fallback = new Order();
        NextOrderState nextOrderState = new NextOrderState();
        nextOrderState.status = 4;
        nextOrderState.subStatus = 4001;
        fallback.orderState = nextOrderState;
        return fallback;
    }

    /**
     * 获取当前Arrival trace的订单状态
     */
    public ArrivalTraceLog.OrderStat getTraceOrderStat() {
        return traceOrderStat;
    }

    public long getSessionId() {
        // Stays zero when the id cannot be built, for example when the order has no carDriver and
        // the lookup throws.
        long sessionId = 0;
        try {
            sessionId = IMEngine.generateSessionId(CarTypeHolder.BIZ_TYPE_YCAR, NumberUtils.parseLongSafe((getOrder().carDriver.did)));
        } catch (Exception e) {
        }
        return sessionId;
    }

}
