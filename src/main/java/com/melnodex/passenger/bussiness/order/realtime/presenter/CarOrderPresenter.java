/*
 * Drives the car-order page: it wires the view's buttons and address fields, shows the chosen
 * passenger and preference switches, and submits the order. All order data lives in OrderStore's
 * current order; this presenter reads addresses, passenger and car type from it and writes the
 * passenger back. The code expects onAttachContext before onViewCreated, since the listeners, the
 * price service and order creation all use the activity and OrderApi taken there. Address searches
 * launch through the activity with request codes 101 and 102 and return through onActivityResult;
 * a successful order hands its id to the travel waiting screen.
 */
package com.melnodex.passenger.bussiness.order.realtime.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.didi.map.LocationHelper;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.pay.view.PayAssistDialog;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.config.ConfigFactory;
import com.melnodex.passenger.bussiness.common.config.impl.ChooseDriverSwitchConfig;
import com.melnodex.passenger.bussiness.common.config.impl.NewPolicyDriverSwitchConfig;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.home.event.HomeNoopEvent;
import com.melnodex.passenger.bussiness.home.view.PreferenceDialog;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.melnodex.passenger.bussiness.order.common.YCarPassengersActivity;
import com.melnodex.passenger.bussiness.order.database.PassengerInfo;
import com.melnodex.passenger.bussiness.order.h5.YCarEstimatePriceActivity;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity;
import com.melnodex.passenger.bussiness.order.realtime.contract.CarOrderView;
import com.melnodex.passenger.bussiness.order.service.YCarPriceServices;
import com.melnodex.passenger.bussiness.search.activity.SearchAddressActivity;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.IntentLauncher;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.lib.utils.TrackUtils;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.BaseDialog;
import com.melnodex.passenger.ui.dialog.DialogCallbacks;
import com.melnodex.passenger.ui.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CarOrderPresenter extends BasePublishPresenter {
    /**
     * The activity's order presenter, used as the API for creating orders; set in onAttachContext.
     */
    private OrderApi orderModel;

    /**
     * Same object passed to the base presenter, kept with its CarOrderView type for the widget
     * getters.
     */
    private CarOrderView carOrderView;

    public CarOrderPresenter(CarOrderView view) {
        super(view);
        this.carOrderView = view;
    }

    @Override public void onAttachContext(Context context) {
        super.onAttachContext(context);
        activity = (YCarPublishOrderActivity) context;
        // placeOrder calls createOrder on this, so ordering only works once the presenter has been
        // attached.
        orderModel = activity.orderPresenter;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every getter must return a non-null widget here, so the fragment's onCreateView has to
        // have run first.
        carOrderView.getResetButton().setOnClickListener(clearDepartureListener);
        carOrderView.getCreateOrderButton().setOnClickListener(orderClickListener);
        carOrderView.getPreferenceGroup().setOnClickListener(passengerListener);
        carOrderView.getStartAddressView().setOnClickListener(fromSearchListener);
        carOrderView.getEndAddressView().setOnClickListener(toSearchListener);
        // Paired with the stop in onDestroy.
        YCarPriceServices.start(activity);
        // initPassenger fills in a default passenger and redraws the map and address text; the
        // order button state then follows from whether both addresses are set.
        initPassenger();
        updateOrderButton();
    }

    @Override public void onResume() {
        super.onResume();
        Map<String, Object> map = new HashMap<>();
        // Assumes a current order exists; each of the from and to param groups is added only when
        // its address is set, while uid is always sent.
        Address start = OrderStore.getOrder().getStartAddress();
        Address end = OrderStore.getOrder().getEndAddress();
        if (start != null) {
            map.put("from", start.getAddress(283));
            map.put("fromlat", start.getLatitude());
            map.put("fromlong", start.getLongitude());
        }
        if (end != null) {
            map.put("to", end.getAddress(283));
            map.put("tolat", end.getLatitude());
            map.put("tolong", end.getLongitude());
        }
        map.put("uid", LoginFacade.getUid());
        TrackUtils.createEvent("one_p_x_home_start_sw").addParams(map).send();
    }

    private void initPassenger() {
        // Defaults the passenger to the logged-in user's own phone under the name "本人", so
        // updatePassengerText has a passenger to compare against the login phone.
        if (OrderStore.getOrder().departurePassengerInfo == null) {
            OrderStore.getOrder().departurePassengerInfo = new PassengerInfo("本人", LoginFacade.getPhone());
        }
        activity.initMapView();
        refreshAddressViews();
    }

    private void refreshAddressViews() {
        Order order = OrderStore.getOrder();
        // Address text is set only when an order exists, but the preference text is rebuilt from
        // the saved switch values either way.
        if (order != null) {
            carOrderView.getFormOrderView().setStartTextView(order.getStartDisplayName());
            carOrderView.getFormOrderView().setEndTextView(order.getEndDisplayName());
        }

        updatePassengerText(PreferenceHelper.getInstance().isChooseDriverEnabled(), PreferenceHelper.getInstance().isNewPolicyEnabled());
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops the price service started in onViewCreated.
        YCarPriceServices.stop(activity);
    }

    /**
     * Builds the preference row text as a passenger part followed by one " • " segment per enabled
     * remote switch, each showing on or off from the given flags.
     */
    private void updatePassengerText(boolean chooseDriverIsChecked, boolean newPolicyIsChecked) {
        StringBuilder builder = new StringBuilder();
        String phone = LoginFacade.getPhone();
        PassengerInfo depPassenger = OrderStore.getOrder().departurePassengerInfo;
        // "#&@" stands in for a missing passenger so that it never equals the user's phone
        if (TextUtils.equals(phone, depPassenger != null ? OrderStore.getOrder().departurePassengerInfo.getPhone() : "#&@")) {
            // A passenger whose phone equals the login phone gets this fixed label instead of a
            // nickname.
            builder.append("替他人叫车");
        } else {
            String dText = "";
            if (depPassenger != null) {
                String nickname;
                if (!StringUtils.isEmpty(depPassenger.getName())) {
                    nickname = depPassenger.getName();
                    // Names longer than four characters are cut; a six-character name keeps its
                    // first four characters plus "...".
                    if (nickname.length() > 4) {
                        nickname = nickname.substring(0, 4) + "...";
                    }
                } else {
                    // without a name, show the last four digits of the phone number
                    nickname = depPassenger.getPhone();
                    if (!TextUtils.isEmpty(nickname) && nickname.length() > 4) {
                        // For example 12345678901 becomes 8901; a phone of four or fewer digits is
                        // shown whole.
                        nickname = depPassenger.getPhone().substring(nickname.length() - 4);
                    }
                }

                dText = String.format("替%s叫车", nickname);
            }
            // With no passenger nothing is added here, so the text begins directly with the first
            // switch segment.
            if (dText.length() > 0) {
                builder.append(dText);
            }
        }

        // Each switch segment appears only when its remote config is enabled; with both enabled,
        // choose-driver on and new-policy off, the text is the passenger part, " • ", the
        // choosedriver_on string, " • ", then the newpolicy_off string.
        ChooseDriverSwitchConfig config = ConfigFactory.createConfig(ChooseDriverSwitchConfig.class);
        NewPolicyDriverSwitchConfig newPolicyDriverSwitchConfig = ConfigFactory.createConfig(NewPolicyDriverSwitchConfig.class);
        if (config.isEnabled()) {
            if (chooseDriverIsChecked) {
                builder.append(" • ").append(App.getInstance().getString(R.string.peference_choosedriver_on));
            } else {
                builder.append(" • ").append(App.getInstance().getString(R.string.peference_choosedriver_off));
            }
        }
        if (newPolicyDriverSwitchConfig.isEnabled()) {
            if (newPolicyIsChecked) {
                builder.append(" • ").append(App.getInstance().getString(R.string.peference_newpolicy_on));
            } else {
                builder.append(" • ").append(App.getInstance().getString(R.string.peference_newpolicy_off));
            }
        }
        carOrderView.getPreferenceText().setText(builder.toString());
    }

    private CompoundButton.OnCheckedChangeListener preferenceListener = new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Saves the choose-driver flag under home_peference_choosedriver and tracks type 1 for
            // on, 2 for off.
            PreferenceHelper.getInstance().putBoolean("home_peference_choosedriver", Boolean.valueOf(isChecked));
            TrackUtils.createEvent("one_p_x_home_select_ck")
                    .addParam("type", isChecked ? "1" : "2")
                    .addParam("uid", LoginFacade.getUid())
                    .send();
        }
    };

    private View.OnClickListener orderClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            // Taps that come too soon after the previous one are ignored before any tracking or
            // checks.
            if (!NetworkUtil.isFastDoubleClick()) {
                TrackUtils.createEvent("one_p_x_home_order_ck")
                        .addParam("uid", LoginFacade.getUid()).send();
                // Offline shows an error toast; a logged-out user is sent to the login screen
                // instead of ordering.
                if (!AppInfoUtil.isNetworkAvailable()) {
                    ToastHelper.showError(activity, R.string.car_net_fail_tip);
                } else {
                    if (LoginFacade.isLoggedIn()) {
                        // The new-policy flag comes from saved preferences, not from the
                        // preference row text.
                        boolean newPolicyIsChecked = PreferenceHelper.getInstance().isNewPolicyEnabled();
                        placeOrder(newPolicyIsChecked);
                    } else {
                        LoginFacade.go2LoginActivity((Context) activity, activity.getPackageName(), (Bundle) null);
                    }
                }
            }
        }
    };

    private View.OnClickListener passengersListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            // Opens the passengers screen and tracks the click with the user id.
            YCarPassengersActivity.startNew(activity);
            TrackUtils.createEvent("one_p_x_home_ccfo_ck").addParam("uid", LoginFacade.getUid()).send();
        }
    };

    private View.OnClickListener estimateListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            WebViewModel model = new WebViewModel();
            // The flat and flng query params are appended only when the current location is valid;
            // otherwise the bare estimate URL is loaded.
            StringBuilder builder = new StringBuilder(BaseRequest2.estimateUrl());
            LocationHelper.LocationData location = LocationHelper.getInstance(App.getInstance()).getLocation();
            if (AppInfoUtil.isLocationValid(location)) {
                builder.append("?");
                builder.append("flat=").append(location.getLatitude2());
                builder.append("&flng=").append(location.getLongitude2());
            }
            model.url = builder.toString();
            Intent intent = new Intent(activity, YCarEstimatePriceActivity.class);
            intent.putExtra("__web_view_model", model);
            activity.startActivity(intent);
        }
    };

    private View.OnClickListener clearDepartureListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Re-initialises the map and hides the reset button; onRefresh shows the button again.
            activity.initMapView();
            carOrderView.getResetButton().setVisibility(View.GONE);
        }
    };

    private View.OnClickListener passengerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog's saved passenger replaces the order's passenger, and the row is redrawn
            // with the dialog's switch values rather than the stored preferences.
            PreferenceDialog dialog = new PreferenceDialog(getPageView().getActivity());
            dialog.setCallback(new PreferenceDialog.PreferenceCallback() {
                @Override public void onPreferenceSaved(PassengerInfo passenger, boolean chooseDriverChecked, boolean isNewPolicySwitchOn) {
                    OrderStore.getOrder().departurePassengerInfo = passenger;
                    updatePassengerText(chooseDriverChecked, isNewPolicySwitchOn);
                }
            });
            dialog.setupView().show();
        }
    };

    private View.OnClickListener fromSearchListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            Intent intent = new Intent(carOrderView.getActivity(), SearchAddressActivity.class);
            // address_type 1 with request 101 marks a start search; onActivityResult uses 101 to
            // update the start field.
            intent.putExtra("address_type", 1);
            activity.startActivityForResult(intent, 101);
            TrackUtils.createEvent("one_p_x_home_from_ck").send();
        }
    };

    private View.OnClickListener toSearchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // openToSearch sends address_type 2 with request 102, so the result updates the end
            // field.
            openToSearch();
            TrackUtils.createEvent("one_p_x_nhome_to_ck").send();
        }
    };

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each refresh makes the reset button visible again after clearDepartureListener has
        // hidden it.
        showClearButton();
    }

    private void showClearButton() {
        // Does nothing if the view has no reset button yet.
        if (carOrderView.getResetButton() != null) {
            carOrderView.getResetButton().setVisibility(View.VISIBLE);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The HomeNoopEvent is posted for every result, including cancelled ones and other request
        // codes.
        EventBus.getDefault().post(new HomeNoopEvent());
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String startAddr = data.getStringExtra("address");
                // Only the parsed name is shown; the map is re-initialised after either address
                // changes, while any other request code or an unparsable address leaves the form
                // untouched.
                Address result = YCarPriceHelper.parseAddress(startAddr);
                if (result != null && carOrderView.getFormOrderView() != null) {
                    // 101: start address search, 102: end address search
                    if (101 == requestCode) {
                        carOrderView.getFormOrderView().setStartTextView(result.getName());
                        activity.initMapView();
                    } else if (102 == requestCode) {
                        carOrderView.getFormOrderView().setEndTextView(result.getName());
                        activity.initMapView();
                    }
                }
            }
        }
    }

    private void openToSearch() {
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra("address_type", 2);
        activity.startActivityForResult(intent, 102);
    }

    private void placeOrder(boolean isNewPolicySwitchOn) {
        // The loading dialog is dismissed on every path: by checkOrderReady when it fails,
        // otherwise by the success or failure callback.
        LoadingDialog.showLoading(activity, false);
        if (!checkOrderReady()) {
            return;
        }

        // An otype of 3 or 4 is reset to 0 before submitting; other values are sent unchanged.
        if (OrderStore.getOrder().otype == 3 || OrderStore.getOrder().otype == 4) {
            OrderStore.getOrder().otype = 0;
        }
        orderModel.createOrder(activity, isNewPolicySwitchOn, new ResponseListener<Order>() {
            @Override public void onSuccess(Order pBaseObject) {
                super.onSuccess(pBaseObject);
                LoadingDialog.dismissLoading();
                // The new order id is recorded in OrderStore before the waiting screen opens with
                // it as orderId.
                OrderStore.createOrder(pBaseObject.oid);
                IntentLauncher.startActivity2(TravelWaitingActivity.class, "orderId", pBaseObject.oid);
            }

            @Override public void onFail(Order pBaseObject) {
                super.onFail(pBaseObject);
                LoadingDialog.dismissLoading();
                // Error 1019 shows a pay assist dialog only while the view still exists; 81101
                // shows an alert with the server message and a button to the card page; any other
                // code toasts the server message.
                if (pBaseObject.getErrorCode() == 1019) {
                    if (!CarOrderPresenter.this.isViewDestroyed()) {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("DIALOG_TYPE", 0);
                        params.put("PRODUCT_LINE", 231);

                        PayAssistDialog payAssistDialog = PayAssistDialog.newInstance(params, null);

                        payAssistDialog.show(activity.getSupportFragmentManager(), "publish_order_verify");
                    }
                } else if (pBaseObject.getErrorCode() == 81101) {
                    final AlertDialog alertDialog = new AlertDialog(activity);
                    alertDialog.setCancelable(true);
                    alertDialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
                    alertDialog.setContentText(pBaseObject.getErrorMsg());
                    alertDialog.setConfirmButton("前去充值", new DialogCallbacks.ClickListener() {
                        @Override
                        public boolean onClick(View view, BaseDialog basedialog) {
                            YCarEstimatePriceActivity.startCardPage(activity);
                            return false;
                        }
                    });
                    alertDialog.setCancelButton("取消", new DialogCallbacks.ClickListener() {
                        @Override
                        public boolean onClick(View view, BaseDialog basedialog) {
                            alertDialog.dismiss();
                            return false;
                        }
                    });
                    alertDialog.setupLayout().show();
                } else {
                    ToastHelper.showError(App.getInstance(), pBaseObject.getErrorMsg());
                }
            }

            @Override public void onFinish(Order pBaseObject) {
                super.onFinish(pBaseObject);
            }
        });
    }

    private boolean checkOrderReady() {
        Address start = OrderStore.getOrder().getStartAddress();
        Address end = OrderStore.getOrder().getEndAddress();
        // A missing start or end address fails with no message, only closing the loading dialog.
        if (start == null || end == null) {
            LoadingDialog.dismissLoading();
            return false;
        } else if (OrderStore.getOrder().departureCarType == null) {
            ToastHelper.showInfo(activity, ResourceHelper.getString(activity, R.string.yc_get_car_toast_txt));
            AppConfigManager.getInstance().loadCarTypes(OrderStore.getOrder().getStartLatDouble(), OrderStore.getOrder().getStartLngDouble());
            LoadingDialog.dismissLoading();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The button is enabled, clickable and given the themed color only when both addresses are
     * set; otherwise it is disabled with white text. A null button is skipped.
     */
    public void updateOrderButton() {
        TextView view = carOrderView.getCreateOrderButton();
        if (null != view) {
            if (OrderStore.getOrder().getStartAddress() != null && OrderStore.getOrder().getEndAddress() != null) {
                view.setEnabled(true);
                view.setClickable(true);
                view.setTextColor(ResourceHelper.getColor(activity,
                        R.color.yc_create_order_btn_color));
            } else {
                view.setEnabled(false);
                view.setClickable(false);
                view.setTextColor(0xFFFFFFFF);
            }
        }
    }
}
