package com.melnodex.passenger.lib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which phone and system the app runs on, for the few places that treat them differently
 * (custom notification layouts, notifications the system already replaces).
 */
public class DeviceUtils {

    public static boolean isXiaomi(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Meizu MX5. */
    public static boolean isMx5(Context context) {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && Build.MODEL.toUpperCase().contains("MX5");
    }

    /** Xiaomi's MIUI system (it names its version in ro.miui.ui.version.name). */
    public static boolean isMiui(Context context) {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    /** Meizu's Flyme system (its build display id names it). */
    public static boolean isFlyOs(Context context) {
        String display = systemProperty("ro.build.display.id");
        return display != null && display.toLowerCase().contains("flyme");
    }

    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
