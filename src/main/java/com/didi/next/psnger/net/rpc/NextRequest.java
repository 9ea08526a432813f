/*
 * Builds the parameter maps for the passenger's ride requests and hands each map to one of two
 * singleton senders: CommonRequest for the nearby-driver lookup and BaseCarHttpRequest for the
 * order calls. Every value goes through the private put helper, which drops null or empty values
 * and stores the rest as trimmed strings. Where a public method takes caller params, they are
 * copied in after its own defaults, so a caller key with the same name wins. The static debug flag
 * and test base URLs are read only when a sender singleton is first built, so setDebugMode and the
 * URL setters must run before the first request.
 */
package com.didi.next.psnger.net.rpc;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.next.psnger.NextConfig;
import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.component.recover.NextRecoverInfo;
import com.didi.next.psnger.model.BaseOrder;
import com.didi.next.psnger.net.push.protobuffer.Role;
import com.didi.next.psnger.net.rpc.business.BaseCarHttpRequest;
import com.didi.next.psnger.net.rpc.business.CommonRequest;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.push.http.BaseObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NextRequest {

    /**
     * Read by the BaseCarHttpRequest and CommonRequest constructors to pick the test base URLs
     * instead of the fixed ones.
     */
    private static boolean DEBUG = false;

    /**
     * Used as a base URL only while DEBUG is true, and only when a sender singleton is first
     * created.
     */
    private static String BASE_URL_TEST = "http://10.94.96.242:8080/gulfstream/api/v1/";
    private static String BASE_COMMON_URL_TEST = "http://nearby-test.example/qa/";

    /**
     * 查询附近司机，经纬度无效时不发请求
     */
    public static void sendLocationCallNearDrivers(Context context, int carLevelId, String mapType, int type, int click
            , double lat, double lng, ResponseListener<NearDrivers> listener) {

        CarHttpParams map = new CarHttpParams();

        String phone = LoginFacade.getPhone();
        // 按产品线给手机号加后缀
        if(!TextUtils.isEmpty(phone)) {
            if(NextConfig.isECHO()) {
                phone = phone + "_2";
            } else if(NextConfig.isYCAR()) {
                phone = phone + "_3";
            }
        }

        // An empty phone is dropped by put, so the request then carries no phone_num key at all.
        put(map, "phone_num", phone);

        put(map, "role", Role.Passenger.getValue());
        LogUtil.d("sendLocationCallNearDrivers lat:" + lat + " lng:" + lng + " getPhone():");
        // A coordinate at or below zero, including any negative latitude or longitude, ends the
        // call here; the listener then receives no callback of any kind.
        if (lat <= 0 || lng <= 0) {
            return;
        }

        put(map, "lat", lat);
        put(map, "lng", lng);

        // The value sent is the string "5000".
        put(map, "radius", 5 * 1000);

        put(map, "product_id", carLevelId);
        put(map, "type", type);
        put(map, "order_stat", click);
        put(map, "timestamp", System.currentTimeMillis());
        put(map, "platform", 1);
        put(map, "ostype", 2);
        put(map, "sdkmaptype", mapType);

        Address address = CityManager.getInstance().getCurrentAddress();
        // city_id is sent only when CityManager has a current address; otherwise the key is left
        // out.
        if(address != null ) {
            put(map, "city_id", address.getCityId());
        }

        CommonRequest.getInstance(context).sendLocationCallNearDrivers(map, listener);
    }


    /**
     * The type 0 and versionid defaults are put first, so the same keys in params replace them.
     * The application context is passed here while the other methods pass context as given, and
     * whichever call first reaches BaseCarHttpRequest.getInstance fixes the context that singleton
     * keeps.
     */
    public static <T extends BaseOrder> void createOrder(Context context, CarHttpParams params, ResponseListener<T> listener, T t) {
        CarHttpParams basicParams = new CarHttpParams();
        put(basicParams,"type", 0);

        put(basicParams,"versionid", "37000");
        if (params != null) {
            basicParams.putAll(params);
        }
        BaseCarHttpRequest.getInstance(context.getApplicationContext()).createOrder(basicParams, listener, t);
    }

    public static <T extends BaseObject> void getMyTravels(Context context, CarHttpParams params,
                                                 int pageIndex,int itemSize,
                                                 ResponseListener<T> listener, T t) {
        CarHttpParams basicParams = new CarHttpParams();
        // Built from System.currentTimeMillis(), the current wall-clock time.
        put(basicParams,"starttime", formatDate(System.currentTimeMillis()));
        put(basicParams,"page_size", itemSize);
        put(basicParams,"page_num", pageIndex);
        if (params != null) {
            basicParams.putAll(params);
        }
        BaseCarHttpRequest.getInstance(context).getHistoryTravel(basicParams, listener, t);
    }

    public static void removeHistoryOrder(Context context, CarHttpParams params, String orderId, ResponseListener<BaseObject> listener) {
        CarHttpParams basicParams = new CarHttpParams();
        // A null or empty orderId leaves oid out of the map, unless params supplies one.
        put(basicParams,"oid", orderId);
        if (params != null) {
            basicParams.putAll(params);
        }
        BaseCarHttpRequest.getInstance(context).removeHistoryOrder(basicParams, listener);
    }

    public static <T extends BaseObject> void getHistoryOrderDetail(Context context, CarHttpParams params, String orderId,
                                                          ResponseListener<T> listener, T t) {
        CarHttpParams basicParams = new CarHttpParams();
        put(basicParams,"oid", orderId);
        put(basicParams,"versionid", "37000");

        if (params != null) {
            basicParams.putAll(params);
        }
        BaseCarHttpRequest.getInstance(context).getCarOrderDetail(basicParams, listener, t);
    }

    public static void getRunningOrder(Context context, ResponseListener<NextRecoverInfo> listener) {
        // With no login token nothing is sent and the listener is never called; otherwise only the
        // sender's base parameters go out, because the map is null.
        if(!TextUtils.isEmpty(LoginFacade.getToken())) {
            BaseCarHttpRequest.getInstance(context).getRunningOrder(null, listener);
        }
    }

    /**
     * A new SimpleDateFormat is built on each call and uses the device's default time zone and a
     * 24-hour clock.
     */
    private static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    // 值为空时不放入参数
    private static void put(CarHttpParams getMapODetailsParams, String token, Object o) {
        // Numbers are turned into strings here, so 5000 is stored as "5000". The emptiness check
        // runs before trim, so a value of "  " passes the check and is stored as "".
        String key = o == null ? null : String.valueOf(o);
        if (!TextUtils.isEmpty(key)) {
            getMapODetailsParams.put(token, key.trim());
        }
    }

    public static boolean getDebugMode() {
        return DEBUG;
    }

    /**
     * This only takes effect for senders not built yet, because each sender reads the flag once,
     * in its constructor.
     */
    public static void setDebugMode(boolean DEBUG) {
        NextRequest.DEBUG = DEBUG;
    }

    public static String getBaseUrlTest() {
        return BASE_URL_TEST;
    }

    public static void setBaseUrlTest(String BASE_URL_TEST) {
        NextRequest.BASE_URL_TEST = BASE_URL_TEST;
    }

    public static String getBaseCommonUrlTest() {
        return BASE_COMMON_URL_TEST;
    }

    public static void setBaseCommonUrlTest(String BASE_COMMON_URL_TEST) {
        NextRequest.BASE_COMMON_URL_TEST = BASE_COMMON_URL_TEST;
    }
}
