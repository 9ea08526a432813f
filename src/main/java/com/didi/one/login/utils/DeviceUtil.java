package com.didi.one.login.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device id sent with login and signing requests: the ANDROID_ID of the device.
 */
public class DeviceUtil {

    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static String getDeviceId() {
        if (appContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
