/*
 * Defines the query keys for POI service requests, picks the POI service URL and fills a parameter
 * map with login, app and device fields. addCommonParams changes the map it is given and returns
 * that same map. It signs the map partway through, so some fields it adds afterwards lie outside
 * the signature.
 */
package com.melnodex.passenger.component.departure.net;

import android.content.Context;
import android.os.Build;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.security.DeviceIdentity;
import com.didi.sdk.util.HashUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.SystemUtil;
import com.melnodex.passenger.test.DevModeSettings;
import com.melnodex.passenger.test.DevModeUtil;

import java.util.HashMap;

public class RequestParams {
    public static final String DATA_TYPE = "datatype";
    public static final String MAC = "mac";
    public static final String PHONE = "phone";
    public static final String APP_VERSION = "appversion";
    public static final String SUUID = "suuid";
    public static final String SIG = "sig";
    public static final String STRATEGY = "strategy";
    public static final String CPU = "cpu";
    public static final String UUID = "uuid";
    public static final String TOKEN = "token";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String DEST_LAT = "dlat";
    public static final String DEST_LNG = "dlng";
    public static final String IS_FENCE = "is_fence";
    public static final String ACC_KEY = "acckey";
    public static final String PRODUCT_ID = "productid";
    public static final String PRODUCT_LINE = "productline";
    public static final String CANCEL = "cancel";
    public static final String OS = "os";
    public static final String ACCURACY = "accuracy";
    public static final String VERSION_CODE = "vcode";
    public static final String IS_HISTORY = "is_history";
    public static final String NETWORK_TYPE = "networkType";
    public static final String PASSENGER_ID = "passengerid";
    public static final String DEVICE_ID = "deviceid";
    public static final String DEVICE_ID_OLD = "dviceid";
    public static final String MAP_TYPE = "maptype";
    public static final String IMEI = "imei";
    public static final String PIXELS = "pixels";
    public static final String ANDROID_ID = "android_id";
    public static final String CHANNEL = "channel";
    public static final String MODEL = "model";
    public static final String APP_CITY_ID = "appcityid";
    public static final String SDK_MAP_TYPE = "sdkmaptype";

    /**
     * The POI service; in the dev-mode user-defined environment it is under the API host the
     * developer set.
     */
    public static String getPoiServiceUrl(Context context) {
        if (DevModeUtil.isUserDefineMode()) {
            return DevModeSettings.getTestApiBase(context) + "poiservice";
        }
        // The dev-mode branch appends the path directly to the configured base. That base
        // therefore needs its own trailing slash.
        return "https://common.poiservice.example/poiservice";
    }

    /**
     * 添加请求的一些公共信息
     */
    public static HashMap<String, Object> addCommonParams(HashMap<String, Object> params, Context context) {
        // Login fields are added only when non-empty. A logged-out request omits phone, token and
        // passenger id rather than sending blanks.
        if (!StringUtil.isEmpty(LoginFacade.getPhone())) {
            params.put(PHONE, LoginFacade.getPhone());
        }
        if (!StringUtil.isEmpty(LoginFacade.getToken())) {
            params.put(TOKEN, LoginFacade.getToken());
        }
        if (!StringUtil.isEmpty(LoginFacade.getUid())) {
            params.put(PASSENGER_ID, LoginFacade.getUid());
        }
        // A product line set by the caller is kept, otherwise it defaults to 1. Every other key
        // put below overwrites any caller value under the same key.
        if (!params.containsKey(PRODUCT_LINE)) {
            params.put(PRODUCT_LINE, 1);
        }
        params.put(VERSION_CODE, SystemUtil.getVersionCode());

        // The same device id goes under both key spellings.
        params.put(DEVICE_ID_OLD, DeviceIdentity.getDeviceId());
        params.put(DEVICE_ID, DeviceIdentity.getDeviceId());

        params.put(APP_VERSION, SystemUtil.getVersionName());
        params.put(MODEL, SystemUtil.getModel());
        params.put(OS, Build.VERSION.RELEASE);
        params.put(IMEI, SystemUtil.getIMEI());
        params.put(SUUID, DeviceIdentity.getSuuid());
        params.put(CHANNEL, 0);
        params.put(DATA_TYPE, 1);
        //cancel = test + hash(suuid + salt)
        params.put(CANCEL, "test" + HashUtil.hash(DeviceIdentity.getSuuid()
                + "SALT_PLACEHOLDER").toLowerCase());
        //sig 只根据此前已放入的参数计算
        params.put(MAP_TYPE, "soso");
        // Besides the caller's fields, the signature covers the fields added above, map type
        // included. Pixels, mac, cpu, android id, network type and uuid are added after it.
        params.put(SIG, DeviceIdentity.sign(params));
        params.put(PIXELS, "0*0");
        params.put(MAC, SystemUtil.getMacSerialno());
        params.put(CPU, SystemUtil.getCPUSerialno());
        params.put(ANDROID_ID, SystemUtil.getAndroidID());
        params.put(NETWORK_TYPE, SystemUtil.getNetworkType());
        params.put(UUID, DeviceIdentity.getUuid());
        // Returns the same instance that was passed in, now filled.
        return params;
    }
}
