package com.didi.sdk.log;

/** Same role as {@link Logger#debug(String)}. */
public class SdkLogger {
    public static void log(String msg) {
        Logger.debug(msg);
    }
}
