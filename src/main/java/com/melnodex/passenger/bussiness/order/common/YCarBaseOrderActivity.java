/*
 * Runs the shared order-entry screen, which subclasses fill in with a layout, a title, a fragment
 * type and a hook. onCreate loads or resets the order kept in OrderStore, wires the title bar and
 * create button, and plays a 500 ms entrance in which the title slides down and the content fades
 * in. When that animation ends, the publish fragment is added and captured as publishFragment, and
 * the button is shown. Picker results write into the stored order, button taps lead to
 * submitOrder, and an OrderStatusEvent for the current order that is out of service closes the
 * screen.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.pay.view.PayAssistDialog;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.ToastHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.common.event.OrderStatusEvent;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.melnodex.passenger.bussiness.order.h5.YCarEstimatePriceActivity;
import com.melnodex.passenger.bussiness.order.helper.OrderConstant;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.search.AddressSearchManager;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.IntentLauncher;
import com.melnodex.passenger.lib.utils.TrackUtils;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;
import com.melnodex.passenger.ui.dialog.LoadingDialog;
import com.melnodex.passenger.ui.view.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下单页面Activity的基类，封装了页面的基本操作
 */
public abstract class YCarBaseOrderActivity extends YCarBaseActivity implements Animator.AnimatorListener, View.OnClickListener {
    /**
     * Request codes for the pickers; onActivityResult handles 101, 102, 104 and 105 and ignores
     * any other code.
     */
    public static final int REQUEST_START_ADDRESS = 101;
    public static final int REQUEST_END_ADDRESS = 102;
    public static final int REQUEST_CODE_103 = 103;
    public static final int REQUEST_AIRPORT_PICK = 104;
    public static final int REQUEST_AIRPORT_PICK_ALT = 105;
    public static final int REQUEST_CODE_106 = 106;


    public CommonTitleBar titleBar;
    public CityManager locationManager;
    public OrderApi orderPresenter;
    /**
     * Null until the entrance animation ends and the fragment is added, so results and clicks
     * arriving earlier are dropped by the null checks.
     */
    public YCarPublishCommonFragment publishFragment;
    protected TextView createOrderButton;
    private View contentLayout;
    public  boolean fromRestore = false;
    /**
     * Called by addFragment with the transaction; if the current fragment is a
     * YCarPublishCommonFragment, it becomes publishFragment, the only place this class sets that
     * field.
     */
    private FragmentSwitchListener fragmentCallback = new FragmentSwitchListener() {
        @Override
        public void configureTransaction(FragmentTransaction transaction) {
            BaseFragment baseFragment = YCarBaseOrderActivity.this.getCurrentFragment();
            if (baseFragment != null && baseFragment instanceof YCarPublishCommonFragment) {
                YCarBaseOrderActivity.this.publishFragment = (YCarPublishCommonFragment) baseFragment;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain common_title_bar, yc_create_order and yc_content_layout, because
        // the lookups below are used without null checks.
        setContentView(getLayoutId());
        Intent intent = getIntent();
        if(intent != null) {
            fromRestore =  intent.getBooleanExtra("fromRestore", false);
            // A restored launch puts the order cached under the intent's orderId back into
            // OrderStore; any other launch calls YCarPriceHelper.resetOrder() instead. With no
            // intent, neither runs.
            if(fromRestore){
                String orderId = intent.getStringExtra("orderId");
                OrderStore.persistOrder(OrderTrackingManager.getInstance().getCachedOrder(orderId));
            }else{
                YCarPriceHelper.resetOrder();
            }
        }

        titleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        createOrderButton = (TextView) findViewById(R.id.yc_create_order);
        contentLayout = findViewById(R.id.yc_content_layout);

        titleBar.setTitle(getTitleResId());
        titleBar.setLeftVisible(View.VISIBLE);
        createOrderButton.setOnClickListener(this);
        // Kept hidden until onAnimationEnd shows it together with the fragment.
        createOrderButton.setVisibility(View.GONE);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs once. After layout, the bar's height is known, so the bar is moved up by
                // exactly that much (a 48 px bar gets -48). Returning false cancels this frame, so
                // the bar never shows at its final place before the slide.
                titleBar.getViewTreeObserver().removeOnPreDrawListener(this);
                titleBar.setTranslationY(-titleBar.getHeight());
                return false;
            }
        });

        // With a single value, the animator reads its start from the current translationY, which
        // is the offset set above, and ends at 0.
        ObjectAnimator titleAnim = ObjectAnimator.ofFloat(titleBar, "TranslationY", 0);
        titleAnim.setDuration(500);
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(contentLayout, "alpha", 0.0f, 1.0f);
        contentAnim.setDuration(500);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleAnim, contentAnim);
        animatorSet.addListener(this);
        // Posting defers the start until onCreate has returned and the queued message runs.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
            }
        });
        this.orderPresenter = new OrderApi(this);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Called after the order is restored or reset, so the button matches the stored addresses.
        refreshCreateButton();
        locationManager = CityManager.getInstance();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // OrderStore.clearOrder() runs on every back press, including the title bar arrow, which
        // routes here.
        OrderStore.clearOrder();
        finish();
    }


    @Override
    protected void onDestroy() {
        AddressSearchManager.reset();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (locationManager != null) {
            locationManager = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only for RESULT_OK and only once publishFragment exists. Each case
        // writes into OrderStore's order, asks the fragment to redraw that field, then
        // re-evaluates the create button.
        if (resultCode == RESULT_OK && publishFragment != null) {
            switch (requestCode) {
                case REQUEST_START_ADDRESS:
                    // The picker returns the address as a string extra, which
                    // YCarPriceHelper.parseAddress turns back into an Address.
                    Address address = YCarPriceHelper.parseAddress(data.getStringExtra("address"));
                    LogUtil.e("setAddress :" + address);
                    OrderStore.getOrder().setStartAddress(address);
                    publishFragment.refreshStartAddress();
                    refreshCreateButton();
                    break;

                case REQUEST_END_ADDRESS:
                    address = YCarPriceHelper.parseAddress(data.getStringExtra("address"));
                    OrderStore.getOrder().setEndAddress(address);
                    publishFragment.refreshEndAddress();
                    refreshCreateButton();
                    break;

                // Both airport codes store the pick in departureAirportInfo; they differ only in
                // the flag passed to refreshAirportAddress, true here and false for 105.
                case REQUEST_AIRPORT_PICK:
                    AirportInfo airportInfo = (AirportInfo) data.getExtras().get("airport_info");
                    OrderStore.getOrder().departureAirportInfo = airportInfo;

                    publishFragment.refreshAirportAddress(true);
                    refreshCreateButton();
                    break;

                case REQUEST_AIRPORT_PICK_ALT:
                    airportInfo = (AirportInfo) data.getExtras().get("airport_info");
                    OrderStore.getOrder().departureAirportInfo = airportInfo;
                    publishFragment.refreshAirportAddress(false);
                    refreshCreateButton();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yc_create_order:
                // Repeated taps in quick succession are dropped before any tracking or network
                // call.
                if (NetworkUtil.isFastDoubleClick()) {
                    return;
                }

                if(publishFragment != null)
                    TrackUtils.createEvent("one_p_x_shome_soorder_ck").addParam("state", String.valueOf(publishFragment.orderType)).send();
                if (publishFragment != null) {
                    // Checks run in order: network, then a true return from showPickerIfTimeEmpty
                    // stops the tap, then login. A user who is not logged in is sent to login and
                    // must tap again to submit.
                    if (!AppInfoUtil.isNetworkAvailable()) {
                        ToastHelper.showShortError(YCarBaseOrderActivity.this, R.string.car_net_fail_tip);
                        return;
                    }

                    if (publishFragment.showPickerIfTimeEmpty()) {
                        return;
                    }
                    if (LoginFacade.isLoggedIn()) {
                        submitOrder();
                    } else {
                        LoginFacade.go2LoginActivity(this, getPackageName(), null);
                    }
                }

                break;

            default:
                break;
        }
    }

    private void submitOrder() {
        // The loading dialog shown here is dismissed by validateOrderInput on each false path and
        // by the request callbacks otherwise.
        LoadingDialog.showLoading(this, false);
        if (publishFragment != null && validateOrderInput()) {

            // With fragment orderType 3, an otype of 3 or 4 is reset to 0 before sending.
            if(publishFragment.orderType == 3 && (OrderStore.getOrder().otype == 3 || OrderStore.getOrder().otype == 4 )){
                OrderStore.getOrder().otype  = 0;
            }
            OrderStore.getOrder().orderType = OrderStore.getOrder().departureLongTime == 0 ? OrderConstant.OrderType.REALTIME : OrderConstant.OrderType.BOOKING;

            orderPresenter.createOrder(YCarBaseOrderActivity.this, new ResponseListener<Order>() {

                @Override
                public void onSuccess(final Order order) {
                    super.onSuccess(order);
                    LoadingDialog.dismissLoading();
                    OrderStore.createOrder(order.oid);
                    IntentLauncher.startActivity2(TravelWaitingActivity.class, "orderId", order.oid);
                }

                @Override
                public void onFail(final Order order) {
                    super.onFail(order);
                    LoadingDialog.dismissLoading();
                    // Error code 1019 opens PayAssistDialog. 81101 opens an alert whose confirm
                    // button leads to YCarEstimatePriceActivity's card page. Any other code shows
                    // errmsg as a toast if it is not empty.
                    if (order.getErrorCode() == 1019) {
                        // The dialog is a fragment, so it is skipped once instance state is saved,
                        // when showing it would throw IllegalStateException.
                        if (!isStateSaved()) {
                            Map<String, Object> configs = new HashMap<>();
                            configs.put("DIALOG_TYPE", 0);
                            configs.put("PRODUCT_LINE", 231);
                            PayAssistDialog.newInstance(configs, null).show(getSupportFragmentManager(),
                                    "publish_order_verify");
                        }
                    } else if (order.getErrorCode() == 81101) {
                        final AlertDialog alertDialog = new AlertDialog(YCarBaseOrderActivity.this);
                        alertDialog.setCancelable(true);
                        alertDialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
                        alertDialog.setContentText(order.getErrorMsg());
                        alertDialog.setConfirmButton("前去充值", new DialogCallbacks.ClickListener() {
                            @Override
                            public boolean onClick(View view, BaseDialog baseDialog) {
                                YCarEstimatePriceActivity.startCardPage(YCarBaseOrderActivity.this);
                                alertDialog.dismiss();
                                return false;
                            }
                        });
                        alertDialog.setCancelButton("取消", new DialogCallbacks.ClickListener() {
                            @Override
                            public boolean onClick(View view, BaseDialog baseDialog) {
                                alertDialog.dismiss();
                                return false;
                            }
                        });
                        alertDialog.setupLayout().show();
                    } else {
                        if (!TextUtils.isEmpty(order.errmsg)) {
                            Toast.makeText(YCarBaseOrderActivity.this, order.errmsg, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }

                @Override
                public void onFinish(Order order) {
                    super.onFinish(order);
                }
            });

        }
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Guards against the animation ending after the activity is destroyed. Animator also calls
        // onAnimationEnd after a cancel, so the fragment is added in that case too.
        if (!isActivityDestroyed()) {
            Bundle bundle = new Bundle();
            // The subclass's fragment type reaches YCarPublishCommonFragment under "type_key".
            bundle.putInt("type_key", getFragmentType());
            addFragment(YCarPublishCommonFragment.class, bundle, fragmentCallback);
            createOrderButton.setVisibility(View.VISIBLE);
            onContentShown();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderStatusEvent event) {
        Order order = event.getOrder();
        // Only events for the order currently in OrderStore matter. The screen closes when that
        // order is present and not in service; a null order leaves it open.
        if (event.getOrderId().equals(OrderStore.getOrderId())) {
            if (order != null && !order.isInService()) {
                finish();
            }
        }

    }

    /**
     * Enabled only when both the start and end addresses are set; otherwise the button is disabled
     * and not clickable, with white text.
     */
    public void refreshCreateButton() {
        if (OrderStore.getOrder().getStartAddress() == null || OrderStore.getOrder().getEndAddress() == null) {
            createOrderButton.setEnabled(false);
            createOrderButton.setClickable(false);
            createOrderButton.setTextColor(Color.WHITE);
        } else {
            createOrderButton.setEnabled(true);
            createOrderButton.setClickable(true);
            createOrderButton.setTextColor(ResourceHelper.getColor(this, R.color.yc_create_order_btn_color));
        }
    }

    /**
     * Returns true only when both addresses and departureCarType are set. A missing car type shows
     * a toast and reloads car types for the start coordinates, so a later tap can succeed. Every
     * false path dismisses the loading dialog that submitOrder opened.
     */
    private boolean validateOrderInput() {
        boolean flag = false;

        Address fromTxt = OrderStore.getOrder().getStartAddress();
        Address toTxt = OrderStore.getOrder().getEndAddress();

        if (fromTxt == null || toTxt == null) {
            LoadingDialog.dismissLoading();
        } else if (OrderStore.getOrder().departureCarType == null) {
            // 车型尚未获取，提示并重新加载
            ToastHelper.showShortInfo(this, ResourceHelper.getString(this, R.string.yc_get_car_toast_txt));
            AppConfigManager.getInstance().loadCarTypes(OrderStore.getOrder().getStartLatDouble(), OrderStore.getOrder().getStartLngDouble());
            LoadingDialog.dismissLoading();
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Layout resource passed to setContentView; it must hold the three views looked up in
     * onCreate.
     */
    protected abstract int getLayoutId();

    protected abstract int getTitleResId();

    /**
     * Stored under "type_key" in the bundle given to the publish fragment.
     */
    protected abstract int getFragmentType();

    /**
     * Called after the publish fragment is added and the create button shown.
     */
    protected abstract void onContentShown();
}
