/*
 * Fills a request's parameter map with app, device and network facts before it is sent. A null map
 * is replaced by a new HashMap, and the map is returned, so callers that passed null must use the
 * return value.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.security.DeviceIdentity;

import java.util.HashMap;

/** Adds the device and app parameters every SDK request carries (keys already set stay). */
public class ParamsUtil {
    public static HashMap<String, Object> addCommonParams(HashMap<String, Object> params, Context context) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Must run before the getters below that take no context, because they read the context
        // this call stores.
        SystemUtil.init(context);
        putIfAbsent(params, "appversion", SystemUtil.getVersionName(context));
        putIfAbsent(params, "vcode", SystemUtil.getVersionCode());
        putIfAbsent(params, "model", SystemUtil.getModel());
        putIfAbsent(params, "os", Build.VERSION.RELEASE);
        putIfAbsent(params, "imei", SystemUtil.getIMEI(context));
        putIfAbsent(params, "suuid", DeviceIdentity.getSuuid());
        putIfAbsent(params, "uuid", DeviceIdentity.getUuid());
        putIfAbsent(params, "deviceid", DeviceIdentity.getDeviceId());
        putIfAbsent(params, "channel", SystemUtil.getChannelId());
        putIfAbsent(params, "networkType", SystemUtil.getNetworkType());
        putIfAbsent(params, "datatype", 1);
        return params;
    }

    /**
     * A key the caller already put is kept even when its value is null, since containsKey is true
     * for a null value.
     */
    private static void putIfAbsent(HashMap<String, Object> params, String key, Object value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }
}
