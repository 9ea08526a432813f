/*
 * Builds the trip-entry part of a ride-order page: departure time, start and end address,
 * passenger, choose-driver switch and a child car-type fragment, all written into the shared order
 * held by OrderStore. The fragment's argument picks one of three order types (pickup, drop or
 * normal), and that type decides whether an airport is filled in, which search screen each address
 * row opens and what the order's otype becomes. Whenever time, addresses or passenger change, the
 * fragment writes the order, posts a HomeNoopEvent on the greenrobot bus, requests a route once
 * both ends exist and asks the host activity to refresh its create button. Passenger choices
 * arrive through the simple event bus, which is registered in onViewCreated and unregistered in
 * onDestroy. The host must be a YCarBaseOrderActivity, since onAttach takes its presenter and
 * later code reads its fromRestore flag and title bar.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.didi.map.LocationHelper;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.lbs.AddressChangeListener;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ResourceHelper;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.base.PageConfig;
import com.melnodex.passenger.base.TransactionOp;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.config.impl.ChooseDriverSwitchConfig;
import com.melnodex.passenger.bussiness.common.config.ConfigFactory;
import com.melnodex.passenger.bussiness.home.event.HomeNoopEvent;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.melnodex.passenger.bussiness.order.airport.c.AirportApi;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.airport.model.AirportSupportCarLevel;
import com.melnodex.passenger.bussiness.order.airport.ui.activity.AirportSearchActivity;
import com.melnodex.passenger.bussiness.order.database.PassengerInfo;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.order.model.YCarMapRouteModel;
import com.melnodex.passenger.bussiness.order.service.YCarPriceServices;
import com.melnodex.passenger.bussiness.search.activity.SearchAddressActivity;
import com.melnodex.passenger.bussiness.search.util.SearchConstants;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.component.config.PreferenceStore;
import com.melnodex.passenger.component.picker.TimePickerPopup;
import com.melnodex.passenger.component.picker.listener.PickerSelectListener;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.utils.CalendarHelper;
import com.melnodex.passenger.lib.utils.DateUtils;
import com.melnodex.passenger.lib.utils.TimeFormatter;
import com.melnodex.passenger.lib.utils.TrackUtils;
import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@PageConfig(transaction = TransactionOp.ADD)
public class YCarPublishCommonFragment extends BaseFragment {

    /**
     * Values read from the ARG_TYPE_KEY argument into orderType; applyArguments maps pickup to
     * order otype 3 and drop to otype 4, while normal leaves otype as it is.
     */
    public static final int TYPE_PICKUP = 1;
    public static final int TYPE_DROP = 2;
    public static final int TYPE_NORMAL = 3;
    public static final String ARG_TYPE_KEY = "type_key";
    public int orderType;
    /**
     * When true, tapping the start row only shows a toast and opens no search screen.
     */
    public boolean airportBound = false;
    /**
     * Chooses what the time row opens: true gives the day-and-time picker, false gives the
     * delay-minutes dialog.
     */
    public boolean isNormalMode = true;
    private TextView timeView;
    private TextView startAddressView;
    private TextView endAddressView;
    private TextView passengerNameView;
    private TextView passengerPhoneView;
    private LinearLayout passengerContainer;
    private ToggleButton orderSwitch;
    private View passengerLineView;
    private View chooseDriverView;
    private TextView commonRouteView;
    private TimePickerPopup timePickerPopup;
    private OrderApi orderApi;
    private YCarMapRouteModel routeModel;
    private AddressChangeListener addressChangeListener;
    /**
     * Handles the delay-minutes dialog; departureDelayTime is kept in seconds and
     * departureLongTime in milliseconds, and the old delay is taken off before the new one is
     * added so delays never stack.
     */
    private TimePickerPopDialog.OnTimeSelectedListener onTimeSelectedListener =
            new TimePickerPopDialog.OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(String time) {
            // Example: a stored delay of 600 s (10 min) first removes 600000 ms from
            // departureLongTime; choosing "20" then stores 1200 s and adds 1200000 ms, so the net
            // shift is 20 minutes, not 30.
            if (OrderStore.getOrder().departureDelayTime != 0) {
                OrderStore.getOrder().departureLongTime -=
                        OrderStore.getOrder().departureDelayTime * 1000;
            }
            // A non-numeric time string throws here and is only logged, so the order keeps the old
            // delay already subtracted from the time while the label still shows the new text.
            try {
                OrderStore.getOrder().departureDelayTime = Integer.valueOf(time) * 60;
                OrderStore.getOrder().departureLongTime +=
                        Integer.valueOf(time) * 60 * 1000;
                OrderStore.getOrder().departureTime = TimeFormatter
                        .formatRelativeTime(OrderStore.getOrder().departureLongTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showDelayTime(time);
        }
    };
    private YCarBaseOrderActivity orderActivity;
    /**
     * Saves the switch state to preferences and logs the tap; it is attached only when the config
     * allows local control.
     */
    private CompoundButton.OnCheckedChangeListener chooseDriverListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PreferenceHelper.getInstance().putBoolean("home_peference_choosedriver", isChecked);
            TrackUtils.createEvent("one_p_x_shome_sosel_ck").addParam("type", isChecked ? "1" : "2")
                    .addParam("state", String.valueOf(orderType)).send();
        }
    };
    /**
     * Writes the picked slot into the order: the real-time entry clears the time to 0 and "0", any
     * other entry is parsed into epoch milliseconds and a relative label.
     */
    private PickerSelectListener pickerSelectListener = new PickerSelectListener() {
        @Override
        public void onSelected(int position, Object object, CalendarHelper extra) {
            String result = (String) object;
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if (result.equals(getString(R.string.car_time_picker_realtime))) {
                OrderStore.getOrder().departureLongTime = 0;
                OrderStore.getOrder().departureTime = "0";
            } else {
                OrderStore.getOrder().departureLongTime = DateUtils.parseDateTime(result);
                OrderStore.getOrder().departureTime =
                        TimeFormatter.formatRelativeTime(OrderStore.getOrder().departureLongTime);
            }
            // Single spaces are doubled before the text is handed on; setTimeText uses the text
            // only to test for empty or real-time and otherwise formats the stored
            // departureLongTime.
            String newResult = result.replace(" ", "  ");
            setTimeText(newResult);
            // Tells listeners on the greenrobot bus that the order changed so dependent views can
            // reload.
            EventBus.getDefault().post(new HomeNoopEvent());
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here ties the fragment to YCarBaseOrderActivity hosts; any other activity throws
        // ClassCastException on attach.
        orderActivity = (YCarBaseOrderActivity) activity;
        orderApi = orderActivity.orderPresenter;
    }

    /**
     * On each location update, asks CityManager to reverse-geocode the last known location; it
     * stays registered only until applyArguments' address listener receives a non-null address, or
     * until onDestroy.
     */
    LocationHelper.LocationListener locationListener = new LocationHelper.LocationListener() {

        @Override
        public void onLocationUpdate(LocationHelper.LocationData result) {
            TencentLocation location = LocationManager.getInstance()
                    .getLastLocation();
            CityManager.getInstance().reverseGeocode(getActivity(), location,
                    SearchConstants.PRODUCT_ID, "YOUR_TENCENT_MAP_KEY", "soso");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ycar_publish_common_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeView = ((TextView) view.findViewById(R.id.yc_time));
        startAddressView = (TextView) view.findViewById(R.id.yc_start_address);
        endAddressView = (TextView) view.findViewById(R.id.yc_end_address);
        passengerContainer = (LinearLayout) view.findViewById(R.id.yc_passenger_container);
        passengerLineView = view.findViewById(R.id.yc_passenger_line_view);
        passengerNameView = (TextView) view.findViewById(R.id.yc_psg_name);
        passengerPhoneView = (TextView) view.findViewById(R.id.yc_psg_phone);
        orderSwitch = (ToggleButton) view.findViewById(R.id.yc_order_switch);
        commonRouteView = (TextView) view.findViewById(R.id.yc_common_route);
        commonRouteView.setOnClickListener(routeClickListener);

        view.findViewById(R.id.groupTime).setOnClickListener(timeClickListener);
        view.findViewById(R.id.groupStartPoi).setOnClickListener(startPoiClickListener);
        view.findViewById(R.id.groupEndPoi).setOnClickListener(endPoiClickListener);
        passengerContainer.setOnClickListener(passengerClickListener);
        chooseDriverView = view.findViewById(R.id.groupchoosedriver);
        // Hidden when the config is off; when on, the switch starts from the saved preference and
        // is either editable (saving each change) or locked with no listener.
        ChooseDriverSwitchConfig switchConfig = ConfigFactory.createConfig(ChooseDriverSwitchConfig.class);
        if (!switchConfig.isEnabled()) {
            chooseDriverView.setVisibility(View.GONE);
        } else {
            chooseDriverView.setVisibility(View.VISIBLE);
            orderSwitch.setChecked(PreferenceHelper.getInstance().isChooseDriverEnabled());
            if (switchConfig.isLocalControlEnabled()) {
                orderSwitch.setOnCheckedChangeListener(chooseDriverListener);
            } else {
                orderSwitch.setOnCheckedChangeListener(null);
                orderSwitch.setClickable(false);
                orderSwitch.setEnabled(false);
            }
        }
        // Registers on the simple event bus so changePassengerType receives tagged passenger
        // events; onDestroy unregisters it.
        org.simple.eventbus.EventBus.getDefault().register(this);
        // Price services run for the fragment's lifetime and are stopped in onDestroy.
        YCarPriceServices.start(getActivity());

        // Uses the child fragment manager, so the car type fragment belongs to this page; a
        // recreated view keeps the one already added.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_content_view) == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            Fragment carTypeFragment = new YCarPublishCarTypeFragment();
            fragmentTransaction.add(R.id.fragment_content_view, carTypeFragment);
            fragmentTransaction.commit();
        }

        // The popup must exist before applyArguments, because the restored-normal branch there
        // sets its label and copies its text into the time row.
        timePickerPopup = new TimePickerPopup(getActivity(), pickerSelectListener);
        setupTimePicker();

        applyArguments();
        // Pickup and drop both preload an airport, from cache or network, as start or end point.
        if (orderType != TYPE_NORMAL) {
            loadDefaultAirport();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated has already run applyArguments with the flag still set; clearing it here
        // ends the restore for pickup orders, so later showTimePicker calls no longer take the
        // restore branch for them.
        if (orderActivity.fromRestore && orderType == 1) {
            OrderStore.getOrder().setEndAddress(null);
            orderActivity.fromRestore = false;
        }
        TrackUtils.createEvent("one_p_x_shome_sotab_sw").addParam("state", String.valueOf(orderType)).send();
    }

    /**
     * Seeds the picker with the stored departure, or with now when the order has none (0), and
     * limits choices to 10-minute steps over 4 days with a real-time entry at the top.
     */
    private void setupTimePicker() {
        long departureTime;
        if (OrderStore.getOrder().departureLongTime == 0) {
            departureTime = System.currentTimeMillis();
        } else {
            departureTime = OrderStore.getOrder().departureLongTime;
        }
        // 最早可选时间为 15 分钟后
        long minTime = System.currentTimeMillis() + 900000L;
        timePickerPopup.setStartTime(minTime);
        timePickerPopup.setInterval(10);
        timePickerPopup.setDaysCount(4);
        timePickerPopup.setShowRealTime(true);
        timePickerPopup.setTimeLabel(departureTime, DateUtils.formatPickerTime(departureTime, false),
                true);
    }

    /**
     * Points the picker label back to time 0, the same value the real-time choice stores.
     */
    public void resetTimeLabel() {
        if (timePickerPopup != null) {
            timePickerPopup.setTimeLabel(0, DateUtils.formatPickerTime(0, false), true);
        }
    }

    /**
     * Does nothing without arguments; otherwise it sets otype, then takes one of three start
     * paths: pickup restore clears the end, normal restore redraws everything from the stored
     * order, and every other case except pickup seeds the start from the current or next located
     * address.
     */
    private void applyArguments() {
        Bundle args = getArguments();
        if (args != null) {
            orderType = args.getInt(ARG_TYPE_KEY);
            if (orderType == YCarPublishCommonFragment.TYPE_PICKUP) {
                OrderStore.getOrder().otype = 3;
            } else if (orderType == YCarPublishCommonFragment.TYPE_DROP) {
                OrderStore.getOrder().otype = 4;
            }
            if (orderType == TYPE_PICKUP) {
                if (orderActivity.fromRestore) {
                    OrderStore.getOrder().setEndAddress(null);
                }
            } else if (orderType == TYPE_NORMAL && orderActivity.fromRestore) {
                // Saves the restored car level so the car-type fragment can preselect it.
                PreferenceHelper.getInstance().putInt("car_type_key",
                        OrderStore.getOrder().departureCarType.levelID);
                refreshPassenger();
                refreshStartAddress();
                refreshEndAddress();
                EventBus.getDefault().post(new HomeNoopEvent());
                if (timePickerPopup != null) {
                    timePickerPopup.setTimeLabel(OrderStore.getOrder().departureLongTime,
                            DateUtils.formatPickerTime
                                    (OrderStore.getOrder().departureLongTime, false),
                            true);
                    timeView.setText(timePickerPopup.getSelectedTimeText());
                }
            } else {
                // With no current address yet, location updates and an address listener are both
                // attached; the first non-null address becomes the start and removes both, and the
                // field is nulled so onDestroy knows nothing is pending.
                Address address = CityManager.getInstance().getCurrentAddress();
                if (address == null) {
                    LocationHelper.getInstance(App.getInstance())
                            .addListener(locationListener);
                    addressChangeListener = new AddressChangeListener() {
                        @Override
                        public void onAddressChanged(Address currentResult,
                                Address preResult) {
                            if (currentResult != null) {
                                LogUtil.e("setAddress :" + currentResult);
                                OrderStore.getOrder().setStartAddress(currentResult);
                                refreshStartAddress();
                                CityManager.getInstance().removeAddressListener(this);
                                LocationHelper.getInstance(App.getInstance())
                                        .removeListener(locationListener);
                                addressChangeListener = null;
                            }
                        }
                    };
                    CityManager.getInstance().addAddressListener(addressChangeListener);
                } else {
                    LogUtil.e("setAddress :" + address);
                    OrderStore.getOrder().setStartAddress(address);
                    refreshStartAddress();
                }
            }
            // Defaults the passenger to the logged-in user, labelled with the self string and the
            // login phone, only when the order has none.
            if (OrderStore.getOrder().departurePassengerInfo == null) {
                OrderStore.getOrder().departurePassengerInfo = new PassengerInfo(
                        App.getInstance().getString(R.string.peference_self),
                        LoginFacade.getPhone());
                refreshPassenger();
            }

            // A remote toggle decides whether the passenger row and its divider line are shown at
            // all.
            if (ApolloSdk.getToggle("Ycar_Passenger_Book_For_Friends").isAllowed()) {
                passengerContainer.setVisibility(View.VISIBLE);
                passengerLineView.setVisibility(View.VISIBLE);
            } else {
                passengerContainer.setVisibility(View.GONE);
                passengerLineView.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onViewCreated; the address and location listeners are
        // removed only if the first address never arrived.
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        YCarPriceServices.stop(getActivity());
        if (addressChangeListener != null) {
            CityManager.getInstance().removeAddressListener(addressChangeListener);
            LocationHelper.getInstance(App.getInstance()).removeListener(locationListener);
            addressChangeListener = null;
        }
    }

    /**
     * Shows the chosen delay between two localized text pieces; the null check lets it be called
     * before the view exists.
     */
    public void showDelayTime(String time) {
        if (timeView != null) {
            timeView.setText(ResourceHelper.getString(getActivity(), R.string.yc_delay_time_txt1)
                    + time +
                    ResourceHelper.getString(getActivity(), R.string.yc_delay_time_txt2));
        }
    }

    /**
     * Does nothing until both the start address and its view exist. A start in a different city
     * than the stored location city (default -1 when unset) reloads car types for its coordinates;
     * the same city instead posts the change event.
     */
    public void refreshStartAddress() {
        Address addressStart = OrderStore.getOrder().getStartAddress();
        if (addressStart != null && startAddressView != null) {
            startAddressView.setText(OrderStore.getOrder().getStartDisplayName());
            int currentCityCode = PreferenceStore.getInstance()
                    .getInt("app_location_city_config_pref", -1);
            if (addressStart.getCityId() != currentCityCode) {
                AppConfigManager.getInstance()
                        .loadCarTypes(addressStart.getLatitude(283), addressStart.getLongitude(283));
            } else {
                EventBus.getDefault().post(new HomeNoopEvent());
            }
            updateOrderState();
            orderActivity.refreshCreateButton();
        }
    }

    /**
     * The first time an end is chosen with an empty time row, the picker's current selection is
     * copied into the row and parsed into the order, so an order always has a time once it has a
     * destination.
     */
    public void refreshEndAddress() {
        if (OrderStore.getOrder().getEndAddress() != null && endAddressView != null) {
            endAddressView.setText(OrderStore.getOrder().getEndDisplayName());
            if (TextUtils.isEmpty(timeView.getText())) {
                if (timePickerPopup != null) {
                    timeView.setText(timePickerPopup.getSelectedTimeText());
                    OrderStore.getOrder().departureLongTime =
                            DateUtils.parseDateTime(timePickerPopup.getSelectedTimeText());
                    OrderStore.getOrder().departureTime =
                            TimeFormatter.formatRelativeTime(OrderStore.getOrder()
                                    .departureLongTime);
                }
            }
            EventBus.getDefault().post(new HomeNoopEvent());
            updateOrderState();
            orderActivity.refreshCreateButton();
        }
    }

    /**
     * Places the order's airport as start (pickup) or end (drop); only the start side reloads car
     * types, and only when the airport's city differs from CityManager's current city code.
     */
    public void refreshAirportAddress(boolean isStartPointer) {
        AirportInfo airportInfo = OrderStore.getOrder().departureAirportInfo;
        if (airportInfo != null) {
            if (isStartPointer) {
                startAddressView.setText(YCarPriceHelper.airportDisplayText(airportInfo));
                Address address = YCarPriceHelper.airportToAddress(airportInfo);
                OrderStore.getOrder().setStartAddress(address);
                if (address.getCityId() != CityManager.getInstance().getCityCode()) {
                    AppConfigManager.getInstance()
                            .loadCarTypes(address.getLatitude(283), address.getLongitude(283));
                }
            } else {
                endAddressView.setText(YCarPriceHelper.airportDisplayText(airportInfo));
                OrderStore.getOrder()
                        .setEndAddress(YCarPriceHelper.airportToAddress(airportInfo));
            }
            EventBus.getDefault().post(new HomeNoopEvent());
            updateOrderState();
            orderActivity.refreshCreateButton();
        }
    }

    /**
     * Receives passenger choices posted with this tag on the simple event bus; null payloads are
     * ignored so the current passenger stays.
     */
    @Subscriber(tag = "passenger_event_key")
    @Keep
    public void changePassengerType(PassengerInfo passengerInfo) {
        if (passengerInfo != null) {
            OrderStore.getOrder().departurePassengerInfo = passengerInfo;
            refreshPassenger();
        }
    }

    /**
     * A passenger whose phone matches the login phone is renamed to the self label. With a name,
     * the name row shows the name plus a suffix and the phone row the bare phone; with no name,
     * the name row is hidden and the suffix goes after the phone.
     */
    public void refreshPassenger() {
        PassengerInfo passengerInfo = OrderStore.getOrder().departurePassengerInfo;
        if (passengerInfo != null) {
            if (!TextUtils.isEmpty(passengerInfo.getName())) {
                if (passengerInfo.getPhone().equals(LoginFacade.getPhone())) {
                    passengerInfo.setName(App.getInstance()
                            .getString(R.string.peference_self));
                }
                passengerNameView.setText(passengerInfo.getName() + "乘车");
                passengerNameView.setVisibility(View.VISIBLE);
            } else {
                passengerNameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(passengerInfo.getName())) {
                passengerPhoneView.setText(passengerInfo.getPhone());
            } else {
                passengerPhoneView.setText(passengerInfo.getPhone() + "乘车");
            }
        }
    }

    // 优先使用缓存的默认机场，缓存缺失或城市不符时重新拉取
    private void loadDefaultAirport() {
        // Set whenever the cached airport cannot be used: no cache, unreadable JSON, no airport in
        // it, or an area not equal to the current city code.
        boolean readFlight = false;
        String defaultAreaCity = PreferenceHelper.getInstance()
                .getString("car_flight_default_city_data", "");
        if (!TextUtils.isEmpty(defaultAreaCity)) {
            AirportSupportCarLevel airportLevel;
            try {
                airportLevel = new Gson().fromJson(defaultAreaCity, AirportSupportCarLevel.class);
            } catch (Exception e) {
                airportLevel = null;
                e.printStackTrace();
            }
            if (airportLevel != null && airportLevel.getAirportInfo() != null) {
                if (!airportLevel.getArea().equals(String.valueOf(CityManager.getInstance()
                        .getCityCode()))) {
                    readFlight = true;
                } else {
                    OrderStore.getOrder().departureAirportInfo = airportLevel.getAirportInfo();
                    refreshAirportAddress(orderType == TYPE_PICKUP);
                }
            } else {
                readFlight = true;
            }
        } else {
            readFlight = true;
        }
        if (readFlight) {
            // The product id follows the otype mapping: 3 for pickup, 4 for drop.
            int productId = orderType == TYPE_PICKUP ? 3 : 4;
            AirportApi
                    .getAirportSupportCarLevel(String.valueOf(CityManager.getInstance().getCityCode()),
                            CityManager.getInstance().getCityName(), CityManager.getInstance()
                                    .getLatitude(),
                            CityManager.getInstance().getLongitude(), productId,
                            new ResponseListener<AirportSupportCarLevel>() {
                                @Override
                                public void onSuccess(AirportSupportCarLevel obj) {
                                    super.onSuccess(obj);
                                    // A response arriving after the activity is gone is dropped;
                                    // otherwise the whole response is cached, even one without an
                                    // airport, and only an airport present in it is applied.
                                    if (!isActivityUnavailable() && obj != null) {
                                        PreferenceHelper.getInstance().putString(
                                                "car_flight_default_city_data",
                                                new Gson().toJson(obj));
                                        if (obj.getAirportInfo() != null) {
                                            OrderStore.getOrder().departureAirportInfo = obj
                                                    .getAirportInfo();
                                            refreshAirportAddress(orderType == TYPE_PICKUP);
                                        }
                                    }
                                }
                            });
        }
    }

    /** Once both ends are set, asks for the route summary the route line opens on the map. */
    private void updateOrderState() {
        Address start = OrderStore.getOrder().getStartAddress();
        Address end = OrderStore.getOrder().getEndAddress();
        if (start == null || end == null || orderActivity.orderPresenter == null) {
            return;
        }
        orderActivity.orderPresenter.fetchRoute(start, end, new ResponseListener<YCarMapRouteModel>() {
            @Override
            public void onSuccess(YCarMapRouteModel response) {
                super.onSuccess(response);
                routeModel = response;
            }
        });
    }

    /**
     * Rebuilds the picker, then chooses the label time: a stored departure less than 15 minutes
     * ahead falls back to now, e.g. one 5 minutes ahead lies before now plus 900000 ms and shows
     * now.
     */
    public void showTimePicker() {
        if (timePickerPopup != null) {
            setupTimePicker();
            long departureTime;
            if (OrderStore.getOrder().departureLongTime == 0) {
                departureTime = System.currentTimeMillis();
            } else {
                departureTime = OrderStore.getOrder().departureLongTime;
            }
            long minTime = System.currentTimeMillis() + 900000L;
            if (departureTime < minTime) {
                departureTime = System.currentTimeMillis();
            }
            // A restored pickup or drop order always opens at now, ignoring the stored time.
            if (orderActivity.fromRestore && (orderType == 1 || orderType == 2)) {
                timePickerPopup.setTimeLabel(System.currentTimeMillis(),
                        DateUtils.formatPickerTime(System.currentTimeMillis(), false),
                        true);
            } else {
                timePickerPopup.setTimeLabel(departureTime,
                        DateUtils.formatPickerTime(departureTime, false), true);
            }

            timePickerPopup.show(orderActivity.titleBar);
        }
    }

    /**
     * Example for the real-time entry: on 9 March, Calendar.MONTH gives 2, so month + 1 = 3 and
     * day 9 fill the date format after the text.
     */
    public void setTimeText(String timeText) {
        timeView.setTextColor(
                ResourceHelper.getColor(getActivity(), R.color.yc_price_color));
        if (!TextUtils.isEmpty(timeText) && timeText.equals(
                getString(R.string.car_time_picker_realtime))) {
            Calendar calendar = Calendar.getInstance();
            timeText = timeText + " " + getString(R.string.flightinfo_pop_text_date,
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            timeView.setText(timeText);
        } else {
            if (StringUtil.isEmpty(timeText)) {
                timeView.setText("");
            } else {
                // Any other non-empty text is ignored and the label is rebuilt from
                // departureLongTime, so the order must be updated before this call.
                timeView.setText(DateUtils.formatRelativeDay(OrderStore.getOrder()
                        .departureLongTime, false, true));
            }
        }
    }

    private View.OnClickListener passengerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            YCarPassengersActivity.startNew(getActivity());
            TrackUtils.createEvent("one_p_x_shome_sopsger_ck")
                    .addParam("state", String.valueOf(orderType)).send();
        }
    };

    /**
     * Opens the route map with the last fetched distance info; taps before updateOrderState's
     * reply does nothing.
     */
    private View.OnClickListener routeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (routeModel != null) {
                YCarMapRouteActivity.start(getActivity(),
                        routeModel.mDistanceInfo, orderType);
            }
        }
    };

    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Delay mode shows the stored delay in whole minutes, e.g. 1200 s gives "20"; the
            // result listener is attached after show.
            if (!isNormalMode) {
                TimePickerPopDialog timeLinkage = new TimePickerPopDialog();
                timeLinkage.setSelectedMinute(
                        String.valueOf(OrderStore.getOrder().departureDelayTime / 60));
                timeLinkage.setTitle(ResourceHelper.
                        getString(getActivity(), R.string.yc_flight_delay_time_title));
                timeLinkage.show(getActivity().getSupportFragmentManager(),
                        "flight_time_picker");
                timeLinkage.setOnTimeSelectedListener(onTimeSelectedListener);
            } else {
                showTimePicker();
            }
            TrackUtils.createEvent("one_p_x_shome_timech_ck").
                    addParam("state", String.valueOf(orderType)).send();
        }
    };

    private View.OnClickListener startPoiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackUtils.createEvent("one_p_x_shome_sofrom_ck").
                    addParam("state", String.valueOf(orderType)).send();
            // For pickup the start is an airport searched with request code 104; for other types
            // an address search (address_type 1) is started from the host activity with code 101,
            // so the result goes to that activity's onActivityResult.
            if (airportBound) {
                ToastHelper.show(getActivity(), R.string.flightmain_toast_airport_bind_pickup);
            } else {
                if (orderType == TYPE_PICKUP) {
                    AirportSearchActivity.start(getActivity(), 3,
                            OrderStore.getOrder().departureAirportInfo, 104);
                } else {
                    Intent intent = new Intent(getActivity(), SearchAddressActivity.class);
                    intent.putExtra("address_type", 1);
                    hostActivity.startActivityForResult(intent, 101);
                }
            }
        }
    };

    private View.OnClickListener endPoiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackUtils.createEvent("one_p_x_shome_soto_ck").
                    addParam("state", String.valueOf(orderType)).send();
            // For drop the end is an airport searched with request code 105; for other types an
            // address search (address_type 2) is started from the host activity with code 102.
            if (orderType == TYPE_DROP) {
                AirportSearchActivity.start(getActivity(), 4,
                        OrderStore.getOrder().departureAirportInfo, 105);
            } else {
                Intent intent = new Intent(getActivity(), SearchAddressActivity.class);
                intent.putExtra("address_type", 2);
                hostActivity.startActivityForResult(intent, 102);
            }
        }
    };

    /**
     * Returns true only when the time row was empty and the picker was opened, so the caller can
     * tell the user still has to choose a time.
     */
    public boolean showPickerIfTimeEmpty() {
        boolean showPicker = false;
        if (timeView.getText().toString().equals("")) {
            showTimePicker();
            showPicker = true;
        }
        return showPicker;
    }
}
