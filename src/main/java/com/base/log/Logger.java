/*
 * Thin wrapper over Android's debug log; debug and log both go through d.
 */
package com.base.log;

import android.util.Log;

/**
 * Debug log of the order screens.
 */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        // A null message is logged as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}
