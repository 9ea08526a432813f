/*
 * Writes debug messages under the tag LocSDK, and exceptions as warnings with their stack trace; a
 * null message prints as "null".
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.util.Log;

/**
 * Debug log of the location SDK.
 */
public final class LocLog {
    private static final String TAG = "LocSDK";

    private LocLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }
}
