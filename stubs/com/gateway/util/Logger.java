/*
 * Stand-in for the mobile-gateway client library the Alipay data tunnel is built on (not available
 * from a registry): only the members the tunnel calls.
 */
package com.gateway.util;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
