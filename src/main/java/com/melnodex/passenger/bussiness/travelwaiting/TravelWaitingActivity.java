/*
 * Runs the waiting screen while an order looks for a driver. onCreate loads the cached order named
 * by the intent's "orderId" and finishes if it is missing. Otherwise it sets up the countdown bar
 * and map markers, hands the order to OrderTrackingManager, loads the match timeout and starts a
 * one-second wait ticker before registering for EventBus events. Driver-list events open the
 * driver list and can start a 50 ms countdown, and either timeout can lead to re-placing the order
 * through requestNewOrder. A final order status routes the order onward and closes the page, while
 * destroyed2 stops every posted runnable after onDestroy.
 */
package com.melnodex.passenger.bussiness.travelwaiting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.map.CameraUtil;
import com.didi.map.LocationHelper;
import com.didi.map.MapContainerView;
import com.didi.next.psnger.component.carsliding.MultipleSlidingMoveRoute;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.ToastHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.base.YCarBizBaseActivity;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalActivity;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.common.RouteSearcher;
import com.melnodex.passenger.bussiness.common.event.NaviRoutesFoundEvent;
import com.melnodex.passenger.bussiness.common.event.OrderStatusEvent;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.driver.DriverMoveHelper;
import com.melnodex.passenger.bussiness.driver.OrderCarMoveBean;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.melnodex.passenger.bussiness.travelwaiting.b.DriverListEvent;
import com.melnodex.passenger.bussiness.travelwaiting.c.DriverListFragment;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.bussiness.travelwaiting.net.OrderHttpManager;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.notification.CountNotifierFacade;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.DateUtils;
import com.melnodex.passenger.lib.utils.ScreenUtil;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.lib.utils.TrackUtils;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;
import com.melnodex.passenger.ui.dialog.LoadingDialog;
import com.melnodex.passenger.ui.marker.DestinationMarker;
import com.melnodex.passenger.ui.marker.RecommendDepartureMarker;
import com.melnodex.passenger.ui.view.CommonTitleBar;
import com.melnodex.passenger.ui.view.MapOriginView;
import com.melnodex.passenger.ui.view.RippleCircleOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 等待应答页
 */
public class TravelWaitingActivity extends YCarBizBaseActivity {

    /**
     * Tag under which the single DriverListFragment is added and later found by every lookup in
     * this class.
     */
    public static final String DRIVER_LIST_TAG = "driverList";
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * Set in onStop and cleared in onStart and onResume; onOrderChangeEvent ignores final statuses
     * while it is true unless ArrivalActivity is in the stack.
     */
    private boolean stopped;
    private AlertDialog cancelDialog;
    private AlertDialog noDriverDialog;
    RecommendDepartureMarker startMarker;
    private OrderApi orderRequester;
    private CommonTitleBar titleBar;

    private ProgressBar countDownBar;
    private TextView countDownText;

    private MapOriginView originView;

    private MultipleSlidingMoveRoute slidingRoute;

    /**
     * Countdown state in milliseconds: remainingMs drops by 50 on each countdown tick, and totalMs
     * is the full span that both the progress bar and the margin math scale against.
     */
    private int remainingMs;
    private int totalMs;
    /**
     * Seconds shown as the waiting time; it is seeded from the order age for realtime orders,
     * replaced by a positive DriverListEvent count, and reset to 0 when the order is re-placed.
     */
    private int waitSeconds;
    /**
     * Identity of the current wait ticker; a posted ticker runs only while it is still the
     * runnable stored here, so replacing or nulling it stops the old one.
     */
    private Runnable tickRunnable;
    /**
     * Threshold in milliseconds read from AppConfigManager; once waitSeconds * 1000 exceeds it,
     * the ticker may show the no-driver dialog.
     */
    private int matchTimeoutMs;

    private DestinationMarker endMarker;
    private Polyline routePolyline;
    private RippleCircleOverlay originOverlay;
    private String orderId;
    private Order order;
    /**
     * Set in onDestroy; every runnable posted to the main handler checks it first so nothing
     * touches views or the map after destruction.
     */
    private boolean destroyed2;
    private AlertDialog timeoutDialog;
    /**
     * True while no countdown is running. startCountDown clears it and initMapView sets it again,
     * which makes the running countdown runnable return on its next tick.
     */
    private boolean countingDown = true;
    /**
     * True from the start of requestNewOrder until its onFinish; onDriverListEvent ignores events
     * during that window so events for the old order cannot act.
     */
    private boolean requesting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views looked up below (title bar, countdown bar and text, origin view) must exist
        // before the order logic runs, because initCountDown and setupMapMarkers write to them.
        setContentView(R.layout.activity_waiting);
        titleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        titleBar.setTitle("等待应答");

        titleBar.getLeftTextView().setVisibility(View.VISIBLE);
        titleBar.getLeftTextView().setText("取消用车");
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel confirmation is built on the first tap only and reused after that;
                // its confirm button calls cancelOrder.
                if (cancelDialog == null) {
                    cancelDialog = new AlertDialog(TravelWaitingActivity.this);
                    cancelDialog.setTitleText("您确认要取消本次用车吗？");
                    cancelDialog.setPositiveButton("确认", new DialogCallbacks.ClickListener() {
                        @Override
                        public boolean onClick(View widget, BaseDialog dialog) {
                            cancelOrder();
                            return false;
                        }
                    });
                    cancelDialog.setNegativeButton("取消", null);
                    cancelDialog.build();
                }
                cancelDialog.show();

                TrackUtils.trackEvent("one_p_x_select_cancel_ck");
            }
        });
        titleBar.getRightTextView().setVisibility(View.GONE);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        countDownBar = (ProgressBar) findViewById(R.id.pb_count_down);

        originView = (MapOriginView) findViewById(R.id.mapOriginView);
        originView.attachMap(getCurrentMapView());
        originView.setLocateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recenters the map on the order's start point at zoom 15; this reads the order
                // field, so it follows the order that requestNewOrder swaps in.
                CameraUtil.animateToZoom(getCurrentMapView(), order.getStartLatLng(), 15);
            }
        }, getCurrentMapView());

        order = OrderTrackingManager.getInstance().getCachedOrder(getIntent().getStringExtra("orderId"));
        // Without a cached order that has a non-empty oid, nothing can be shown, so the page
        // closes before any setup, ticker or EventBus registration.
        if (order == null || StringUtils.isEmpty(order.oid)) {
            finish();
        } else {
            orderId = order.oid;
            // Order matters: the countdown and markers need the order, and refreshOrderInfo must
            // load matchTimeoutMs before startWaitTicker compares against it.
            initCountDown();
            setupMapMarkers();
            releaseMapView();
            refreshOrderInfo();
            startWaitTicker();
            EventBus.getDefault().register(this);
        }
    }

    private void releaseMapView() {
        // Passes the current order to OrderTrackingManager.startOrder; requestNewOrder calls this
        // again with the replacement order.
        OrderTrackingManager.getInstance().startOrder(order);
    }

    private void refreshOrderInfo() {
        loadMatchTimeout();
        bindBookingInfo();
    }

    private void loadMatchTimeout() {
        // The timeout value depends on whether the order is realtime or booked.
        matchTimeoutMs = AppConfigManager.getInstance().getValidInterval(order.isRealtime());
    }

    private void bindBookingInfo() {
        // Only booked (non-realtime) orders show the booking panel. Realtime orders show the
        // waiting time in the start marker's info window instead, matching the branch in
        // updateWaitTime.
        if (!order.isRealtime()) {
            findViewById(R.id.ll_booking_message).setVisibility(View.VISIBLE);
            TextView tvWaitTime = (TextView) findViewById(R.id.tv_wait_time);
            tvWaitTime.setText(formatTime(waitSeconds));
            TextView tvTimeMonthDay = (TextView) findViewById(R.id.tv_time_month_day);
            tvTimeMonthDay.setText(DateUtils.formatMonthDayWeekPeriod(order.departureLongTime));
            TextView tvTimeMinSec = (TextView) findViewById(R.id.tv_time_min_sec);
            tvTimeMinSec.setText(DateUtils.formatTwelveHourMinute(order.departureLongTime));
            TextView tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
            tvStartAddress.setText(order.getStartDisplayName());
            TextView tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
            tvEndAddress.setText(order.getEndDisplayName());
        }
    }

    private void setupMapMarkers() {
        setFirstLocate(false);
        final MapContainerView mapContainer = getCurrentMapView();

        // Removes any earlier start marker so repeated setup leaves one marker on the map.
        if (startMarker != null) {
            startMarker.remove();
        }
        startMarker = new RecommendDepartureMarker(mapContainer, order.getStartLatLng(), order.getStartDisplayName());
        startMarker.addToMap();
        startMarker.getMarker().setClickable(false);
        if (order.isRealtime()) {
            // Realtime orders count waiting time from order creation. For example, an elapsed time
            // of 95000 ms gives 95 seconds, shown as "01:35".
            waitSeconds = (int) (getElapsedMillis() / 1000);
            startMarker.setDepartureName(formatTime(waitSeconds));
            startMarker.showInfoWindow();
        }
        // Booked orders show both ends: an end marker, a camera fit over both points with 35 dp
        // padding on three sides and 300 dp on one, and a route request. Realtime orders just zoom
        // to 17 on the start point.
        if (!order.isRealtime()) {
            final LatLng startLatLng = order.getStartLatLng();
            final LatLng endLatLng = order.getEndLatLng();
            endMarker = new DestinationMarker(mapContainer, endLatLng, order.getEndAddress());
            endMarker.addToMap();
            endMarker.getMarker().setClickable(false);
            final int padding = AppInfoUtil.dip2px(this, 35.0F);
            // The camera move is posted to the main handler, so it runs after the current setup
            // work has finished.
            App.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CameraUtil.animateToTwoPointsWithPadding(mapContainer.getMap(), startLatLng, endLatLng, padding, AppInfoUtil.dip2px(App.getInstance(), 300.0F), padding, padding);
                }
            });
            requestRoutePlan();
        } else {
            CameraUtil.animateToZoom(mapContainer, order.getStartLatLng(), 17);
        }
        setupOriginOverlay();
        setLocating(!order.isRealtime());
    }

    private long getElapsedMillis() {
        // Milliseconds between now and order.createTime; the caller divides by 1000 to get whole
        // seconds.
        long elapsed = System.currentTimeMillis() - order.createTime;
        LogUtil.e("" + elapsed);
        return elapsed;
    }

    private void requestRoutePlan() {
        RouteSearcher.getInstance().searchExtraRoutes(order.getStartLatLng(), order.getEndLatLng());
    }

    /**
     * Formats seconds as zero-padded minutes and seconds. For example, 125 gives minutes 2 and
     * seconds 5, so "02:05"; 754 gives "12:34". Minutes are not capped, so 6000 gives "100:00".
     */
    private String formatTime(int seconds) {
        StringBuilder sb = new StringBuilder();
        long minutes = seconds / 60;
        long ss = seconds % 60;
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(minutes).append(":");
        if (ss < 10) {
            sb.append("0");
        }
        sb.append(ss);
        return sb.toString();
    }

    private void setupOriginOverlay() {
        MapContainerView mapContainer = getCurrentMapView();
        final LatLng startLatLng = new LatLng(order.getStartLatDouble(), order.getStartLngDouble());
        // Stops the animation of any earlier ripple overlay before a new one is created at the
        // order's start coordinates.
        if (originOverlay != null) {
            originOverlay.stopAnimation();
        }
        originOverlay = new RippleCircleOverlay(this, mapContainer.getMap(), startLatLng);
        originOverlay.startAnimation();
    }

    private void cancelOrder() {
        // On success, tracking stops and the page closes. On failure, the server's error message
        // is toasted, or a generic network-failure text if the message is empty.
        ResponseListener cancelListener = new ResponseListener<BaseObject>() {
            @Override
            public void onSuccess(BaseObject response) {
                super.onSuccess(response);
                OrderTrackingManager.getInstance().stopTracking();
                finish();
            }

            @Override
            public void onFail(BaseObject response) {
                super.onFail(response);
                if (!StringUtils.isEmpty(response.getErrorMsg())) {
                    ToastHelper.showToast(App.getInstance(), response.getErrorMsg());
                } else {
                    ToastHelper.showToast(App.getInstance(), "网络连接失败，请重试");
                }
            }

            @Override
            public void onFinish(BaseObject response) {
                super.onFinish(response);
                LogUtil.e(response.errno + ", " + response.errmsg);
            }
        };

        OrderHttpManager.getInstance().cancelOrder(orderId, cancelListener);
    }

    /**
     * Starts a countdown of the given milliseconds that ticks every 50 ms. For example, 8000 ms
     * takes 160 ticks to reach 0, and at 0 it shows the timeout dialog instead of posting itself
     * again.
     */
    private void startCountDown(int countdown) {
        countingDown = false;
        remainingMs = countdown;
        totalMs = countdown;
        App.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns on destruction, and also once initMapView has set countingDown back to
                // true, for example after requestNewOrder; this is how the countdown is cancelled.
                if (destroyed2 || countingDown) return;
                remainingMs -= 50;

                int leftMargin = computeProgress(remainingMs);

                // The bar's max is the total and its progress is the padded value from
                // computeProgress, so the bar never empties below the width of the text.
                countDownBar.setMax(totalMs);
                countDownBar.setProgress(leftMargin);
                countDownBar.setVisibility(View.VISIBLE);
                // The text shows whole seconds left. Integer division truncates, so 7950 ms shows
                // "00:07".
                countDownText.setText(formatTime(remainingMs / 1000));
                countDownText.setVisibility(View.VISIBLE);
                countDownText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) countDownText.getLayoutParams();
                int width = countDownText.getWidth();
                int screen = ScreenUtil.getScreenWidth();
                // Places the countdown text so its right edge follows the bar's filled end. For
                // example, with screen 1080, width 120, totalMs 10000 and leftMargin 5555:
                // 5555*1080/10000 = 599, minus 120 gives 479, plus 1 because 5555 exceeds 1111.1,
                // giving 480. The result is clamped at 0.
                int margin = Math.max(leftMargin * screen / totalMs - width + (leftMargin - (float) width / screen * totalMs > 0 ? 1 : 0), 0);
                params.leftMargin = margin;
                countDownText.setLayoutParams(params);

                // remainingMs starts at a whole number of seconds and drops by 50, so it reaches
                // exactly 0 and triggers this branch once.
                if (remainingMs <= 0) {
                    timeoutDialog = new AlertDialog(TravelWaitingActivity.this);
                    timeoutDialog.setTitleText("已超时");
                    timeoutDialog.setMessageText("非常遗憾，由于您没有选择，\n本次服务取消");
                    // The dialog cannot be dismissed without a choice: one button re-places the
                    // order, and the other clears the order timeout flag and closes the page.
                    timeoutDialog.setCancelable(false);
                    timeoutDialog.setPositiveButton("重新发单", new DialogCallbacks.ClickListener() {

                        @Override
                        public boolean onClick(View widget, BaseDialog dialog) {
                            new TrackUtils.EventBuilder("one_p_x_oselect_aga_ck", null)
                                    .addParam("orderid", orderId)
                                    .send();
                            requestNewOrder();
                            return false;
                        }
                    });
                    timeoutDialog.setNegativeButton("返回", new DialogCallbacks.ClickListener() {

                        @Override
                        public boolean onClick(View widget, BaseDialog dialog) {
                            new TrackUtils.EventBuilder("one_p_x_oselect_back_ck", null)
                                    .addParam("orderid", orderId)
                                    .send();
                            OrderTrackingManager.getInstance().setOrderTimeout(false);
                            finish();
                            return false;
                        }
                    });
                    timeoutDialog.build().show();

                    new TrackUtils.EventBuilder("one_p_x_oselect_overtm_sw", null)
                            .addParam("uid", LoginFacade.getUid())
                            .addParam("orderid", orderId)
                            .send();
                } else {
                    App.getInstance().getMainHandler().postDelayed(this, 50);
                }
            }

            // Maps remaining time onto a bar range that keeps the text's width share filled. For
            // example, with screen 1080, width 120 and totalMs 10000, scale is 0.889, so 5000
            // gives 4444 + 1111 = 5555, and 0 or below gives 1111.
            private int computeProgress(int progress) {
                int width = countDownText.getWidth();
                int screen = ScreenUtil.getScreenWidth();
                float scale = (float) (screen - width) / screen;
                float runtime = (progress <= 0 ? 0 : progress) * scale;
                return (int) (runtime + (1 - scale) * totalMs);
            }
        }, 50);

    }

    /**
     * Re-places the order. It resets waiting time and the ticker, closes dialogs, hides the driver
     * list and countdown through initMapView, then creates a new order and rebinds the page to it
     * on success.
     */
    private void requestNewOrder() {
        waitSeconds = 0;
        requesting = true;
        updateWaitTime();
        // Nulling the ticker makes any already posted tick return, because its tickRunnable !=
        // this check fails; startWaitTicker installs a fresh one on success.
        tickRunnable = null;
        dismissDialogs();
        initMapView();
        LoadingDialog.showLoading(this, false);
        if (orderRequester == null) {
            orderRequester = new OrderApi(this);
        }
        // When the stored order has no departureAirportInfo, its otype is set to 0 before the
        // create request.
        if (OrderStore.getOrder().departureAirportInfo == null) {
            OrderStore.getOrder().otype = 0;
        }
        boolean newPolicy = PreferenceHelper.getInstance().isNewPolicyEnabled();
        orderRequester.createOrder(this, newPolicy, new ResponseListener<Order>() {
            @Override
            public void onSuccess(Order response) {
                super.onSuccess(response);
                // The response's oid becomes the stored order, and both order and orderId switch
                // to it so later events and the cancel request target the new order.
                OrderStore.createOrder(response.oid);
                order = OrderStore.getOrder();
                orderId = OrderStore.getOrder().oid;
                DriverListFragment fragment = (DriverListFragment) getSupportFragmentManager().findFragmentByTag(DRIVER_LIST_TAG);
                // An existing driver list is told the new id rather than recreated, since
                // showDriverList adds the fragment only once.
                if (fragment != null) {
                    fragment.changeOrder(orderId);
                }
                releaseMapView();
                refreshOrderInfo();
                startWaitTicker();
            }

            @Override
            public void onFail(Order response) {
                super.onFail(response);
                // A failed re-order toasts the server message, or a generic network-failure text
                // if it is empty, and closes the page.
                ToastHelper.showToast(App.getInstance(), TextUtils.isEmpty(response.getErrorMsg()) ? "网络连接失败，请重试" : response.getErrorMsg());
                finish();
            }

            @Override
            public void onFinish(Order response) {
                super.onFinish(response);
                // Runs after either outcome, so driver-list events are accepted again and the
                // loading dialog closes.
                requesting = false;
                LoadingDialog.dismissLoading();
            }
        });
    }

    private void clearEndMarker() {
        if (endMarker != null) {
            endMarker.remove();
        }
    }

    private void initCountDown() {
        // The countdown length comes from config by the realtime flag. The bar starts full and the
        // text shows the full span, for example 30000 ms as "00:30".
        totalMs = AppConfigManager.getInstance().getCountdown(order.isRealtime());
        remainingMs = totalMs;
        countDownBar.setMax(totalMs);
        countDownBar.setProgress(remainingMs);
        countDownText.setText(formatTime(remainingMs / 1000));
    }

    /**
     * Ticks once a second, adding one to waitSeconds and refreshing its display. It stops
     * reposting once the no-driver dialog is shown.
     */
    private void startWaitTicker() {
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (destroyed2 || tickRunnable != this) return;
                waitSeconds += 1;
                updateWaitTime();
                // The no-driver dialog appears only after the match timeout has passed, when there
                // is no visible list with drivers, and when the timeout dialog is not already
                // showing. For example, a 60000 ms timeout first triggers at waitSeconds 61.
                if (waitSeconds * 1000 > matchTimeoutMs
                        && !(isDriverListShowing() && hasDriverChoices())
                        && (timeoutDialog == null || !timeoutDialog.isShowing())) {
                    noDriverDialog = new AlertDialog(TravelWaitingActivity.this);
                    noDriverDialog.setTitleText("附近司机都在忙,\n您可以尝试重新叫车");
                    noDriverDialog.setPositiveButton("重新发单", new DialogCallbacks.ClickListener() {
                        @Override
                        public boolean onClick(View widget, BaseDialog dialog) {
                            requestNewOrder();
                            return false;
                        }
                    });
                    // This dialog cannot be dismissed without a choice: one button re-places the
                    // order, and the other clears the order timeout flag and closes the page.
                    noDriverDialog.setCancelable(false);
                    noDriverDialog.setNegativeButton("稍后再试", new DialogCallbacks.ClickListener() {
                        @Override
                        public boolean onClick(View widget, BaseDialog dialog) {
                            OrderTrackingManager.getInstance().setOrderTimeout(false);
                            finish();
                            return false;
                        }
                    });
                    noDriverDialog.build().show();
                } else {
                    App.getInstance().getMainHandler().postDelayed(this, 1000);
                }
            }
        };
        App.getInstance().getMainHandler().postDelayed(tickRunnable, 1000);
    }

    /**
     * Writes the waiting time to the start marker for realtime orders, or to the booking panel's
     * text for booked orders, the same split used in setupMapMarkers and bindBookingInfo.
     */
    private void updateWaitTime() {
        if (order.isRealtime()) {
            startMarker.updateDepartureName(formatTime(waitSeconds));
        } else {
            TextView tvWaitTime = (TextView) findViewById(R.id.tv_wait_time);
            tvWaitTime.setText(formatTime(waitSeconds));
        }
    }

    private boolean hasDriverChoices() {
        DriverListFragment fragment = (DriverListFragment) getSupportFragmentManager().findFragmentByTag(DRIVER_LIST_TAG);
        // Without a driver list fragment, there are no choices.
        return fragment != null ? fragment.hasDrivers() : false;
    }

    /**
     * Returns the page to its waiting state: the origin view is shown, the countdown is stopped
     * and hidden, the title is reset, and the driver list is hidden but kept for reuse.
     */
    public void initMapView() {
        originView.setVisibility(View.VISIBLE);
        countingDown = true;
        countDownBar.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
        titleBar.setTitle("等待应答");

        FragmentManager fm = getSupportFragmentManager();
        Fragment driverListFragment = fm.findFragmentByTag(DRIVER_LIST_TAG);
        if (driverListFragment != null) {
            fm.beginTransaction().hide(driverListFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The list fragment is added once under DRIVER_LIST_TAG with the order id and only shown or
     * hidden after that. The add runs at once, so the next driver's event finds it; allowing state
     * loss lets this run from events that arrive after state is saved.
     */
    private void showDriverList() {
        originView.setVisibility(View.GONE);
        titleBar.setTitle(R.string.ycar_wait_driverlist_title);
        FragmentManager fm = getSupportFragmentManager();
        Fragment driverListFragment = fm.findFragmentByTag(DRIVER_LIST_TAG);
        if (driverListFragment == null) {
            driverListFragment = new DriverListFragment();
            Bundle b = new Bundle();
            b.putString("oid", orderId);
            driverListFragment.setArguments(b);
            fm.beginTransaction().add(R.id.ll_choose_driver_container, driverListFragment, DRIVER_LIST_TAG).commitNowAllowingStateLoss();
        }
        if (driverListFragment.isHidden()) {
            fm.beginTransaction().show(driverListFragment).commitAllowingStateLoss();
        }
    }

    private boolean isDriverListShowing() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment driverListFragment = fm.findFragmentByTag(DRIVER_LIST_TAG);
        // The list counts as showing only when it has been added and is not hidden.
        return driverListFragment != null && !driverListFragment.isHidden();
    }

    @Override
    protected void onDestroy() {
        // Markers, dialogs, loading and the overlay are released before destroyed2 is set. The
        // flag then stops the ticker, countdown and camera runnables still queued on the main
        // handler.
        releaseMapMarkers();
        dismissDialogs();
        if (LoadingDialog.isLoading()) {
            LoadingDialog.dismissLoading();
        }
        releaseOriginOverlay();
        destroyed2 = true;
        // Calls OrderTrackingManager.resumeOrder as the page goes away, paired with the startOrder
        // call made when the order was set up.
        OrderTrackingManager.getInstance().resumeOrder();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void releaseMapMarkers() {
        if (startMarker != null) {
            startMarker.remove();
        }
        clearEndMarker();
        if (routePolyline != null) {
            routePolyline.remove();
        }
    }

    private void dismissDialogs() {
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        if (noDriverDialog != null) {
            noDriverDialog.dismiss();
        }
        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
        }
    }

    private void releaseOriginOverlay() {
        if (originOverlay != null) {
            originOverlay.stopAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverListEvent(DriverListEvent event) {
        // Events are ignored while a re-order request is in flight or when they belong to another
        // order id.
        if (!requesting && event.getOrderId().equals(orderId)) {
            if (event.getCount() > 0) {
                waitSeconds = event.getCount();
            }

            // The choose-driver switch decides the flow: when it is on, drivers appear in a list
            // to pick from; when it is off, a status notification and a loading dialog are shown
            // instead.
            boolean switchOn = PreferenceHelper.getInstance().isChooseDriverEnabled();

            // A countdown starts only with the switch on, the list visible, at least one driver,
            // and a getSortMode value in seconds no longer than the configured countdown. For
            // example, 8 against 10000 ms starts an 8000 ms countdown.
            if (switchOn && isDriverListShowing() && event.getSortMode() * 1000 <= AppConfigManager.getInstance().getCountdown(order.isRealtime()) && event.getDrivers() != null && event.getDrivers().size() > 0) {
                // Skips starting while a countdown is already running, so repeated events do not
                // restart it.
                if (countingDown) {
                    startCountDown(event.getSortMode() * 1000);
                }
            }
            YCarDriver driver = event.getDriver();
            if (driver != null) {
                if (!switchOn) {
                    CountNotifierFacade.getInstance(App.getInstance()).showOrderStatus("", driver.card, driver.carType, orderId);
                    if (!LoadingDialog.isLoading()) {
                        LoadingDialog.showLoading(this, false);
                    }
                } else if (!isDriverListShowing()) {
                    // The first event that carries a driver opens the list; later events find it
                    // already showing.
                    showDriverList();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderChangeEvent(OrderStatusEvent event) {
        // Only final statuses are handled, and only while the page is not stopped, unless
        // ArrivalActivity is already in the stack, and no more once the page is finishing (routed already).
        if ((!stopped || YCarBaseActivity.isActivityInStack(ArrivalActivity.class)) && event.isFinalStatus() && !isFinishing()) {
            Order order = event.getOrder();
            // The check compares the field order's oid, since the local order shadows it, and acts
            // only when the event's order is present and no longer in service.
            if (this.order.oid.equals(event.getOrderId()) && order != null && !order.isInService()) {
                // When ArrivalActivity is already in the stack, this page only closes and does not
                // route the order again.
                if (!YCarBaseActivity.isActivityInStack(ArrivalActivity.class)) {
                    OrderTrackingManager.getInstance().routeOrder(event.getOrder());
                    CountNotifierFacade.getInstance(App.getInstance()).cancel();
                }
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        CountNotifierFacade.getInstance(App.getInstance()).cancel();
        // A new sliding route is built on every resume; onPause stops it and onStop destroys it,
        // so onResume must run before onPause and onStop use slidingRoute.
        LocationHelper.getInstance(App.getInstance()).addListener(locationListener2);
        initSlidingRoute();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationHelper.getInstance(App.getInstance()).removeListener(locationListener2);
        stopSlidingRoute();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (order != null) {
            // Each start hands the current order to OrderTrackingManager.routeOrder again, if one
            // was loaded.
            OrderTrackingManager.getInstance().routeOrder(order);
        }
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
        slidingRoute.onDestory();
    }

    LocationHelper.LocationListener locationListener2 = new LocationHelper.LocationListener() {
        @Override
        public void onLocationUpdate(LocationHelper.LocationData locationData) {
        }
    };

    private void initSlidingRoute() {
        // Anchors the car sliding route at the start marker's position, so this relies on
        // setupMapMarkers having run in onCreate. It also links the ripple overlay to camera
        // changes when one exists.
        DriverMoveHelper driverMoveHelper = new DriverMoveHelper(this, getMapDelegate());
        slidingRoute = new MultipleSlidingMoveRoute(this, driverMoveHelper);

        OrderCarMoveBean orderCarMoveBean = new OrderCarMoveBean(OrderStat.HomePage,
                startMarker.getPosition());
        slidingRoute.init(orderCarMoveBean);

        slidingRoute.onStart();
        if (originOverlay != null) {
            driverMoveHelper.getMarkerManager().addCameraChangeListener(originOverlay.getCameraListener());
        }
    }

    private void stopSlidingRoute() {
        slidingRoute.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and does nothing, so leaving the page goes through the cancel
        // action or the dialogs; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNaviRoutesFound(NaviRoutesFoundEvent event) {
        ArrayList<NaviRoute> routes = event.getRoutes();

        // Only the first route is used. A null or empty list, or a null first route, is logged and
        // ignored.
        if (routes == null || routes.isEmpty() || routes.get(0) == null) {
            LogUtil.e("driver route is null");
            return;
        }

        List<LatLng> pointList = routes.get(0).getRoutePoints();
        final PolylineOptions naviPolyline = new PolylineOptions();
        final List<LatLng> points = new LinkedList<>();

        for (int i = 0; i < pointList.size(); i++) {
            LatLng value = pointList.get(i);
            // Points with a zero latitude or longitude are dropped, and fewer than two remaining
            // points cannot form a line, so nothing is drawn.
            if (value != null && value.latitude != 0 && value.longitude != 0) {
                naviPolyline.add(value);
                points.add(value);
            }
        }
        if (naviPolyline.getPoints().size() < 2) {
            LogUtil.e("error! 路径规划失败");
            return;
        }

        naviPolyline.color(ResourceHelper.getColor(this, R.color.yc_map_route_color));
        naviPolyline.alpha(0.74f);
        naviPolyline.width(12);
        routePolyline = getCurrentMapView().getMap().addPolyline(naviPolyline);

        // After 500 ms the camera fits the route points plus the current location, if one is
        // known, and 500 ms after that it zooms back to the start point at 15. Both steps return
        // if the page has been destroyed.
        App.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed2) return;
                LocationHelper.LocationData data = LocationHelper.getInstance(App.getInstance()).getLocation();
                if (data != null) {
                    points.add(new LatLng(data.getLatitude2(), data.getLongitude2()));
                }
                int paddingSide = AppInfoUtil.dip2px(App.getInstance(), 35.0F);

                CameraUtil.animateToPointsWithPadding(getMapDelegate().getMap(), paddingSide, AppInfoUtil.dip2px(App.getInstance(), 300.0F),
                        paddingSide, paddingSide, points);

                App.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed2) {
                            CameraUtil.animateToZoom(getCurrentMapView(), order.getStartLatLng(), 15);
                        }
                    }
                }, 500);
            }
        }, 500);
    }

}
