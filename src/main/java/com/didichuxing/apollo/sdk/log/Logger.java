package com.didichuxing.apollo.sdk.log;

import android.util.Log;

/**
 * Log output of the toggle SDK, under the tag "apollo".
 */
public class Logger {
    private static final String TAG = "apollo";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
