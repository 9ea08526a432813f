/*
 * Sends each SDK log line to logcat while printing is switched on, and separately hands it to the
 * host's log listener when one is set. The two outputs do not depend on each other.
 */
package com.didichuxing.alpha.common.utils;

import android.util.Log;

import com.didichuxing.alpha.common.AlphaCallback;
import com.didichuxing.alpha.common.AlphaConfig;

/**
 * Log output of the Alpha SDK (tag "AlphaSDK"), printed while AlphaConfig.LOG_PRINT is on; the
 * host's PrintLogListener, when set, gets each line too.
 */
public class AlphaLog {
    private static final String TAG = "AlphaSDK";

    private static void print(int level, String msg, Throwable tr) {
        if (AlphaConfig.LOG_PRINT) {
            // A given stack trace follows the message on a new line, so one logcat entry holds
            // both.
            Log.println(level, TAG, String.valueOf(msg) + (tr == null ? "" : '\n' + Log.getStackTraceString(tr)));
        }
        // Read once into a local, so the null check and the call use the same listener.
        AlphaCallback.PrintLogListener listener = AlphaCallback.iPrintLogListener;
        if (listener != null) {
            // The listener always gets a non-null throwable: the given one, or a new one carrying
            // the text. When a throwable is given, the text itself is not passed on.
            listener.printLog(level, TAG, tr != null ? tr : new Throwable(String.valueOf(msg)));
        }
    }

    public static void v(String msg) {
        print(Log.VERBOSE, msg, null);
    }

    public static void d(String msg) {
        print(Log.DEBUG, msg, null);
    }

    public static void i(String msg) {
        print(Log.INFO, msg, null);
    }

    public static void w(String msg) {
        print(Log.WARN, msg, null);
    }

    public static void w(String msg, Throwable tr) {
        print(Log.WARN, msg, tr);
    }

    public static void e(String msg) {
        print(Log.ERROR, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        print(Log.ERROR, msg, tr);
    }
}
