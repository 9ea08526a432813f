package com.didi.one.login.log;

import android.util.Log;

/**
 * Log of the login requests and replies (never passwords or tokens: callers log params and
 * toLogString()).
 */
public class LoginLogger {
    private static final String TAG = "OneLogin";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
