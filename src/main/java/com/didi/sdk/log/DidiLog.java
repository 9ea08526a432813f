package com.didi.sdk.log;

/** Same role as {@link Logger#log(String, String)}. */
public class DidiLog {
    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
