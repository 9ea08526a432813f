/*
 * Hosts the order-publishing panel of YCarPublishOrderActivity. It shows the rider, a
 * choose-driver switch, a reset button and the create-order button, and it embeds the car type
 * picker as a child fragment. All order data lives in the shared OrderStore.getOrder(): this
 * fragment reads the addresses and car type from it and writes the rider and order type to it.
 * onAttach must run first, since it takes the activity and its orderPresenter; onViewCreated then
 * binds the views, starts YCarPriceServices and registers on EventBus, and onDestroy undoes both.
 * A create-order tap passes network and login checks and then checkOrderParams before the
 * presenter call, whose callbacks open the waiting page or show an error.
 */
package com.melnodex.passenger.bussiness.order.realtime;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginManager;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.pay.ui.dialog.PayDialogFactory;
import com.didi.sdk.util.ClickUtils;
import com.didi.sdk.util.ResourceUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.webview.WebViewModel;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.base.PageConfig;
import com.melnodex.passenger.base.TransactionOp;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.order.common.YCarPassengersActivity;
import com.melnodex.passenger.bussiness.order.common.YCarPublishCarTypeFragment;
import com.melnodex.passenger.bussiness.order.database.PassengerInfo;
import com.melnodex.passenger.bussiness.order.h5.YCarEstimatePriceActivity;
import com.melnodex.passenger.bussiness.order.service.YCarPriceServices;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.TrackUtils;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.IntentLauncher;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.CommonDialog;
import com.melnodex.passenger.ui.dialog.DialogBuilder;
import com.melnodex.passenger.ui.dialog.LoadingDialog;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.tencent.map.geolocation.TencentLocation;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Taps on the create-order button, the other-passenger row, the switch row and the reset button
 * all go to onClick, which branches on the view id.
 */
@PageConfig(transaction = TransactionOp.ADD)
public class YCarPublishOrderCarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the context, and used by the reset button to redraw the map.
     */
    private YCarPublishOrderActivity activity;
    private YCarPublishCarTypeFragment carTypeFragment;

    public boolean isOtherPassengerSelected = false;
    public boolean isResetRequested = false;

    private TextView passengerNameView;
    private TextView passengerPhoneView;
    private TextView createOrderButton;

    private ToggleButton orderSwitch;
    private LinearLayout otherPassengerContainer;
    private View otherPassengerLine;
    private ImageView resetButton;


    /**
     * The activity's orderPresenter, through which createOrder sends the order.
     */
    private OrderApi publishOrderService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity, so this fragment
        // only works inside YCarPublishOrderActivity.
        this.activity = (YCarPublishOrderActivity) context;
        this.publishOrderService = activity.orderPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ycar_publish_order_car_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createOrderButton = (TextView) view.findViewById(R.id.yc_create_order);
        passengerNameView = (TextView) view.findViewById(R.id.yc_psg_name);
        passengerPhoneView = (TextView) view.findViewById(R.id.yc_psg_phone);
        createOrderButton.setOnClickListener(this);

        otherPassengerContainer = (LinearLayout) view.findViewById(R.id.yc_other_psg_container);
        otherPassengerLine = view.findViewById(R.id.yc_other_psg_line_view);
        orderSwitch = (ToggleButton) view.findViewById(R.id.yc_order_switch);
        resetButton = (ImageView) view.findViewById(R.id.yc_reset_btn);
        otherPassengerContainer.setOnClickListener(this);
        view.findViewById(R.id.yc_switch_container).setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // The listener is removed while the stored preference is applied, so restoring the state
        // neither rewrites the preference nor sends the select tracking event; it is set again
        // right after.
        orderSwitch.setOnCheckedChangeListener(null);
        orderSwitch.setChecked(PreferenceHelper.getInstance().isChooseDriverEnabled());
        orderSwitch.setOnCheckedChangeListener(chooseDriverListener);
        // Started here and stopped in onDestroy; the EventBus registration lets
        // changePassengerType receive rider changes and is also undone in onDestroy.
        YCarPriceServices.start(getActivity());
        EventBus.getDefault().register(this);
        carTypeFragment = new YCarPublishCarTypeFragment();

        // The car type fragment is added as a child of this fragment into fragment_content_view,
        // once: a recreated view keeps the one already added.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_content_view) == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.fragment_content_view, carTypeFragment);
            ft.commit();
        }
        // Both steps read OrderStore, so the rider label and the button state match the current
        // order as soon as the view exists.
        initPassengerView();
        updateCreateOrderButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 下单展示
        HashMap<String, Object> datas = new HashMap<>();
        Address origin = OrderStore.getOrder().getStartAddress();
        Address destination = OrderStore.getOrder().getEndAddress();
        // Each address adds its name and coordinates only when it is set, so a missing destination
        // just leaves out to, tolat and tolong; uid is always sent.
        if (origin != null) {
            datas.put("from", origin.getDisplayName(283));
            datas.put("fromlat", origin.getLatitude());
            datas.put("fromlong", origin.getLongitude());
        }
        if (destination != null) {
            datas.put("to", destination.getDisplayName(283));
            datas.put("tolat", destination.getLatitude());
            datas.put("tolong", destination.getLongitude());
        }
        datas.put("uid", LoginManager.getUid());
        TrackUtils.createEvent("one_p_x_home_start_sw").addParams(datas).send();
    }

    private void initPassengerView() {
        // With no rider chosen, the order defaults to the logged-in user, labelled 本人, with the
        // login phone.
        if (OrderStore.getOrder().departurePassengerInfo == null) {
            OrderStore.getOrder().departurePassengerInfo = new PassengerInfo("本人", LoginManager.getPhone());
        }
        refreshPassengerInfo();
        // The book-for-friends row and its divider show only when the Apollo toggle is on;
        // otherwise they are GONE and take no space.
        if (ApolloExperiment.getToggle("Ycar_Passenger_Book_For_Friends").isEnabled()) {
            otherPassengerContainer.setVisibility(View.VISIBLE);
            otherPassengerLine.setVisibility(View.VISIBLE);
        } else {
            otherPassengerContainer.setVisibility(View.GONE);
            otherPassengerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YCarPriceServices.stop(getActivity());
        EventBus.getDefault().unregister(this);
    }

    public void refreshPassengerInfo() {
        final PassengerInfo info = OrderStore.getOrder().departurePassengerInfo;
        // A null rider leaves both views unchanged.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getName())) {
                // Any rider whose phone equals the login phone is renamed 本人 in the stored
                // PassengerInfo itself, so a contact saved with the user's own number still shows
                // as 本人乘车.
                if (info.getPhone().equals(LoginManager.getPhone())) {
                    info.setName("本人");
                }
                passengerNameView.setText(info.getName() + "乘车");
                passengerNameView.setVisibility(View.VISIBLE);
            } else {
                passengerNameView.setVisibility(View.GONE);
            }
            // When there is a name, the phone line shows the bare number; when the name is empty,
            // the name line is hidden and the phone line carries the 乘车 suffix instead.
            if (!TextUtils.isEmpty(info.getName())) {
                passengerPhoneView.setText(info.getPhone());
            } else {
                passengerPhoneView.setText(info.getPhone() + "乘车");
            }
        }
    }

    /**
     * Fires both for a tap on the switch itself and for a tap on the switch row, which calls
     * toggle().
     */
    private CompoundButton.OnCheckedChangeListener chooseDriverListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The preference stores the checked state, which order publishing sends as choose_type
            // 2 for checked and 1 for unchecked, but the tracking "type" uses "1" for checked and
            // "2" for unchecked. Keep both mappings as they are.
            PreferenceHelper.getInstance().putBoolean(PreferenceHelper.PreferenceKeys.CHOOSE_DRIVER_KEY, isChecked);
            TrackUtils.createEvent("one_p_x_home_select_ck").addParam("type", isChecked ? "1" : "2").addParam("uid", LoginManager.getUid()).send();
        }
    };

    public void showResetButton() {
        // The null check covers calls made before onViewCreated; isShown is also false while an
        // ancestor is hidden, and in that case the button is still set VISIBLE.
        if (resetButton != null) {
            if (!resetButton.isShown()) {
                resetButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yc_create_order:
                // Taps that ClickUtils judges to be a fast double click return here, before any
                // tracking or request.
                if (ClickUtils.isFastDoubleClick())
                    return;

                // The tap is tracked even when the network or login check then blocks the order.
                TrackUtils.createEvent("one_p_x_home_order_ck").addParam("uid", LoginManager.getUid()).send();
                if (!AppInfoUtil.isNetworkAvailable()) {
                    ToastHelper.showError(hostActivity, R.string.car_net_fail_tip);
                } else {
                    if (LoginManager.isLoggedIn()) {
                        createOrder();
                    } else {
                        // Without a login the login flow starts, and this tap creates no order.
                        LoginManager.login((Context) hostActivity, hostActivity.getPackageName(), (Bundle) null);
                    }
                }
                break;

            case R.id.yc_price_content_container:
                WebViewModel model = new WebViewModel();
                StringBuilder url = new StringBuilder(BaseRequest2.estimateUrl());
                TencentLocation location = LocationManager.getInstance().getLastLocation();
                // The start coordinates are added only for a valid last location, giving for
                // example the estimate URL followed by ?flat=39.9&flng=116.4; otherwise the bare
                // URL is opened.
                if (AppInfoUtil.isLocationValid(location)) {
                    //put the address params
                    url.append("?");
                    url.append("flat=").append(location.getLatitude());
                    url.append("&flng=").append(location.getLongitude());
                }
                model.url = url.toString();
                Intent intent = new Intent(getActivity(), YCarEstimatePriceActivity.class);
                intent.putExtra("__web_view_model", model);
                startActivity(intent);
                break;

            case R.id.yc_reset_btn:
                // The activity redraws the map, and the flag records the request; the button stays
                // hidden until showResetButton is called again.
                activity.initMapView();
                isResetRequested = true;
                resetButton.setVisibility(View.GONE);
                break;

            case R.id.yc_other_psg_container:
                // Opens YCarPassengersActivity and tracks the tap; the rider shown here changes
                // only when a PassengerInfo arrives through changePassengerType.
                YCarPassengersActivity.startNew(getActivity());
                TrackUtils.createEvent("one_p_x_home_ccfo_ck").addParam("uid", LoginManager.getUid()).send();
                break;

            case R.id.yc_switch_container:
                // toggle() goes through chooseDriverListener, so a tap on the row stores and
                // tracks the choice just as a tap on the switch does.
                orderSwitch.toggle();
                break;

            default:
                break;
        }
    }

    @Subscriber(tag = "passenger_event_key")
    @Keep
    public void changePassengerType(PassengerInfo info) {
        if (info != null) {
            OrderStore.getOrder().departurePassengerInfo = info;
            refreshPassengerInfo();
        }
    }

    private void createOrder() {
        // The loading dialog opens before validation, so checkOrderParams must close it on each
        // path where it returns false; when the order is sent, onFinish closes it.
        LoadingDialog.showLoading(getActivity(), false);
        if (checkOrderParams()) {
            // Order types 3 and 4 are rewritten to 0 in the shared order before it is sent; other
            // values go unchanged.
            if (OrderStore.getOrder().otype == 3 || OrderStore.getOrder().otype == 4) {
                OrderStore.getOrder().otype = 0;
            }
            publishOrderService.createOrder(getActivity(), new ResponseListener<Order>() {
                @Override
                public void onSuccess(Order order) {
                    super.onSuccess(order);
                    // The new order id is stored in OrderStore and passed as the orderId extra to
                    // TravelWaitingActivity.
                    OrderStore.createOrder(order.oid);
                    IntentLauncher.startActivity2(TravelWaitingActivity.class, "orderId", order.oid);
                }

                @Override
                public void onFail(Order order) {
                    super.onFail(order);
                    // Failures branch on the server error code. 1019 opens a PayDialogFactory
                    // dialog tagged publish_order_verify, built from DIALOG_TYPE 0 and
                    // PRODUCT_LINE 231. 81101 shows the server message with a top-up choice, and
                    // any other code shows the message as an error toast.
                    if (order.getErrorCode() == 1019) {
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("DIALOG_TYPE", 0);
                        extras.put("PRODUCT_LINE", 231);
                        PayDialogFactory.create(extras, null)
                                .show(YCarPublishOrderCarFragment.this.hostActivity.getSupportFragmentManager(),
                                "publish_order_verify");
                    } else if (order.getErrorCode() == 81101) {
                        final AlertDialog alertDialog = new AlertDialog(getActivity());
                        alertDialog.setCancelable(true);
                        alertDialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
                        alertDialog.setMessage(order.getErrorMsg());
                        alertDialog.setPositiveButton("前去充值", new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public boolean onClick(View v, CommonDialog dialog) {
                                // The positive button opens the card page; only the negative
                                // button dismisses the dialog itself.
                                YCarEstimatePriceActivity.startCardPage(getActivity());
                                return false;
                            }
                        });

                        alertDialog.setNegativeButton("取消", new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public boolean onClick(View v, CommonDialog dialog) {
                                alertDialog.dismiss();
                                return false;
                            }
                        });

                        alertDialog.setupLayout().show();
                    } else {
                        ToastHelper.showError(App.getInstance(), order.getErrorMsg());
                    }
                }

                @Override
                public void onFinish(Order order) {
                    super.onFinish(order);
                    // Closes the loading dialog that createOrder showed at its start.
                    LoadingDialog.dismissLoading();
                }
            });
        }
    }

    /**
     * 检查创建下单的时候的参数
     */
    private boolean checkOrderParams() {
        Address origin = OrderStore.getOrder().getStartAddress();
        Address destination = OrderStore.getOrder().getEndAddress();
        // A missing start or end address stops the order, and the loading dialog from createOrder
        // is closed here because no request follows.
        if (origin == null || destination == null) {
            LoadingDialog.dismissLoading();
            return false;
        }

        // With no car type chosen, the user is told, car types are requested again for the start
        // point, and the order is not sent.
        if (OrderStore.getOrder().departureCarType == null) {
            ToastHelper.showInfo(getActivity(), ResourceUtils.getString(getActivity(), R.string.yc_get_car_toast_txt));
            AppConfigManager.getInstance().loadCarTypes(OrderStore.getOrder().getStartLatDouble(),
                    OrderStore.getOrder().getStartLngDouble());
            LoadingDialog.dismissLoading();
            return false;
        }
        return true;

    }

    public void updateCreateOrderButton() {
        // The null check allows calls made before onViewCreated has bound the button.
        if (createOrderButton != null) {
            // The button is disabled, not clickable and has white text until both the start and
            // end addresses are set. Once both are set, it is enabled and colored from
            // yc_create_order_btn_color, so this must be called again whenever either address
            // changes.
            if ((OrderStore.getOrder().getStartAddress() == null) || (OrderStore.getOrder().getEndAddress() == null)) {
                createOrderButton.setEnabled(false);
                createOrderButton.setClickable(false);
                createOrderButton.setTextColor(Color.WHITE);
            } else {
                createOrderButton.setEnabled(true);
                createOrderButton.setClickable(true);
                createOrderButton.setTextColor(ResourceUtils.getColor(getActivity(), R.color.yc_create_order_btn_color));
            }
        }
    }

}
