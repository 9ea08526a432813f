package com.base.util.log;

import android.util.Log;

/**
 * Debug log of the base library.
 */
public final class SlidingLog {
    private SlidingLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs under the group's tag, the message prefixed with the caller's tag. */
    public static void log(String group, String tag, String msg) {
        Log.d(group, tag + ": " + msg);
    }
}
