package com.didi.sdk.log;

/** Same role as {@link Logger#getLogger(String)}. */
public class LoggerManager {
    public static Logger.TagLogger getLogger(String tag) {
        return Logger.getLogger(tag);
    }
}
