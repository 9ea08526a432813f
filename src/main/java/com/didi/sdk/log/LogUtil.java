/*
 * Static pass-throughs to Logger; the one-argument forms use the default tag, at DEBUG and ERROR.
 */
package com.didi.sdk.log;

/** Same role as {@link Logger}. */
public class LogUtil {
    public static void log(String msg) {
        Logger.debug(msg);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void error(String msg) {
        Logger.error(msg);
    }
}
