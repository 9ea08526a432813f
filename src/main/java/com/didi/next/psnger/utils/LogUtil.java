package com.didi.next.psnger.utils;

import android.util.Log;

/**
 * Log helper of the order/push module. Output is on unless setOutput(false) is called; the
 * "f" forms (fd, fi) prefix the calling method, as a trace line.
 */
public class LogUtil {

    private static final String TAG = "NextPsnger";
    private static volatile boolean output = true;

    public static void setOutput(boolean enable) {
        output = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (output) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (output) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (output) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void fd(String msg) {
        d(TAG, caller() + msg);
    }

    public static void fi(String msg) {
        i(TAG, caller() + msg);
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // 0 = caller(), 1 = fd/fi, 2 = the code that logged
        if (trace.length > 2) {
            StackTraceElement e = trace[2];
            String cls = e.getClassName();
            return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName() + "(): ";
        }
        return "";
    }
}
