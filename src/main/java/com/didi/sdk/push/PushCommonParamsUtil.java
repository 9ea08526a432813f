package com.didi.sdk.push;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.SystemUtil;

import java.util.Map;

/**
 * Parameters every push-server request carries: platform, app version, device model and OS,
 * network type and the push ids of the device. Keys the caller already set are kept.
 */
public class PushCommonParamsUtil {

    public static void addCommonParam(Map<String, Object> params, Context context) {
        putIfAbsent(params, "platform", "android");
        putIfAbsent(params, "appversion", NetworkUtil.getAppVersion(context));
        putIfAbsent(params, "model", NetworkUtil.getModel());
        putIfAbsent(params, "os", Build.VERSION.RELEASE);
        putIfAbsent(params, "networkType", SystemUtil.getNetworkType());
        putIfAbsent(params, "cid", PushConfig.getPushId(context, "getui_key"));
        putIfAbsent(params, "brand_id", PushConfig.getPushId(context, "xiaomi_key"));
    }

    private static void putIfAbsent(Map<String, Object> params, String key, Object value) {
        if (!params.containsKey(key) && value != null) {
            params.put(key, value);
        }
    }
}
