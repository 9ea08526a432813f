/*
 * Logging facade for the bridge with android.util.Log-style methods, where each method does
 * nothing and returns a fixed value, so no bridge message is ever printed. Arguments are still
 * evaluated at every call site, so the String.format calls in JsBridge still run.
 */
package com.didi.sdk.jsbridge_v5;

class JsLog {

    /**
     * Tag passed by every JsBridge logging call.
     */
    static final String TAG = "JsBridge";


    public static int verbose(String tag, String msg) {
        return 0;
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int verbose(String tag, Throwable tr) {
        return 0;
    }

    /**
     * Always false, so no level counts as loggable.
     */
    public static boolean isLoggable(String tag, int level) {
        return false;
    }

    public static int debug(String tag, String msg) {
        return 0;
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int debug(String tag, Throwable tr) {
        return 0;
    }

    public static int info(String tag, String msg) {
        return 0;
    }

    public static int info(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int warn(String tag, String msg) {
        return 0;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int error(String tag, String msg) {
        return 0;
    }

    public static int error(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int wtf(String tag, String msg) {
        return 0;
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static String getStackTraceString(Throwable tr) {
        return "";
    }


    public static int println(int priority, String tag, String msg) {
        return 0;
    }
}
