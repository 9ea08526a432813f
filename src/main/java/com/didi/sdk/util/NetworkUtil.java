/*
 * Collects network and app facts behind null-tolerant helpers: connectivity and a coarse network
 * type from the active NetworkInfo, carrier name, version strings, APK installation, click
 * debouncing and a count of in-flight requests. Several public methods are aliases of one another.
 * The debounce stamp and the request counter are static, so every caller in the process shares
 * them.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Network state, version facts and click debouncing as callers use them.
 */
public class NetworkUtil {
    private static final long FAST_CLICK_MS = 500;
    /**
     * Elapsed-realtime stamp of the last accepted click; 0 means none yet.
     */
    private static long lastClickTime;
    /** Requests the RPC layer has sent and not yet ended. */
    private static final AtomicInteger requestsInFlight = new AtomicInteger();

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        // Any failure while reading connectivity, such as a missing permission, is treated as no
        // network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** "WIFI", "2G", "3G", "4G" or "" when offline. */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only the five listed subtypes count as 2G and LTE as 4G; every other subtype, unknown
        // included, reads as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    /** {carrier name, network type}. */
    public static String[] getNetworkInfo(Context context) {
        String carrier = "";
        try {
            // A null context throws here and is caught, so the result is {"", ""}, since
            // getNetworkTypeName also answers "" for null.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getNetworkOperatorName() != null) {
                carrier = tm.getNetworkOperatorName();
            }
        } catch (Throwable e) {
        }
        return new String[]{carrier, getNetworkTypeName(context)};
    }

    /** True when called again within 500 ms of the last call that returned false. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A fast click returns true without moving the stamp, so the window counts from the last
        // accepted click. Example: calls at 1000, 1300 and 1600 ms give false, true, false.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    /** Whether a request is in flight that a back press must wait for. */
    public static boolean isBusy() {
        // Each requestSent must be paired with exactly one requestEnded; a missed end keeps this
        // true from then on.
        return requestsInFlight.get() > 0;
    }

    /** The RPC layer sent a request. */
    public static void requestSent() {
        requestsInFlight.incrementAndGet();
    }

    /** A request the RPC layer sent ended (answered, failed or cancelled). */
    public static void requestEnded() {
        requestsInFlight.decrementAndGet();
    }

    public static String getAppVersion(Context context) {
        return SystemUtil.getVersionName(context);
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }

    /** "versionName(versionCode)". */
    public static String getVersionInfo(Context context) {
        int code = 0;
        try {
            // A failed lookup, including one on a null context, leaves the code at 0.
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return SystemUtil.getVersionName(context) + "(" + code + ")";
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** Opens the package installer on an APK file. */
    public static void installApk(Context context, String filePath) {
        if (context == null || filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
