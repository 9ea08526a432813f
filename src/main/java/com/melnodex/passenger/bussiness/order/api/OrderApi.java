/*
 * Builds request parameter maps for the ride-ordering backend and hands them to CarRpcClient for
 * price estimates or price details, the billing rule, order creation and the map route. Every
 * request starts from buildCommonParams, inherited from BaseRequest2, and then adds its own
 * fields. The order and route methods return without sending anything when a required address or
 * car type is missing, and then the listener is never called. Order creation reads the current
 * order from OrderStore rather than from an argument, so the caller must fill that order first.
 * createOrder collects route, airport and flight fields, then submitNewOrder adds location,
 * address-search tags, passenger and car-level fields before sending.
 */
package com.melnodex.passenger.bussiness.order.api;

import android.content.Context;

import com.didi.map.LocationHelper;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.airport.model.FlightInfo;
import com.melnodex.passenger.bussiness.order.database.PassengerInfo;
import com.melnodex.passenger.bussiness.order.helper.OrderConstant;
import com.melnodex.passenger.bussiness.order.model.YCarEstimatePrice;
import com.melnodex.passenger.bussiness.order.model.YCarEstimateRule;
import com.melnodex.passenger.bussiness.order.model.YCarMapRouteModel;
import com.melnodex.passenger.component.config.YCarTypeConfig;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.api.rpc.CarRpcClient;
import com.melnodex.passenger.lib.utils.AppInfoUtil;

import java.util.HashMap;

/**
 * 订单接口
 *
 */
public class OrderApi extends BaseRequest2 {

    public OrderApi(Context context) {
        super(context);
    }

    /**
     * Always requests an estimate rather than price detail, for a single car level turned into the
     * string that car_levels takes.
     */
    public void fetchEstimatePrice(Order order,
                                   int selectedCarLevel,
                                   ResponseListener<YCarEstimatePrice> listener) {

        fetchEstimatePriceByLevels(order, String.valueOf(selectedCarLevel), listener, true);
    }

    /**
     * Both addresses and departureCarType must be set even though the car type itself is not sent;
     * car_levels comes from the selectedCarLevel string instead.
     */
    public void fetchEstimatePriceByLevels(Order order,
                                           String selectedCarLevel,
                                           ResponseListener<YCarEstimatePrice> listener,
                                           boolean isEstimatePrice) {

        if (order != null) {
            Address from = order.getStartAddress();
            Address to = order.getEndAddress();
            YCarTypeConfig.CarTypeInfo selectedCarType = order.departureCarType;

            if (from != null && to != null && selectedCarType != null) {
                HashMap<String, Object> params = buildCommonParams();

                params.put("flng", from.getLongitude());
                params.put("flat", from.getLatitude());
                params.put("fromName", from.getName());
                params.put("fromAddress", from.getAddress());
                params.put("area", from.getArea());

                params.put("tlng", to.getLongitude());
                params.put("tlat", to.getLatitude());
                params.put("toName", to.getName());
                params.put("toAddress", to.getAddress());

                params.put("car_levels", selectedCarLevel);
                
                // A positive departureLongTime marks a booking and is sent divided by 1000, so
                // 90000 becomes 90; zero or less marks a realtime order and is sent unchanged.
                if (order.departureLongTime > 0) {
                	params.put("type", OrderConstant.OrderType.BOOKING.getValue());
                	params.put("departure_time", order.departureLongTime / 1000);
				}
                else {
                	params.put("type", OrderConstant.OrderType.REALTIME.getValue());
                	params.put("departure_time", order.departureLongTime);
				}

                // otype is read from the order held in OrderStore, not from the order argument,
                // and is sent only when it is 3 or 4.
                if (OrderStore.getOrder().otype == 3 || OrderStore.getOrder().otype == 4) {
                    params.put("otype", OrderStore.getOrder().otype);
                }

                params.put("appTime", System.currentTimeMillis());

                params.put("input", 1);

                params.put("default_voucher", 1);

                // isEstimatePrice only picks the endpoint; both receive identical parameters.
                if (isEstimatePrice)
                    CarRpcClient.getInstance(appContext).getEstimatePrice(params, listener);
                else
                    CarRpcClient.getInstance(appContext).getPriceDetail(params, listener);
            }
        }
    }
    
    /**
     * 获取计费规则
     * 
     */
    public void fetchEstimateRule(float amount, ResponseListener<YCarEstimateRule> listener) {
    	// cardType is a fixed 231; lat and lng are left out when no location fix is available.
    	HashMap<String, Object> params = buildCommonParams();
        params.put("cardType", 231);
        
		LocationHelper.LocationData location =
				LocationHelper.getInstance(App.getInstance()).getLocation();
		if (location != null) {
			params.put("lat", location.getLatitude2());
			params.put("lng", location.getLongitude2());
		}

		params.put("amount", amount);

		CarRpcClient.getInstance(appContext).getEstimateRule(params, listener);
    }

    public void createOrder(Context context,
                            ResponseListener<Order> listener) {
        // Same as the three-argument form with is_region sent as "0".
        createOrder(context, false, listener);
    }

    public void createOrder(Context context,
                            boolean isReverseGeo,
                            ResponseListener<Order> listener) {
        // The order comes from OrderStore, so it must be filled in before this call; with no
        // order, or a missing address or car type, nothing is sent.
        Order intent = OrderStore.getOrder();
        if (intent != null) {
            Address from = intent.getStartAddress();
            Address to = intent.getEndAddress();
            YCarTypeConfig.CarTypeInfo selectedCarType = intent.departureCarType;

            if (from != null && to != null && selectedCarType != null) {
                HashMap<String, Object> params = buildCommonParams();
                params.put("type", intent.orderType.getValue());

                params.put("flat", from.getLatitude());
                params.put("flng", from.getLongitude());
                params.put("area", from.getArea());
                params.put("fromName", from.getName());
                params.put("fromAddress", from.getAddress());
                params.put("toName", to.getName());
                params.put("toAddress", to.getAddress());

                params.put("tlat", to.getLatitude());
                params.put("tlng", to.getLongitude());

                params.put("is_region", isReverseGeo ? "1" : "0");

                // otype 为 3 或 4 时附带 combo_type、otype 和机场信息
                if (intent.otype == 3 || intent.otype == 4) {
                    // otype 3 maps to combo_type 2 and otype 4 to combo_type 3; airport_id is
                    // added only when an airport is set.
                    params.put("combo_type", intent.otype == 3 ? 2 : 3);
                    params.put("otype", intent.otype);

                    AirportInfo airportInfo = intent.departureAirportInfo;
                    if (airportInfo != null) {
                        params.put("airport_id", airportInfo.getAirportId());
                    }
                }

                // 航班信息
                FlightInfo flightInfo = intent.departureFlightInfo;
                if (flightInfo != null) {
                    params.put("traffic_number", flightInfo.getFlightNumber());
                    // When a flight is set, both its depart and arrive stations are read, and the
                    // plan time is formatted by AppInfoUtil before sending.
                    params.put("traffic_dep_time", AppInfoUtil.formatTime(flightInfo.getDepartStation().getPlanTime()));
                    params.put("FlightDepcode", flightInfo.getDepartStation().getCode());
                    params.put("FlightArrcode", flightInfo.getArriveStation().getCode());
                }
                // Sent whether or not a flight is set.
                params.put("depart_delay_time", intent.departureDelayTime);
                submitNewOrder(context, params, listener);
            }
        }
    }

    /**
     * 补全参数并提交新建订单请求
     */
    private static void submitNewOrder(Context context,
                                       HashMap<String, Object> params,
                                       ResponseListener<Order> listener) {

        // Reads OrderStore again; start, end and the default start below all come from this same
        // order, so choose_f_* and default_f_* carry the same start-address values.
        Order order = OrderStore.getOrder();
        if (order != null) {
            params.put("car_pool", 0);

            LocationHelper.LocationData location =
                    LocationHelper.getInstance(App.getInstance()).getLocation();

            if (location != null) {
                params.put("lat", location.getLatitude2()); // 用户所在纬度
                params.put("lng", location.getLongitude2()); // 用户所在经度
            }

            // appTime is sent here as a string, unlike the number sent by
            // fetchEstimatePriceByLevels.
            params.put("appTime", "" + System.currentTimeMillis());
            Address start = OrderStore.getOrder().getStartAddress();
            if (start != null) {
                String uid = start.getUid();
                String srctag = start.getSrcTag();
                String searchId = start.getSearchId();
                params.put("choose_f_srctag", srctag);
                params.put( "choose_f_uid",  uid);
                params.put("choose_f_searchid", searchId);
            }

            Address end = OrderStore.getOrder().getEndAddress();
            if (end != null) {
                String uid = end.getUid();
                String srctag = end.getSrcTag();
                String searchId = end.getSearchId();
                LogUtil.i("createneworder: set srctag uid searchid params.");
                params.put("choose_t_srctag", srctag);
                params.put("choose_t_uid", uid);
                params.put("choose_t_searchid", searchId);
            }

            params.put("if_cf", "1");
            Address defStart = order.getStartAddress();
            if (defStart != null) {
                String defSearchId = defStart.getSearchId();
                String defUID = defStart.getUid();
                String defSrctag = defStart.getSrcTag();

                params.put("default_f_searchid", defSearchId);
                params.put("default_f_uid", defUID);
                params.put("default_f_srctag", defSrctag);
            }

            params.put("versionid", "37000");
            params.put("nettype", AppInfoUtil.getNetType(context));
            params.put("activity_id", 201503);
            params.put("business_submit", "");
            params.put("user_pay_info", "");
            params.put("if_move", "0");

            PassengerInfo info = order.departurePassengerInfo;
            if (info == null) {
                params.put("callcar_type", 0);
            } else {
                // callcar_type is 0 when the passenger's phone equals the logged-in user's phone
                // and 1 otherwise; with no passenger info only callcar_type 0 is sent, with no
                // phone or name.
                params.put("callcar_type", info.getPhone().equals(LoginFacade.getPhone()) ? 0 : 1);
                params.put("callcar_phone", info.getPhone());
                params.put("callcar_name", info.getName());
            }

            params.put("time", order.departureTime);
            params.put("input", 1);

            // choose_type becomes 2 when the choose-driver preference is on, otherwise it stays 1.
            int choose_type = 1;

            if (PreferenceHelper.getInstance().isChooseDriverEnabled()) {
                choose_type = 2;
            }

            params.put("choose_type", choose_type);

            params.put("newpolicy_type", "");
            // 专车叫车, 默认选择用户端选择的车型
            params.put("require_level", order.departureCarType.levelID);
            params.put("flier", 0);
            params.put("is_protect", order.departureCarType.levelID == 10100 ? 1 : 0);
            params.put("is_multicar", 1);

            // Uses the application context of the passed context instead of the inherited
            // appContext, since this method is static.
            CarRpcClient.getInstance(context.getApplicationContext()).createOrder(
                    params,
                    listener, new Order());

            // The parameters are logged only after the request has been handed to the client.
            LogUtil.d("pNewOrder : " + params.toString());
        }
    }

    public void fetchRoute(Address start, Address end,
                           ResponseListener<YCarMapRouteModel> listener) {
        // With either address null nothing is sent and the listener is not called.
        if (start != null && end != null) {
            HashMap<String, Object> params = buildCommonParams();

            params.put("flat", start.getLatitude());
            params.put("flng", start.getLongitude());
            params.put("tlat", end.getLatitude());
            params.put("tlng", end.getLongitude());

            CarRpcClient.getInstance(appContext).getMapRoute(params, listener);
        }
    }
}
