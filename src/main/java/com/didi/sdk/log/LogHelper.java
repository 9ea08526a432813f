/*
 * Static pass-throughs to Logger: getLogger gives a TagLogger with no factory.
 */
package com.didi.sdk.log;

/** Same role as {@link Logger}. */
public class LogHelper {
    public static Logger.TagLogger getLogger(String tag) {
        return Logger.getLogger(tag);
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
