/*
 * Names the active network's type on each call, using ConnectivityManager; it returns UNKNOWN
 * before init or on any error.
 */
package com.didichuxing.alpha.common.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on: "WIFI", "MOBILE", "NONE" (or "UNKNOWN" before init).
 */
public class NetworkCollector {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static String getNetworkType() {
        if (sContext == null) {
            return "UNKNOWN";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            // Wi-Fi reads WIFI; any other type gives its upper-case name, e.g. mobile becomes
            // MOBILE, so values outside the listed ones can appear.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName().toUpperCase(java.util.Locale.US);
        } catch (Throwable t) {
            return "UNKNOWN";
        }
    }
}
