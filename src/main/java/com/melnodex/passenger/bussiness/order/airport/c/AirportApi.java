/*
 * Builds request parameters for the airport ride's server calls and hands them to the CarRpcClient
 * for the app context, which reports the result to the given ResponseListener. Each method creates
 * a fresh CarHttpParams, fills it through addParam and then calls one client method. Several calls
 * add the login token, and the airport and flight list calls also send the device location when it
 * passes AppInfoUtil.isLocationValid. The otype values 3 and 4 match the service types
 * AirportOrderState treats as leaving from and going to the airport.
 */
package com.melnodex.passenger.bussiness.order.airport.c;

import com.didi.map.LocationHelper;
import com.didi.next.psnger.net.rpc.CarHttpParams;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.util.StringUtil;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.order.airport.b.AirportOrderState;
import com.melnodex.passenger.bussiness.order.airport.model.AirportConfig;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfoList;
import com.melnodex.passenger.bussiness.order.airport.model.AirportSupportCarLevel;
import com.melnodex.passenger.bussiness.order.airport.model.FlightCityIndexList;
import com.melnodex.passenger.bussiness.order.airport.model.FlightInfoList;
import com.melnodex.passenger.bussiness.order.airport.model.GuideAirport;
import com.melnodex.passenger.bussiness.order.airport.model.InsuranceHistoryInfo;
import com.melnodex.passenger.bussiness.order.airport.model.InsuranceStatusInfo;
import com.melnodex.passenger.bussiness.order.helper.OrderConstant;
import com.melnodex.passenger.lib.api.rpc.CarRpcClient;
import com.melnodex.passenger.lib.utils.AppInfoUtil;

public class AirportApi {

    public static final String sourceTag = "soso";
    public static final String FLIGHT_TYPE_KEY = "type_flight";

    /**
     * 4 is the trip to the airport and 3 the trip from it, as in AirportOrderState.fillOrder.
     */
    public static final int OTYPE_PICKUP = 4;
    public static final int OTYPE_DROP = 3;


    //获取机场信息
    public static void getAirportList(int flag, String city, String area, ResponseListener<AirportInfoList> listener) {
        CarHttpParams carHttpParams = new CarHttpParams();
        addParam(carHttpParams, AirportParamKeys.OTYPE, flag);
        // The city is passed through AppInfoUtil.formatValue before it is added; area goes as
        // given.
        addParam(carHttpParams, AirportParamKeys.CITY, AppInfoUtil.formatValue(city));
        addParam(carHttpParams, AirportParamKeys.AREA, area);
        // Location is optional: lng and lat are added only when the fix is valid, and the request
        // is sent either way.
        LocationHelper.LocationData myLocation = LocationHelper.getInstance(App.getInstance()).getLocation();
        if (AppInfoUtil.isLocationValid(myLocation)){
            addParam(carHttpParams, "lng", myLocation.getLongitude2());
            addParam(carHttpParams, "lat", myLocation.getLatitude2());
        }
        CarRpcClient.getInstance(App.getInstance().getApplicationContext()).getAirportInfoList(carHttpParams, listener);
    }

    //获取航班信息
    public static void getFlightList(int flag, String flightCode, String date, ResponseListener<FlightInfoList> listener) {
        // Same shape as getAirportList: otype, flight code and date, plus location when valid.
        CarHttpParams carHttpParams = new CarHttpParams();
        addParam(carHttpParams, AirportParamKeys.OTYPE, flag);
        addParam(carHttpParams, AirportParamKeys.FLIGHT, flightCode);
        addParam(carHttpParams, AirportParamKeys.DATE, date);
        LocationHelper.LocationData myLocation = LocationHelper.getInstance(App.getInstance()).getLocation();
        if (AppInfoUtil.isLocationValid(myLocation)){
            addParam(carHttpParams, "lng", myLocation.getLongitude2());
            addParam(carHttpParams, "lat", myLocation.getLatitude2());
        }
        CarRpcClient.getInstance(App.getInstance().getApplicationContext()).getFlightInfoList(carHttpParams, listener);
    }

    //获取机场城市列表
    public static void getFlightCityIndex(ResponseListener<FlightCityIndexList> listener) {
        // The city index request sends no parameters.
        CarHttpParams carHttpParams = new CarHttpParams();
        CarRpcClient.getInstance(App.getInstance().getApplicationContext()).getFlightCityIndex(carHttpParams, listener);
    }

    //获取保险预约信息
    public static void getInsuranceHistory(ResponseListener<InsuranceHistoryInfo> listener) {
        CarHttpParams carHttpParams = new CarHttpParams();
        // The token comes from LoginFacade through getToken.
        addParam(carHttpParams, "token", getToken());
        CarRpcClient.getInstance(App.getInstance().getApplicationContext()).getInsuranceHistory(carHttpParams, listener);
    }

    //获取保险预约后获取状态
    public static void getInsuranceStatus(String oid, ResponseListener<InsuranceStatusInfo> listener) {
        CarHttpParams carHttpParams = new CarHttpParams();
        addParam(carHttpParams, "token", getToken());
        // Status is looked up by order id together with the token.
        addParam(carHttpParams, AirportParamKeys.ORDER_ID, oid);
        CarRpcClient.getInstance(App.getInstance().getApplicationContext()).getInsuranceStatus(carHttpParams, listener);
    }

    //提交保险
    public static void submitInsurance(String oid, String name, String certNo, String certType, ResponseListener<InsuranceStatusInfo> listener) {
        // Sends the order id with the user name and certificate type and number to
        // getInsuranceStatusDetail, which replies with the same InsuranceStatusInfo type as
        // getInsuranceStatus.
        CarHttpParams carHttpParams = new CarHttpParams();
        addParam(carHttpParams, "token", getToken());
        addParam(carHttpParams, AirportParamKeys.ORDER_ID, oid);
        addParam(carHttpParams, AirportParamKeys.USER_NAME, name);
        addParam(carHttpParams, AirportParamKeys.CERT_TYPE, certType);
        addParam(carHttpParams, AirportParamKeys.CERT_NO, certNo);
        CarRpcClient.getInstance(App.getInstance().getApplicationContext()).getInsuranceStatusDetail(carHttpParams, listener);
    }

    public static void getAirportSupportCarLevel(String area, String city, double lat, double lng, int otype, ResponseListener<AirportSupportCarLevel> listener) {
        CarHttpParams carHttpParams = new CarHttpParams();
        addParam(carHttpParams, AirportParamKeys.AREA, area);
        addParam(carHttpParams, AirportParamKeys.CITY, city);
        // Coordinates are doubles here and are sent in their string form.
        addParam(carHttpParams, "lat", lat);
        addParam(carHttpParams, "lng", lng);
        addParam(carHttpParams, AirportParamKeys.OTYPE, otype);
        CarRpcClient.getInstance(App.getInstance().getApplicationContext()).getAirportSupportCarLevel(carHttpParams, listener);
    }

    public static void getAirportConfig(int otype, AirportInfo airportInfo, long arrivalOffset, ResponseListener<AirportConfig> listener) {
        CarHttpParams carHttpParams = new CarHttpParams();
        // Reads the token from LoginFacade directly, the same value getToken returns.
        addParam(carHttpParams, "token", LoginFacade.getToken());
        addParam(carHttpParams, AirportParamKeys.AREA, airportInfo.getArea());
        addParam(carHttpParams, AirportParamKeys.OTYPE, otype);
        // For otype 3 the airport coordinates go as flat and flng, the trip's start; for any other
        // otype they go as tlat and tlng, its destination.
        if (AirportOrderState.isDropType(otype)){
            addParam(carHttpParams, "flat", airportInfo.getLat());
            addParam(carHttpParams, "flng", airportInfo.getLng());
        }else {
            addParam(carHttpParams, AirportParamKeys.TO_LAT, airportInfo.getLat());
            addParam(carHttpParams, AirportParamKeys.TO_LNG, airportInfo.getLng());
        }
        // The airport code, terminal and id are sent for both directions.
        addParam(carHttpParams, AirportParamKeys.FLIGHT_DEP_CODE, airportInfo.getCode());
        addParam(carHttpParams, AirportParamKeys.FLIGHT_DEP_TERMINAL, airportInfo.getTerminal());
        addParam(carHttpParams, AirportParamKeys.AIRPORT_ID, airportInfo.getAirportId());
        // Only a positive offset is sent; 0, the value after reset, leaves from_airport_arr_time
        // out.
        if (arrivalOffset > 0) {
            addParam(carHttpParams, "from_airport_arr_time", arrivalOffset);
        }
        CarRpcClient.getInstance(App.getInstance().getApplicationContext()).getAirportConfig(carHttpParams, listener);
    }

    public static void getGuideAirport(Address fromAddress, Address toAddress, OrderConstant.OrderType type, long time, int otype, ResponseListener<GuideAirport> listener) {
        CarHttpParams carHttpParams = new CarHttpParams();
        addParam(carHttpParams, "token", getToken());
        // Either end may be null, which drops its coordinates, name and address; area is taken
        // from the from address only, so it is also dropped when that is null.
        if (fromAddress != null) {
            addParam(carHttpParams, "flng", fromAddress.getLng());
            addParam(carHttpParams, "flat", fromAddress.getLat());
            addParam(carHttpParams, "fromName", fromAddress.getName());
            addParam(carHttpParams, "fromAddress", fromAddress.getAddress());
        }
        if (toAddress != null) {
            addParam(carHttpParams, AirportParamKeys.TO_LNG, toAddress.getLng());
            addParam(carHttpParams, AirportParamKeys.TO_LAT, toAddress.getLat());
            addParam(carHttpParams, "toName", toAddress.getName());
            addParam(carHttpParams, "toAddress", toAddress.getAddress());
        }
        // A time of 0 or less leaves departure_time out.
        if (time > 0) {
            addParam(carHttpParams, "departure_time", time);
        }
        // Sends 1 for BOOKING and 0 for every other order type, REALTIME included.
        addParam(carHttpParams, "type", type == OrderConstant.OrderType.BOOKING ? 1 : 0);
        if (fromAddress != null) {
            addParam(carHttpParams, AirportParamKeys.AREA, fromAddress.getArea());
        }
        addParam(carHttpParams, AirportParamKeys.OTYPE, otype);
        CarRpcClient.getInstance(App.getInstance().getApplicationContext()).getGuideAirport(carHttpParams, listener);
    }

    /**
     * Turns any value into a string by concatenation, so 3 goes as "3" and 1.5 as "1.5"; a value
     * whose string is empty is skipped so its key is left out, and others are trimmed before being
     * stored.
     */
    protected static void addParam(CarHttpParams carHttpParams, String key, Object value) {
        String vStr = value + "";
        if (!StringUtil.isEmpty(vStr)) {
            carHttpParams.put(key, vStr.trim());
        }
    }

    protected static String getToken() {
        return LoginFacade.getToken();
    }
}
