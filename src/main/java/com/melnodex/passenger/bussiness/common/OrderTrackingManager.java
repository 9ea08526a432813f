/*
 * Tracks one passenger ride order at a time through a single shared instance. A one-thread
 * scheduler posts an empty event every 5 seconds, and the instance handles it on the main thread
 * by polling order detail, the list of competing drivers and, once a driver has been picked,
 * whether that choice still holds. Push listeners added in startOrder feed in driver, fee,
 * pay-result, count and status updates. Results are merged into currentOrder and sent out again
 * over EventBus, often as sticky events. startOrder must run before anything is polled, because
 * isOrderValid needs an active, non-null order; stopTracking clears that state and unregisters the
 * push listeners.
 */
package com.melnodex.passenger.bussiness.common;

import android.text.TextUtils;

import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;
import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.didi.next.psnger.business.service.OrderServicePushManager;
import com.didi.next.psnger.net.push.NextPushManager;
import com.didi.next.psnger.net.push.PushCallBackListener;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalActivity;
import com.melnodex.passenger.bussiness.common.event.NoOpEvent;
import com.melnodex.passenger.bussiness.common.event.OrderStatusEvent;
import com.melnodex.passenger.bussiness.common.event.PayResultEvent;
import com.melnodex.passenger.bussiness.common.event.RealtimeCountEvent;
import com.melnodex.passenger.bussiness.common.event.ScarEvent;
import com.melnodex.passenger.bussiness.common.model.HistoryOrder;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.order.bespoke.YCarOrderBespokeActivity;
import com.melnodex.passenger.bussiness.order.helper.OrderConstant;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.order.pickup.YCarPickUpAirportActivity;
import com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity;
import com.melnodex.passenger.bussiness.order.send.YCarSendAirportActivity;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.bussiness.travelwaiting.b.DriverListEvent;
import com.melnodex.passenger.bussiness.travelwaiting.b.DriverUnavailableEvent;
import com.melnodex.passenger.bussiness.travelwaiting.net.OrderHttpManager;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarNextOrderState;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarStriveDriverList;
import com.melnodex.passenger.lib.utils.IntentLauncher;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单监控管理类
 * 轮询订单状态
 */
public class OrderTrackingManager {

    /**
     * Built eagerly when the class loads, so the heartbeat scheduler and the EventBus registration
     * in the constructor start at that moment.
     */
    private static final OrderTrackingManager INSTANCE = new OrderTrackingManager();
    private static final int TYPE_SIX = 6;

    /**
     * Push listener references; reset nulls commonMessageListener, which is the flag that lets the
     * next startOrder register all push listeners again.
     */
    private PushCallBackListener<YCarNextOrderState> orderStatePushListener;
    private NextPushManager.CommonMesssageListener commonMessageListener;
    private PushCallBackListener<ScarDynamicFeeDetail> dynamicFeeListener;
    private PushCallBackListener<CarPayResult> payResultListener;

    /**
     * Driver the passenger picked; set only after chooseDriver succeeds, and while it is non-null
     * each poll re-checks the choice through verifyDriverChoice.
     */
    private YCarDriver selectedDriver;
    /**
     * Driver details keyed by driver id, so getDriverInfo is requested once per driver per order;
     * reset clears it.
     */
    private Map<String, YCarDriver> driverCache = new HashMap<>();

    //司机列表回调
    private final ResponseListener<YCarStriveDriverList> driverListListener = new ResponseListener<YCarStriveDriverList>() {
        @Override
        public void onSuccess(YCarStriveDriverList response) {
            processDriverList(response);
        }

        @Override
        public void onFail(YCarStriveDriverList response) {
            failDriverList(response);
        }

        @Override
        public void onFinish(YCarStriveDriverList response) {
            finishDriverList(response);
        }


        // Runs only while polling is enabled, meaning a valid order and an open server switch. If
        // any listed driver has state "1", the full order detail is fetched with fromType 4 and no
        // list is published. Otherwise one sticky list event is posted, then each driver is either
        // fetched in detail or posted again from the cache.
        public void processDriverList(YCarStriveDriverList response) {
            super.onSuccess(response);

            if (!isPollingEnabled())
                return;

            // A true isMatched value takes the else branch below, which ends tracking through
            // onNoDriverTimeout.
            boolean orderFailure = response.isMatched();

            if (!orderFailure) {
                final List<YCarDriver> driverList = response.getDrivers();

                // Every driver's coming time is refreshed before the state check, so the objects
                // later posted carry current values.
                for (YCarDriver driver : driverList) {

                    driver.updateComingTime();

                    if ("1".equals(driver.driver_state)) {
                        LogUtil.d("driver choose success");
                        OrderTrackingManager.this.fetchOrderDetail(currentOrder.oid, 4);
                        return;
                    }
                }

                // Posted sticky so a screen that subscribes after the poll still gets the latest
                // list; the cutoff is the time of this response.
                EventBus.getDefault().postSticky(
                        new DriverListEvent(currentOrder.oid, driverList)
                                .setCutoffTime(System.currentTimeMillis())
                                .setCount(response.getContinuTime())
                                .setSortMode(response.getRemaining_time()));


                // A driver is added to driverCache only when its detail fetch succeeds, so a
                // failed fetch is retried on the next poll. A cached driver has its coming time
                // refreshed and is posted on its own.
                for (YCarDriver driver : driverList) {
                    if (!driverCache.containsKey(driver.did)) {
                        fetchDriverDetail(currentOrder.oid, driver);

                    } else {
                        YCarDriver cachedDriver = driverCache.get(driver.did);
                        cachedDriver.updateComingTime();
                        LogUtil.e("from http use cache YCarDriver" + driver.toString());

                        EventBus.getDefault().postSticky(
                                new DriverListEvent(currentOrder.oid, cachedDriver));
                    }
                }

            } else {
                onNoDriverTimeout();
            }

        }

        public void failDriverList(YCarStriveDriverList response) {
            super.onFail(response);
        }

        public void finishDriverList(YCarStriveDriverList response) {
            super.onFinish(response);
            LogUtil.e("driverList: size = " + response.getDrivers().size() + ", " + response.toString());
        }
    };

    /**
     * Has one thread, used only for the 5-second heartbeat below.
     */
    private ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);
    private int elapsedSeconds = 0;

    private OrderTrackingManager() {

        // The first tick comes after 5 seconds and then one every 5 seconds. The event is posted
        // from the scheduler thread, but the MAIN-mode subscriber moves the polling onto the main
        // thread.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        EventBus.getDefault().post(NoOpEvent.EMPTY);
                    }
                }, 5, 5, TimeUnit.SECONDS);

        // Registration happens in the constructor, so heartbeats arrive even when no order is
        // tracked; refreshOrder then returns at its validity check.
        EventBus.getDefault().register(this);
    }

    public static OrderTrackingManager getInstance() {
        return INSTANCE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(NoOpEvent event) {
        refreshOrder();
    }

    /**
     * Each valid call adds 5 to elapsedSeconds (0 becomes 5, then 10, 15 and so on), so the
     * immediate call from startOrder counts as the first tick. After that it always fetches detail
     * with fromType 5, and it fetches drivers only while the order is in service.
     */
    private void refreshOrder() {
        if (!isOrderValid())
            return;

        if (elapsedSeconds == 0)
            elapsedSeconds = 5;
        else
            elapsedSeconds += 5;

        fetchOrderDetail(currentOrder.getOid(), 5);

        if (currentOrder.isInService()) {
            fetchDriverList(currentOrder.getOid());

            if (selectedDriver != null)
                verifyDriverChoice(currentOrder.getOid(), selectedDriver.did);
        }
    }

    /**
     * One-off detail refresh; unlike refreshOrder it skips the login and active checks and does
     * not advance elapsedSeconds, and only needs a non-null currentOrder.
     */
    public void refreshOrderState() {
        if (currentOrder != null)
            fetchOrderDetail(currentOrder.getOid(), 5);

    }

    /**
     * target is the entry taken from the driver list. Its state is copied onto the fetched detail
     * before caching, so the cache holds the merged record. A reply that arrives after the order
     * stopped being valid is dropped.
     */
    private void fetchDriverDetail(String oid, final YCarDriver target) {

        OrderHttpManager.getInstance().getDriverInfo(oid, target.did, new ResponseListener<YCarDriver>() {
            @Override
            public void onSuccess(YCarDriver response) {
                processDriverDetail(response);
            }

            @Override
            public void onFail(YCarDriver response) {
                failDriverDetail(response);
            }

            @Override
            public void onFinish(YCarDriver response) {
                finishDriverDetail(response);
            }


            public void processDriverDetail(YCarDriver response) {
                super.onSuccess(response);

                if (!isOrderValid())
                    return;

                YCarDriver driver = response;
                driver.copyStateFrom(target);

                // Keyed by the did in the response, not target.did.
                driverCache.put(response.did, response);

                EventBus.getDefault().postSticky(
                        new DriverListEvent(currentOrder.oid, response));
            }

            public void failDriverDetail(YCarDriver response) {
                super.onFail(response);
            }

            public void finishDriverDetail(YCarDriver response) {
                super.onFinish(response);

                LogUtil.e("from http request" + response.toString());
            }
        });
    }
    //======================== 订单状态轮询监听 orderStateListener starts ========================

    private boolean isOrderStatus(int status) {
        // Null-safe comparison with the last stored status. With no order or no state yet it
        // returns false, so any positive polled status then triggers a detail fetch.
        return (currentOrder != null && currentOrder.orderState != null &&
                currentOrder.orderState.status == status);
    }

    /**
     * Replaced by startOrder and by detail replies with fromType 1 or 2, and nulled by reset.
     */
    private Order currentOrder;
    /**
     * Set only by startOrder and cleared by reset; isOrderValid depends on it.
     */
    private boolean orderActive;
    /**
     * Updated only from switchOpen in status poll replies; reset leaves it unchanged, so its value
     * carries over to the next order.
     */
    private boolean switchClosed;
    /**
     * Survives reset, so orders fetched earlier can still be looked up after tracking stops.
     */
    private Map<String, Order> orderCache = new HashMap<>();

    public boolean isOrderActive() {
        return orderActive;
    }

    /**
     * reset runs first so that the selected driver, driver cache and counter of a previous order
     * do not carry over. Because reset nulls commonMessageListener, the push listeners are
     * registered again, and the immediate refresh avoids waiting up to 5 seconds for the first
     * tick.
     */
    public void startOrder(Order order) {
        reset();
        orderActive = true;
        currentOrder = order;

        registerPushListeners();

        refreshOrder();

    }

    /**
     * Clears the in-memory state only; it does not unregister anything with the push managers,
     * which stopTracking does. orderCache and switchClosed are left unchanged.
     */
    public void reset() {
        selectedDriver = null;
        driverCache.clear();
        currentOrder = null;
        elapsedSeconds = 0;
        orderActive = false;
        orderStatePushListener = null;
        commonMessageListener = null;
    }

    private void registerPushListeners() {
        // commonMessageListener alone gates all five registrations, so they are always added
        // together.
        if (commonMessageListener == null) {
            commonMessageListener = new NextPushManager.CommonMesssageListener() {
                @Override
                public void onMessageReceived(int recommendType, String recommendMessage, Object... param) {
                    LogUtil.e("from push recommendType=" + recommendType +
                            ", recommendMessage=" + recommendMessage);

                    ScarCommonPushMsg message = new ScarCommonPushMsg(recommendType, recommendMessage);

                    // Type 12 carries an order-state payload and goes through the same path as
                    // status pushes. The return on a null order prevents the event below from
                    // reading currentOrder.oid.
                    if (recommendType == 12) {
                        YCarNextOrderState carNextOrderState = new YCarNextOrderState(recommendMessage);
                        handlePushState(carNextOrderState);
                        if (currentOrder == null)
                            return;
                    }

                    EventBus.getDefault().post(
                            new ScarEvent(currentOrder.oid, mapPushType(recommendType), message));
                }

                // Maps 18 and 19 to 6, 4 to 4003, 5 to 4002, 6 to 4006, and every other type to 0.
                // For example, a type 12 message is posted as a ScarEvent with code 0.
                private int mapPushType(int recommendType) {
                    return (recommendType == 18 || recommendType == 19) ? 6 :
                            recommendType == 4 ? 4003 : recommendType == 5 ? 4002 :
                                    recommendType == 6 ? 4006 : 0;
                }

            };

            OrderServicePushManager.getInstance().registerCommonPushMessageListener(commonMessageListener);

            // This listener is not kept in a field, and each count is passed on as a non-sticky
            // RealtimeCountEvent.
            OrderServicePushManager.getInstance().registerOrderRealtimeCountListener(
                    new PushCallBackListener() {
                        @Override
                        public void onReceive(Object object) {
                            handleRealtimeCount((CarOrderNewRealtimeCount) object);
                        }

                        public void handleRealtimeCount(CarOrderNewRealtimeCount count) {
                            LogUtil.e("from push " + count.toString());
                            EventBus.getDefault().post(new RealtimeCountEvent(count));
                        }
                    });

            dynamicFeeListener = new PushCallBackListener() {
                @Override
                public void onReceive(Object object) {
                    handleDynamicFee((ScarDynamicFeeDetail) object);
                }

                public void handleDynamicFee(ScarDynamicFeeDetail feeDetail) {
                    LogUtil.d("from push onReceiveOrderDynamicTotalCount ");

                    // The stored order is updated only when OrderStore holds this same order. The
                    // end price comes from actual_pay_money when no-secret pay data is present and
                    // from payTitle otherwise, and flush saves it. The 5001 event is posted in
                    // either case.
                    if (currentOrder.oid.equals(OrderStore.getOrderId())) {
                        Order order = OrderStore.getOrder();
                        order.feeDetail = feeDetail;

                        if (feeDetail.mCarNoSecretPay != null) {
                            order.cTravelEndDisPrice = feeDetail.mCarNoSecretPay.actual_pay_money;
                        } else {
                            order.cTravelEndDisPrice = feeDetail.payTitle;
                        }
                        OrderStore.flush();
                    }

                    EventBus.getDefault().post(
                            new ScarEvent(currentOrder.oid, 5001, feeDetail)
                                );

                }
            };

            OrderServicePushManager.getInstance().registerOrderDynamicTotalCountListener(dynamicFeeListener);

            payResultListener = new PushCallBackListener() {
                @Override
                public void onReceive(Object object) {
                    handlePayResult((CarPayResult) object);
                }

                public void handlePayResult(CarPayResult payResult) {
                    LogUtil.d("支付完成  PUSH");

                    if (currentOrder.oid.equals(OrderStore.getOrderId())) {
                        Order order = OrderStore.getOrder();
                        order.payResult = payResult;

                        // The real amount is shown only when no-secret pay data is present with
                        // orderPayStatus 0; any other result sets the price text to "0".
                        if (order.payResult.carNoSecretPay != null &&
                                order.payResult.carNoSecretPay.orderPayStatus == 0)
                            order.cTravelEndDisPrice = payResult.actual_pay_money;
                        else
                            order.cTravelEndDisPrice = "0";

                        OrderStore.flush();
                    }

                    EventBus.getDefault().post(new PayResultEvent(payResult));
                }
            };

            OrderServicePushManager.getInstance().registerOrderPayResultGotListener(payResultListener);

            orderStatePushListener = new PushCallBackListener<YCarNextOrderState>() {
                @Override
                public void onReceive(YCarNextOrderState state) {
                    handlePushState(state);
                }
            };
            // Status pushes arrive through this helper; they, and type 12 common messages, both
            // end in handlePushState.
            PassengerPushHelper.registerOrderStatusPush(orderStatePushListener);
        }
    }

    /**
     * Ignored when the order is not valid or the state has no driver. Otherwise the driver's
     * pick_time is set to now, the driver is marked as coming from push, and it is posted as a
     * sticky single-driver event.
     */
    private void handlePushState(YCarNextOrderState carNextOrderState) {
        if (!isOrderValid())
            return;

        if (carNextOrderState.driver != null) {
            carNextOrderState.driver.pick_time = System.currentTimeMillis();
            handlePushDriver(carNextOrderState.driver);
        }
    }

    private void handlePushDriver(YCarDriver driver) {
        LogUtil.e("from push YCarDriver" + driver.toString());
        driver.markFromPush();
        EventBus.getDefault().postSticky(
                new DriverListEvent(currentOrder.oid, driver));
    }

    /**
     * Needs a valid order and a server switch that the last status poll left open.
     */
    private boolean isPollingEnabled() {
        return isOrderValid() && !switchClosed;
    }

    /**
     * The token is checked first and an empty token calls stopTracking, so any validity check made
     * while logged out also tears down tracking, even when no order exists.
     */
    private boolean isOrderValid() {
        if (StringUtils.isEmpty(LoginFacade.getToken())) {
            stopTracking();
            return false;
        }

        if (currentOrder == null || StringUtils.isEmpty(currentOrder.oid) || !orderActive)
            return false;

        return true;
    }

    private void fetchDriverList(String oid) {
        if (isOrderValid())
            OrderHttpManager.getInstance().getStriveDriverList(oid, driverListListener);
    }

    /**
     * The reply is inspected in onFinish. Code 1061 (order not formed yet) is only logged, code
     * 1059 (driver taken by another passenger) posts DriverUnavailableEvent, and other codes are
     * logged. selectedDriver is not cleared here.
     */
    private void verifyDriverChoice(final String oid, final String did) {
        if (!isOrderValid())
            return;
        OrderHttpManager.getInstance().pullOrderStatus(oid, did,
                new ResponseListener<BaseObject>() {
                    @Override
                    public void onFinish(BaseObject response) {
                        super.onFinish(response);
                        if (response.getErrorCode() == 1061) {
                            //尚未成单
                            LogUtil.e("尚未成单");
                        } else if (response.getErrorCode() == 1059) {
                            LogUtil.e("司机已被抢");
                            EventBus.getDefault().post(
                                    new DriverUnavailableEvent(oid, did)
                                            .setMessage("该车辆已被其他乘客选中\n请重新选择"));

                        } else {
                            LogUtil.e("验证选择司机状态：" + response.getErrorCode()
                                    + ", " + response.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Reports the order's start coordinates together with elapsedSeconds, the seconds counted by
     * refreshOrder.
     */
    private void sendOrderStatus(Order order) {
        OrderServicePushManager.getInstance().sendOrderStatusMessage(App.getInstance(), order.oid,
                String.valueOf(order.getStartLatDouble()), String.valueOf(order.getStartLngDouble()),
                elapsedSeconds);
    }

    /**
     * Any switchOpen value other than 1 closes the switch. That stops driver-list handling,
     * chooseDriver and fetchOrderState. While the switch is open, a positive status that differs
     * from the stored one triggers a full detail fetch. For example, stored 1 and polled 4 causes
     * a refetch, while polled 0 is ignored.
     */
    private ResponseListener<NextOrderState> orderStateListener = new ResponseListener<NextOrderState>() {

        @Override
        public void onSuccess(final NextOrderState response) {
            handleOrderState(response);
        }

        public void handleOrderState(NextOrderState response) {
            if (!isOrderValid())
                return;

            switchClosed = response.switchOpen != 1;

            if (!switchClosed) {
                LogUtil.e("from http orderState=" + response.toString());

                if (response.status > 0 && !OrderTrackingManager.this.isOrderStatus(
                        response.status)) {
                    fetchOrderDetail(currentOrder.oid, 5);
                }
            }

        }
    };

    //======================== 订单状态轮询监听功能OrderStatusListener ends ========================
    public void fetchOrderState(final String oid) {
        // Unlike the other fetches this does not check isOrderValid; it depends only on
        // switchClosed, which changes only when a status reply arrives.
        if (!switchClosed) {
            OrderHttpManager.getInstance().queryOrderStatus(oid,
                    2, orderStateListener);
        }
    }

    /**
     * Stops tracking only when the current order reports isOngoing; otherwise it does nothing.
     */
    public void resumeOrder() {
        LogUtil.e("");

        if (currentOrder != null && currentOrder.isOngoing()) {
            stopTracking();
        }
    }

    /**
     * Unregisters the order-status, common-message, dynamic-fee and pay-result listeners after
     * clearing state, so the next startOrder registers them again.
     */
    public void stopTracking() {
        LogUtil.e("");

        reset();

        PassengerPushHelper.unregisterOrderStatusPush();

        OrderServicePushManager.getInstance().unRegisterCommonPushMessageListener();
        OrderServicePushManager.getInstance().unRegisterOrderDynamicTotalCountListener();
        OrderServicePushManager.getInstance().unRegisterOrderPayResultGotListener();
    }

    /**
     * fromType records why the detail was requested and is passed on in
     * OrderStatusEvent.withStatus. In this class 3 comes from chooseDriver, 4 from the driver list
     * and 5 from polling; values 1 and 2 make the reply replace currentOrder.
     */
    public void fetchOrderDetail(final String oid, final int fromType) {
        OrderHttpManager.getInstance().getOrderDetail(oid,
                new ResponseListener<HistoryOrder>() {

                    @Override
                    public void onFinish(HistoryOrder response) {
                        handleOrderDetail(response);
                    }

                    public void handleOrderDetail(HistoryOrder response) {

                        // For an unusable reply, only fromType 1 posts an event, and that event
                        // carries just the requested oid; every other type drops the reply
                        // silently.
                        if (!response.isAvailable() ||
                                StringUtils.isEmpty(response.oid)) {

                            if (fromType == 1) {
                                EventBus.getDefault().post(
                                        new OrderStatusEvent(oid).withStatus(fromType)
                                );
                            }
                            return;
                        }

                        // With 1 or 2 a fresh Order holding only the oid becomes current and is
                        // filled in below. Any other type requires the reply's oid to match
                        // currentOrder, so a late reply for an earlier order is discarded.
                        if (fromType == 1 ||
                                fromType == 2) {
                            currentOrder = new Order();
                            currentOrder.oid = response.oid;
                        } else if(currentOrder == null || !response.oid.equals(currentOrder.oid)) {
                            LogUtil.e(" curOrder is " + (currentOrder == null ? "null" :
                                    "curOrderId is not equal curId:" + currentOrder.oid
                                            + ", request oid is " + oid));
                            return;
                        }

                        LogUtil.e(" detail status:" + response.status
                                + ", subStatus:" + response.substatus
                                + ", "
                                + response.toString());

                        final int orderStatus = response.status;

                        final Order curOrder = currentOrder;
                        curOrder.carDriver = response.driver;
                        curOrder.formatCarDriverLevel();
                        curOrder.city = response.area;
                        curOrder.createTime = response.createTime;
                        // Order age in seconds, logged as minutes:seconds; for example, 125
                        // seconds logs "2:5".
                        long t = (System.currentTimeMillis() - response.createTime)/1000;
                        LogUtil.e(t/60 + ":" + t%60 );
                        // Type 0 is a realtime order, and any other value is a booking.
                        curOrder.orderType = response.type == 0 ? OrderConstant.OrderType.REALTIME : OrderConstant.OrderType.BOOKING;

                        // A new state object is built for each reply, so a timeout flag set
                        // earlier by setOrderTimeout is not carried into the new state.
                        NextOrderState state = new NextOrderState();
                        state.driver = response.driver;
                        state.status = orderStatus;
                        state.subStatus = response.substatus;
                        state.getline = response.getline;
                        state.position = response.carPosition;

                        state.labelType = response.labelType;
                        state.labelTitle = response.labelTitle;
                        state.labelLink = response.labelLink;
                        state.tipsBtnTitle = response.tipsBtnTitle;
                        state.tipsSubTitle = response.tipsSubTitle;
                        state.tipsSubTitle2= response.tipsSubTitle2;
                        state.tipsAdSrc = response.tipsAdSrc;
                        state.tipsTitle = response.tipsTitle;
                        state.verifyDriver = response.verifyDriver;


                        //刷新订单状态
                        curOrder.orderState = state;

                        //设置始发地
                        Address start = new Address();
                        start.setLatitude(Double.valueOf(response.fromlat));
                        start.setLongitude(Double.valueOf(response.fromlng));
                        // The city id is taken from area when area is non-empty and all digits,
                        // otherwise from CityManager's current city. For example, "12" gives 12
                        // and an empty string gives the current city. The destination gets no city
                        // id.
                        start.setCityId(Integer.valueOf(!TextUtils.isEmpty(response.area) && TextUtils.isDigitsOnly(response.area) ?
                                Integer.valueOf(response.area).intValue() : CityManager.getInstance().getCityId()));
                        start.setAddress(response.from);
                        start.setDisplayName(response.fName);

                        curOrder.setStartAddress(start);

                        //设置目的地
                        Address end = new Address();
                        end.setLatitude(Double.valueOf(response.tolat));
                        end.setLongitude(Double.valueOf(response.tolng));
                        end.setAddress(response.to);
                        end.setDisplayName(response.tName);
                        curOrder.setEndAddress(end);

                        curOrder.departureCarType = YCarPriceHelper.findCarTypeByLevel(response.carLevel);

                        curOrder.feeDetail = response.feeDetail;
                        curOrder.newRealtimeCount = response.newRealtimeCount;

                        curOrder.isPay = response.isPay;
                        curOrder.isCmt = response.isCmt;
                        curOrder.isCancel = response.isCancel;
                        curOrder.payResult = response.payResult;
                        curOrder.cpnstate = response.cpnstate;
                        curOrder.commentFlag = response.commentFlag;
                        curOrder.commentContent = response.commentContent;
                        curOrder.commentLevel = response.commentLevel;
                        curOrder.bShowCards = response.bShowCards;

                        //设置预定车辆出发时间
                        if (!curOrder.isRealtime())
                            curOrder.departureLongTime = response.departureTime;

                        curOrder.closeTips  = response.closeTips;
                        //订单取消 对应 拼车取消提示语
                        curOrder.poolCancelTripTitle = response.poolCancelTripTitle;
                        curOrder.poolCancelTripTips = response.poolCancelTripTips;
                        curOrder.feedbackTips = response.feedbackTips;
                        //otype :3、接机 4、送机
                        curOrder.otype = response.otype;
                        curOrder.pushTips = response.pushTips;
                        //要求到达出发地时间
                        curOrder.arriveTime = response.arriveTime;
                        curOrder.pushTipsPassengerLate = response.pushTipsPassengerLate;
                        curOrder.pushTipsPassengerLateBubble = response.pushTipsPassengerLateBubble;
                        //服务等待时间
                        curOrder.isServiceControl = response.isServiceControl;
                        curOrder.serviceControlWaitTime = response.serviceControlWaitTime;

                        // The cached entry is the same object as currentOrder, so getCachedOrder
                        // sees later updates until a fromType 1 or 2 reply replaces it.
                        orderCache.put(curOrder.oid, curOrder);

                        EventBus.getDefault().post(
                                new OrderStatusEvent(curOrder).withStatus(fromType)
                        );
                    }
                });

    }

    /**
     * Acts only on an order with an oid and a state. An in-service order reopens its order page,
     * chosen by otype (3 airport pickup, 4 airport send-off, otherwise realtime or booking),
     * unless the waiting screen is already in the stack. Other waiting, status-five, done or
     * status-three orders open ArrivalActivity.
     */
    public void routeOrder(final Order order) {
        if (order != null && !StringUtils.isEmpty(order.oid)
                && order.orderState != null) {
            if (order.isInService()) {
                LogUtil.d("handleOrder wait response");

                if (!YCarBaseActivity.isActivityInStack(TravelWaitingActivity.class)) {
                    Class orderActivity = order.otype == 3 ? YCarPickUpAirportActivity.class :
                            order.otype == 4 ? YCarSendAirportActivity.class :
                                    order.isRealtime() ? YCarPublishOrderActivity.class : YCarOrderBespokeActivity.class;
                    IntentLauncher.startActivityInNewTask(orderActivity,
                            "fromRestore", true,
                            "orderId", order.oid);

                    // The waiting screen is started 50 ms later on the main handler, so it opens
                    // after the order page and ends up on top of it.
                    App.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IntentLauncher.startActivityInNewTask(TravelWaitingActivity.class,
                                    "orderId", order.oid);
                        }
                    }, 50);
                }

            } else {
                if (order.isWaitingStatus() || order.isStatusFive()
                        || order.isStatusDone() || order.isStatusThree()) {
                    LogUtil.d("handleOrder doing, not pay, close...");

                    if (!YCarBaseActivity.isActivityInStack(ArrivalActivity.class)) {
                        IntentLauncher.startActivityInNewTask(ArrivalActivity.class,
                                "orderId", order.oid);

                        // Only waiting or status-five orders restart tracking, and only if nothing
                        // is being tracked now.
                        if ((order.isWaitingStatus() || order.isStatusFive())
                                && !orderActive) {
                            startOrder(order);
                        }
                    }
                }

            }
        }
    }

    /**
     * Writes the current order to OrderStore when nothing is stored, the ids differ, or the status
     * or substatus differ. This relies on both orders having a non-null orderState.
     */
    private void syncOrderToCache() {
        //同步订单状态到缓存
        if (currentOrder != null && (!OrderStore.hasOrder()
                || !OrderStore.getOrderId().equals(currentOrder.getOid())
                || OrderStore.getOrder().orderState.status != currentOrder.orderState.status
                || OrderStore.getOrder().orderState.subStatus != currentOrder.orderState.subStatus)) {
            OrderStore.setOrder(currentOrder);
        }
    }

    /**
     * Having no driver is handled as a realtime timeout, which sets status 2.
     */
    private void onNoDriverTimeout() {
        setOrderTimeout(true);
    }

    /**
     * Sets status 2 for realtime and 7 otherwise, marks the state as timed out and posts an
     * OrderStatusEvent with 6. syncOrderToCache must run before stopTracking, because reset nulls
     * currentOrder.
     */
    public void setOrderTimeout(boolean realtime) {
        if (isOrderValid()) {
            NextOrderState orderState = currentOrder.orderState;
            if (orderState == null) {
                orderState = new NextOrderState();
                currentOrder.orderState = orderState;
            }
            if (realtime)
                orderState.status = 2;
            else
                orderState.status = 7;
            orderState.isTimeout = true;
            //订单超时
            EventBus.getDefault().post(new OrderStatusEvent(currentOrder)
                    .withStatus(6));
            syncOrderToCache();
            stopTracking();
        }
    }

    /**
     * Requires polling to be enabled. On success the detail is refetched with fromType 3 and the
     * driver is remembered for verification. On failure, code 1015 posts a fixed "taken" message
     * and the other codes from 1013 to 1018 pass on the server message; for example, 1016 uses the
     * server text, while 1020 is only logged.
     */
    public void chooseDriver(final YCarDriver target) {
        if (!isPollingEnabled())
            return;

        final String oid = currentOrder.oid;
        OrderHttpManager.getInstance().chooseDriver(oid,
                target.did, new ResponseListener<BaseObject>() {
                    @Override
                    public void onSuccess(BaseObject response) {
                        super.onSuccess(response);

                        // The oid is captured before the request, so the reply updates the order
                        // that was current when the driver was chosen.
                        OrderTrackingManager.this.fetchOrderDetail(oid, 3);

                        OrderTrackingManager.this.selectedDriver = target;
                    }

                    @Override
                    public void onFail(BaseObject response) {
                        super.onFail(response);

                        if (response.getErrorCode() == 1015) {
                            //司机已被抢了
                            EventBus.getDefault().post(
                                    new DriverUnavailableEvent(oid, target.did)
                                            .setMessage("该车辆已被其他乘客选中\n请重新选择"));

                        } else if (response.getErrorCode() >= 1013
                                && response.getErrorCode() <= 1018) {
                            EventBus.getDefault().post(
                                    new DriverUnavailableEvent(oid, target.did)
                                            .setMessage(response.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onFinish(BaseObject response) {
                        super.onFinish(response);
                        LogUtil.e("choose driver error:" + response.errno + ", " + response.errmsg);
                    }
                });
    }

    /**
     * Keyed by oid, so putting an order with the same oid replaces the earlier entry.
     */
    public void cacheOrder(Order order) {
        orderCache.put(order.oid, order);
    }

    public Order getCachedOrder(String oid) {
        return orderCache.get(oid);
    }

    /**
     * With no selected driver, refreshOrder stops calling verifyDriverChoice.
     */
    public void clearSelectedDriver() {
        selectedDriver = null;
    }

    public static final int INSTANCE_HOLDER_ALIAS = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;

    public static final int TYPE_FIVE = 5;

    public static final int TYPE_FIVE_ALT = 5;

    public static final int TYPE_FIVE_ALT_TWO = 5;

}
