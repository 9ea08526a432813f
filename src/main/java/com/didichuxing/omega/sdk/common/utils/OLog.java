/*
 * Thin wrappers over android.util.Log at debug, info, warn and error levels, all under one tag.
 */
package com.didichuxing.omega.sdk.common.utils;

import android.util.Log;

/**
 * Log output of the analytics SDK, under the tag "OmegaSDK".
 */
public class OLog {
    private static final String TAG = "OmegaSDK";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null, since Log throws on a null
        // message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String msg, Throwable tr) {
        Log.i(TAG, String.valueOf(msg), tr);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
