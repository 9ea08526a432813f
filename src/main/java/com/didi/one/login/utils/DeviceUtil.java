package com.didi.one.login.utils;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

/**
 * Device id sent with login and signing requests: the ANDROID_ID of the device, as SystemUtil reads
 * it.
 */
public class DeviceUtil {

    public static void init(Context context) {
        SystemUtil.init(context);
    }

    public static String getDeviceId() {
        return SystemUtil.getAndroidID();
    }
}
