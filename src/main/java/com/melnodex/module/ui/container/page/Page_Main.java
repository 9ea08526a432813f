/*
 * Runs the passenger home screen: it binds the views, wires the title bar, call buttons, mode
 * switch and confirm panel, and reacts to results the container passes back through notifyEvent.
 * Calling a taxi checks the network and login, builds orderBundle from the current location and
 * hands it to the container as page 1005. The confirm panel's second button turns that bundle into
 * a request of type 2010 through sendOrder. The shared isRequesting flag blocks a second
 * submission until a cancel, a back press, event 1004, onSetup or a missing 2010 result clears it.
 */
package com.melnodex.module.ui.container.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.NewCouponResult;
import com.melnodex.entity.response.OrderPayEntity;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.OrderStatusMessages;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.module.HonestyMedal.MyHonestyMedalActivity;
import com.melnodex.module.account.MyCouponActivity;
import com.melnodex.module.login.LoginActivity;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.module.ui.dialog.OrderDialogFragment;
import com.melnodex.net.NetworkUtils;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.DialogUtils;
import com.melnodex.utils.TimeKeyUtils;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.btn.WiperSwitch;
import com.melnodex.view.order.ConfirmCallTaxiView;
import com.melnodex.view.titlebar.PageType;

import java.util.HashMap;

/**
 * 用户主界面
 */
public class Page_Main extends AbsBaseCustomView {

    /**
     * Clicking this image asks the container to move the map back to the current location.
     */
    private ImageView gpsImage;
    private View taxiButton;
    private View vipButton;
    private RelativeLayout arrowPanel;
    private TextView positionText;

    private View interceptView; // 蒙层
    private RelativeLayout bottomPanel;
    View payHintView;  // 支付提醒
    // 切换模式开关
    WiperSwitch wiperSwitch;
    /**
     * The confirm panel holds two buttons: the first cancels and the second sends the order built
     * from orderBundle.
     */
    ConfirmCallTaxiView callTaxiView;
    RelativeLayout callTaxiPanel;

    /**
     * Only checked for null in callTaxi, where it decides whether selectedAddress or the
     * current-position hint goes into orderBundle.
     */
    private String currentAddress;
    private String selectedAddress;
    /**
     * Starts as an empty string in initView, is replaced by setCity and travels to page 1005 under
     * the "city" key.
     */
    private String city;
    String orderId;

    /**
     * Both constructors set the inherited flags to 1001 and keep the context, which later code
     * casts to Activity and FragmentActivity, so the page must be built with a FragmentActivity
     * context.
     */
    public Page_Main(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        flags = 1001;
    }


    /**
     * 构造方法
     */
    public Page_Main(Context context, PageActions container, Bundle bundle) {
        super(context, container, bundle);
        this.context = context;
        flags = 1001;
    }

    /**
     * 提交叫车请求
     */
    private void sendOrder(String longitude, String latitude, String address, String signBuilding, String cross,
            String district, String target, String waitMinute) {
        // Longitude and latitude must be numeric strings and waitMinute an integer string, or the
        // valueOf calls throw; callTaxi fills the coordinates with String.valueOf of doubles and
        // the confirm handler passes "0".
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", PassengerPrefs.getUserId());
        params.put("longitude", Double.valueOf(longitude));
        params.put("latitude", Double.valueOf(latitude));
        params.put("address", address);
        params.put("signbuilding", signBuilding);
        params.put("cross", cross);
        params.put("district", district);
        params.put("target", target);
        params.put("waitminute", Integer.valueOf(waitMinute));
        params.put("token", PassengerPrefs.getToken());
        // The first array element is sent as curtime and the second as curtimekey, so the array
        // needs at least two entries.
        String[] timeAndKey = TimeKeyUtils.getTimeAndKey();
        params.put("curtime", timeAndKey[0]);
        params.put("curtimekey", timeAndKey[1]);
        // 2010 is the same type that notifyEvent treats as the call-request result, while the
        // container shows the ordering hint.
        PendingRequest request = new PendingRequest(10, 2010, params);
        container.showOrderInfo(request, getResources().getString(R.string.hint_ordering));
    }

    /**
     * Both call buttons are hidden and the switch takes their place; its click also calls
     * callTaxi, so ordering still works.
     */
    private void showSwitchMode() {
        taxiButton.setVisibility(View.GONE);
        vipButton.setVisibility(View.GONE);

        wiperSwitch.setVisibility(View.VISIBLE);
    }

    /**
     * 未登录去登录，已登录进入优惠劵列表
     */
    private void openCoupons() {
        // A null token means the user is not logged in.
        if (PassengerPrefs.getToken() == null) {
            LoginActivity.start(context);
        } else {
            MyCouponActivity.start(context);
        }
    }

    /**
     * 显示订单对话框，先移除已有的同名对话框
     */
    private void showOrderDialog() {
        // The old dialog is removed in the same transaction that shows the new one, so only one
        // dialog carries the tag; orderId must already be set.
        FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager()
                .findFragmentByTag(OrderDialogFragment.TAG);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        OrderDialogFragment.newInstance(1, orderId).show(transaction, OrderDialogFragment.TAG);
    }

    /**
     * 初始化界面
     */
    @Override
    public final void initView() {
        inflateLayout(R.layout.page_main);
        gpsImage = (ImageView) findViewById(R.id.gps_iv);
        taxiButton = findViewById(R.id.btn_immediate_taxi);
        vipButton = findViewById(R.id.btn_vip);
        arrowPanel = (RelativeLayout) findViewById(R.id.cusor_middle_arrow_panel);
        positionText = (TextView) findViewById(R.id.currPositionContent);
        callTaxiView = (ConfirmCallTaxiView) findViewById(R.id.confirmCallTaxi);
        callTaxiPanel = (RelativeLayout) findViewById(R.id.confirmCallTaxi_Panel);
        interceptView = findViewById(R.id.intercept);
        wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch1);

        bottomPanel = (RelativeLayout) findViewById(R.id.home_bottom);
        payHintView = findViewById(R.id.payhint);

        city = "";
    }

    /**
     * 页面交换时调用
     */
    @Override
    public final void onSetup(int from, Bundle extras) {
        // 108 is the page payHintView opens; extras must be non-null here because the order id is
        // read from it before the dialog is posted to the UI thread.
        if (from == 108) {
            orderId = extras.getString("orderid");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showOrderDialog();
                }
            });
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callTaxiPanel.setVisibility(View.INVISIBLE);
                    isRequesting = false;
                }
            });
            // Every source except 103 is passed back to the container to open that page.
            if (from != 103) {
                container.openPage(from, extras);
            }
        }
    }

    @Override
    public final void setExtras(Bundle arg) {
        super.setExtras(arg);
        if (arg != null) {
            // Only the presence of the key matters; its value is ignored.
            if (arg.containsKey("config_change")) {
                showSwitchMode();
            }
        }
    }

    public final void setSelectedAddress(String selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    @Override
    public final void notifyEvent(Object... values) {
        // A single value must be an Integer; 1004 clears the in-flight flag so another order can
        // be sent.
        if (1 == values.length) {
            if (((Integer) values[0]).intValue() == 1004) {
                isRequesting = false;
            }
        } else {
            if (values.length > 1) {
                int type = (Integer) values[0];
                if (type == 2010) { // 叫车请求结果
                    // When hasSecondArg rejects the values, a bad-network dialog shows and
                    // isRequesting is cleared so the user can order again.
                    if (!hasSecondArg(values)) {
                        DialogUtils
                                .showMessageDialog(getResources().getString(R.string.hint_bad_network));
                        isRequesting = false;
                        return;
                    }
                    if (values[1] != null) {
                        OrderPayEntity results = (OrderPayEntity) values[1];
                        // The numeric result is cast to int and turned into a string before it is
                        // compared with ResultCodes.SUCCESS.
                        String result = String.valueOf((int) results
                                .getResult());
                        if (ResultCodes.SUCCESS.equals(result)) {
                            // 判断荣誉勋章的等级
                            if (results.getCustomerMedal() == 1) {
                                AppState.getInstance().currentOrderId = String.valueOf(results.getOrderId());
                                AppState.getInstance().statusCode = OrderStatusMessages.ORDER_PLACED;
                                container.openPage(1, null);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("Medel_horor",0);
                                MyHonestyMedalActivity.start(context,bundle);
                            }
                        }
                    }
                }
                // env and mode are copied to global state before the icon is picked: a count of 3
                // with mode 1 sets btn_acoupon and then overwrites it with btn_acoupon_new, while
                // a count of 0 gives btn_acoupon_none whatever the mode.
                if (type == 2057) { // 优惠券张数
                    if (!hasSecondArg(values)) {
                        DialogUtils
                                .showMessageDialog(getResources().getString(R.string.hint_bad_network));
                    } else if (values[1] != null) {
                        NewCouponResult results = (NewCouponResult) values[1];
                        String result = String.valueOf(results.getResult());
                        if (ResultCodes.SUCCESS.equals(result)) {
                            AppState2.env = results.getEnv();
                            AppState2.mode = results.getMode();

                            if (results.getCouponCount() > 0) {
                                container.getTitleBar().setRightBackground(R.drawable.btn_acoupon);
                                if (AppState2.mode == 1) {
                                    container.getTitleBar().setRightBackground(R.drawable.btn_acoupon_new);
                                }
                            } else {
                                container.getTitleBar().setRightBackground(R.drawable.btn_acoupon_none);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置主要子View交互方式
     */
    @Override
    public final void setupViews() {
        // The views bound in initView must exist before this runs, as the handlers and panel calls
        // below use them.
        container.refreshPage();
        container.getTitleBar().setVisibility(View.VISIBLE);

        container.getTitleBar().setPageType(PageType.HOME_PAGE);
        // The manual refresh replaces page 1004 with flag true, whereas setupViews does the same
        // with flag false, so the receiving page can tell the two apart.
        container.getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //添加一个变量来表示是手动刷新
                Bundle arg = new Bundle();
                arg.putBoolean("flag", true);
                container.replacePage(1004, arg);
            }
        });
        // Returning true consumes every touch, so the views underneath the overlay get none.
        interceptView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        container.getTitleBar().setRightClickListener(new View.OnClickListener() {// 优惠券界面

            @Override
            public void onClick(View arg0) {
                openCoupons();
            }
        });
        // 屏蔽bottom的touch事件
        bottomPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 叫车
        taxiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Page_Main.this.callTaxi();
            }
        });
        // VIP 服务
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Page_Main.this.callTaxi();
            }
        });

        // Listeners are attached before the panel is hidden, the pages cleared and the map hidden;
        // showSwitchMode then hides both call buttons.
        this.initListeners();
        callTaxiPanel.setVisibility(View.INVISIBLE);
        callTaxiView.setupViews();
        container.showLoading();
        container.clearPages();
        container.hideMap();
        showSwitchMode();

        Bundle arg = new Bundle();
        //添加一个变量来表示是手动刷新
        arg.putBoolean("flag", false);
        // This automatic load of page 1004 uses flag false.
        container.replacePage(1004, arg);

        //清空到城际的参数
        AppState.getInstance().toCityInfo = null;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    @Override
    public final void initListeners() {
        // 重新定位回到当前位置
        gpsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                container.mapConverToLocate(true);
            }
        });

        // 取消
        callTaxiView.buttons.setFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hiding the panel and clearing the flag lets the next confirm send again.
                callTaxiPanel.setVisibility(View.INVISIBLE);
                isRequesting = false;
            }
        });
        // 确认叫车
        callTaxiView.buttons.setSecondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Nothing is sent while a request is in flight or before callTaxi has built a
                // bundle; target is sent empty and the wait time as "0".
                if (isRequesting || orderBundle == null) { // 防止连环发单。
                    return;
                }
                isRequesting = true;
                sendOrder(orderBundle.getString("longitude"), orderBundle.getString("latitude"),
                        orderBundle.getString("address"), orderBundle.getString("signbuilding"),
                        orderBundle.getString("cross"), orderBundle.getString("district"), "", "0");
            }
        });

        // Dragging down turns the switch off and dragging up turns it on, with no order sent.
        wiperSwitch.setChangeListener(new WiperSwitch.OnChangeListener() {
            @Override
            public void onChangeDownListener() {
                wiperSwitch.setState(false);
            }

            @Override
            public void onChangeUpListener() {
                wiperSwitch.setState(true);
            }
        });

        wiperSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain click always turns the switch on, and requests the car as the call
                // buttons the switch replaces do.
                wiperSwitch.setState(true);
                Page_Main.this.callTaxi();
            }
        });

        payHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付
                container.openPage(108, null);
            }
        });
    }

    /**
     * 叫车方法
     */
    public final void callTaxi() {
        // Without a network only the hint dialog shows, and no bundle is built.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            DialogUtil.createHintDialog(getResources().getString(R.string.hint_no_network)).show();
            return;
        }

        // 用户未登陆，则跳转登陆页面
        if (PassengerPrefs.getToken() == null) {
            LoginActivity.start(context);
        }
        // 用户已登陆，则带上位置信息进入下一页面
        else {
            // A new bundle replaces the old one on each call; AppState's bdLocation must already
            // hold a location or reading it throws.
            orderBundle = new Bundle();

            orderBundle.putString("longitude", String.valueOf(AppState.getInstance().bdLocation
                    .getLongitude()));
            orderBundle.putString("latitude", String.valueOf(AppState.getInstance().bdLocation
                    .getLatitude()));
            // A non-null currentAddress sends selectedAddress; otherwise the current-position hint
            // text is sent as the address.
            if (currentAddress != null) {
                orderBundle.putString("address", this.selectedAddress);
            } else {
                orderBundle.putString("address",
                        getResources().getString(R.string.hint_current_position));
            }
            // 附加信息，暂时给空
            orderBundle.putString("signbuilding", "");
            orderBundle.putString("cross", "");
            orderBundle.putString("district", "");
            orderBundle.putString("city", city);
            if (orderBundle != null) {
                container.openPage(1005, orderBundle);
            }
        }
    }

    /**
     * 展示当前界面位置地址
     *
     * @param addressStr 界面位置
     */
    public final void setCurrentAddress(String addressStr) {
        currentAddress = addressStr;
        // The views are looked up again if this is called before initView has bound them.
        if (positionText == null) {
            positionText = (TextView) findViewById(R.id.currPositionContent);
        }
        if (arrowPanel == null) {
            arrowPanel = (RelativeLayout) findViewById(R.id.cusor_middle_arrow_panel);
        }
        arrowPanel.setVisibility(View.VISIBLE);
        positionText.setText(addressStr);
    }

    /**
     * 系统返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        // A back press while the confirm panel is shown hides it, clears the flag and is consumed;
        // otherwise the base class handles the key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (callTaxiPanel.isShown()) {
                callTaxiPanel.setVisibility(View.INVISIBLE);
                isReturn = true;
                isRequesting = false;
            }
        }
        if (!isReturn) {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

    /**
     * callTaxi builds this bundle and the confirm handler reads it; it is null until the first
     * logged-in callTaxi.
     */
    Bundle orderBundle;
    /**
     * Set by the confirm handler and cleared by cancel, back, event 1004, onSetup or a missing
     * 2010 result.
     */
    boolean isRequesting = false;
}
