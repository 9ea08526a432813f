/*
 * Holds the request parameter names, plus two result codes and one default value, that the request
 * classes use for network calls. TripRequests.putParam and BaseRequest2.buildCommonParams use
 * these constants as map keys. BaseRequest2.createCallback compares a response's error number
 * against the two integer codes. Several constants share one string: oidKey and oidFieldKey are
 * both "oid", latKey and latFieldKey are "lat", and lngKey and lngFieldKey are "lng". Either name
 * therefore writes the same map entry, and a later put replaces an earlier one.
 */
package com.melnodex.passenger.lib.api;

public class ParamKeys {

    public static final String areaKey = "area";
    public static final String timeKey = "time";
    public static final String appTimeKey = "appTime";
    public static final String tlngKey = "tlng";
    public static final String tlatKey = "tlat";
    public static final String flngKey = "flng";
    public static final String flatKey = "flat";
    public static final String nettypeKey = "nettype";
    public static final String pixelsKey = "pixels";
    public static final String androidIdKey = "android_id";
    public static final String networkTypeKey = "networkType";
    public static final String uuidKey = "uuid";
    public static final String macKey = "mac";
    public static final String cpuKey = "cpu";
    public static final String imTypeKey = "im_type";
    public static final String otypeKey = "otype";
    public static final String airportIdKey = "airport_id";
    public static final String trafficNumberKey = "traffic_number";
    public static final String trafficDepTimeKey = "traffic_dep_time";
    public static final String flightArrcodeKey = "FlightArrcode";
    public static final String flightDepcodeKey = "FlightDepcode";
    public static final String flierKey = "flier";
    public static final String cityKey = "city";
    public static final String didKey = "did";
    /**
     * appVersionKey ("appVersion") and appversionKey ("appversion") are separate keys because map
     * keys are case-sensitive. buildCommonParams fills both with the same version name.
     */
    public static final String appVersionKey = "appVersion";
    public static final String lngKey = "lng";
    public static final String tokenKey = "token";
    
    /**
     * BaseRequest2.createCallback compares this with a response's errno. A parsed response that is
     * not available and carries 101 triggers the token-invalid broadcast before the listener's
     * onFail runs.
     */
    public static final int loginErrorCode = 101;
    /**
     * Written into the result object's error code when the RPC call itself fails instead of
     * returning a body. ErrorHandler has no case for it, so it falls to the default error toast.
     */
    public static final int failureCode = -1;
    
    public static final String controlKey = "control";
    public static final String latKey = "lat";
    
    public static final String oidKey = "oid";
    public static final String maptypeKey = "maptype";
    public static final String userlatKey = "userlat";
    public static final String userlngKey = "userlng";

    public static final String chooseTypeKey = "choose_type";
    public static final String newpolicyTypeKey = "newpolicy_type";
    public static final String originIdKey = "origin_id";
    public static final String platformTypeKey = "platform_type";
    public static final String bizTypeKey = "biz_type";
    public static final String businessIdKey = "business_id";
    public static final String requireLevelKey = "require_level";
    public static final String reqfromKey = "reqfrom";
    public static final String isRegionKey = "is_region";
    public static final String isProtectKey = "is_protect";
    public static final String isMulticarKey = "is_multicar";
    public static final String departureTimeKey = "departure_time";
    public static final String versionidKey = "versionid";
    /**
     * This is a value, not a parameter name, even though it sits among the keys.
     */
    public static final String defaultVersionCode = "37000";
    public static final String userPayInfoKey = "user_pay_info";
    public static final String businessSubmitKey = "business_submit";
    
    public static final String carPoolKey = "car_pool";
    
    public static final String passengeridKey = "passengerid";
    public static final String callcarTypeKey = "callcar_type";
    public static final String callcarPhoneKey = "callcar_phone";
    public static final String callcarNameKey = "callcar_name";
    public static final String oidFieldKey = "oid";
    public static final String typeKey = "type";

    /**
     * buildCommonParams sends a hash derived from the device suuid under this name, not a
     * cancellation reason. TripRequests.cancelTrip sends the reason under contentKey and its type
     * under typeKey.
     */
    public static final String cancelKey = "cancel";
    public static final String inputKey = "input";
    public static final String cityIdKey = "city_id";
    public static final String activityIdKey = "activity_id";
    
    public static final String contentKey = "content";
    
    public static final String suuidKey = "suuid";
    
    
    public static final String latFieldKey = "lat";
    public static final String lngFieldKey = "lng";
    
    public static final String phoneKey = "phone";
    public static final String vcodeKey = "vcode";
    public static final String a3TokenKey = "a3_token";
    /**
     * buildCommonParams stores DeviceIdentity's device id under this key, with the spelling as
     * given.
     */
    public static final String dviceidKey = "dviceid";
    public static final String driverIdKey = "driverid";
    public static final String appversionKey = "appversion";
    public static final String modelKey = "model";
    public static final String osKey = "os";
    public static final String imeiKey = "imei";
    public static final String channelKey = "channel";
    public static final String datatypeKey = "datatype";
    
    
    public static final String fromNameKey = "fromName";
    public static final String toNameKey = "toName";
    public static final String fromAddressKey = "fromAddress";
    public static final String toAddressKey = "toAddress";

}
