/*
 * Supplies the query keys and the host for the location service, and fills a request map with the
 * shared fields: login details, app and device identifiers, two signatures, screen size, network
 * type and the current city. Callers put their own keys first and then call addCommonParams, which
 * edits and returns that same map. The screen size is worked out once and kept in a static field.
 */
package com.didi.sdk.lbs.reverse;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.didi.one.login.LoginSession;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.pay.PayHost;
import com.didi.sdk.security.DeviceIdentity;
import com.didi.sdk.util.AppInfoUtil;
import com.didi.sdk.util.HashUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;

public class LbsParams {
    public static final String KEY_LAT = "lat";
    public static final String KEY_LNG = "lng";
    public static final String KEY_DLAT = "dlat";
    public static final String KEY_DLNG = "dlng";
    public static final String KEY_IS_FENCE = "is_fence";
    public static final String KEY_ACCKEY = "acckey";
    public static final String KEY_SDK_MAP_TYPE = "sdkmaptype";
    public static final String KEY_PRODUCT_ID = "productid";

    public static final String KEY_PRODUCT_LINE = "productline";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PASSENGER_ID = "passengerid";
    public static final String KEY_IS_HISTORY = "is_history";
    public static final String KEY_ACCURACY = "accuracy";
    public static final String KEY_APP_CITY_ID = "appcityid";
    public static final String KEY_VCODE = "vcode";
    public static final String KEY_DVICE_ID = "dviceid";
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String KEY_APP_VERSION = "appversion";
    public static final String KEY_MODEL = "model";
    public static final String KEY_OS = "os";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_SUUID = "suuid";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_DATA_TYPE = "datatype";
    public static final String KEY_MAPTYPE = "maptype";
    public static final String KEY_SIG = "sig";
    public static final String KEY_CANCEL = "cancel";
    public static final String KEY_PIXELS = "pixels";
    public static final String KEY_MAC = "mac";
    public static final String KEY_CPU = "cpu";
    public static final String KEY_ANDROID_ID = "android_id";
    public static final String KEY_NETWORK_TYPE = "networkType";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_STRATEGY = "strategy";

    /**
     * Appended to the app info before hashing to form the cancel value. It is public and not
     * final, so replacing it at run time changes every later cancel value.
     */
    public static String SIGN_SALT = "YOUR_SIGN_SALT";
    private static String cachedScreenSize = null;

    public interface MapType {
        final String MAP_AMAP = "amap";
        final String MAP_SOSO = "soso";
        final String MAP_ASO = "aso";
    }

    /**
     * The location service's host; see {@link PayHost}.
     */
    public static String getBaseUrl(Context ctx) {
        return PayHost.baseUrl(ctx, "https://poi.map.example");
    }

    /**
     * Phone, token and passenger id are added only when non-empty. productline defaults to 1 only
     * when the caller gave none, while every other key here overwrites any value the caller
     * already put under it.
     */
    public static HashMap<String, Object> addCommonParams(HashMap<String, Object> param, Context ctx) {
        if (!StringUtil.isEmpty(LoginSession.getPhone())) {
            param.put(KEY_PHONE, LoginSession.getPhone());
        }

        if (!StringUtil.isEmpty(LoginSession.getToken())) {
            param.put(KEY_TOKEN, LoginSession.getToken());
        }

        if (!StringUtil.isEmpty(LoginSession.getPassengerId())) {
            param.put(KEY_PASSENGER_ID, LoginSession.getPassengerId());
        }

        if (!param.containsKey(KEY_PRODUCT_LINE)) {
            param.put(KEY_PRODUCT_LINE, 1);
        }

        param.put(KEY_VCODE, SystemUtil.getVersionCode());
        param.put(KEY_DVICE_ID, DeviceIdentity.getDeviceId());
        param.put(KEY_DEVICE_ID, DeviceIdentity.getDeviceId());
        param.put(KEY_APP_VERSION, SystemUtil.getVersionName());
        param.put(KEY_MODEL, SystemUtil.getModel());
        param.put(KEY_OS, Build.VERSION.RELEASE);
        param.put(KEY_IMEI, SystemUtil.getIMEI());
        param.put(KEY_SUUID, DeviceIdentity.getSuuid());
        param.put(KEY_CHANNEL, 0);
        param.put(KEY_DATA_TYPE, 1);
        param.put(KEY_MAPTYPE, MapType.MAP_SOSO);
        // sig is computed from the map as it stands at this point. It covers the caller's keys and
        // those above, but none of the keys put after this line, such as cancel, pixels or
        // appcityid.
        param.put(KEY_SIG, DeviceIdentity.sign(param));

        // cancel=test+应用信息拼接盐后的摘要(小写形式)
        StringBuilder builder = new StringBuilder();
        builder.append(AppInfoUtil.getAppInfo(ctx)).append(SIGN_SALT);
        final String signStr = HashUtil.hexDigest(builder.toString()).toLowerCase();
        param.put(KEY_CANCEL, "test" + signStr);

        param.put(KEY_PIXELS, getScreenSize(ctx));
        param.put(KEY_MAC, SystemUtil.getMacSerialno());
        param.put(KEY_CPU, SystemUtil.getCPUSerialno());
        param.put(KEY_ANDROID_ID, SystemUtil.getAndroidID());
        param.put(KEY_NETWORK_TYPE, SystemUtil.getNetworkType());
        param.put(KEY_UUID, DeviceIdentity.getUuid());

        // When no city is known, the fallback put under appcityid is the string "0" rather than a
        // number.
        if (CityManager.getInstance().getCity() != null) {
            param.put(KEY_APP_CITY_ID, CityManager.getInstance().getCityId());
        } else {
            param.put(KEY_APP_CITY_ID, "0");
        }

        return param;
    }

    /**
     * Builds "width*height" in pixels; for example, a 1080 by 1920 display gives "1080*1920".
     * After the first success the value is cached and never refreshed, so a later rotation or a
     * different context does not change it. Until a success, a null context or missing metrics
     * returns null, and the next call tries again.
     */
    public static String getScreenSize(Context context) {
        if (cachedScreenSize == null && context != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics != null) {
                cachedScreenSize = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
            }
        }
        return cachedScreenSize;
    }

}
