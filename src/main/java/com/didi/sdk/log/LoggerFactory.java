package com.didi.sdk.log;

/** Same role as {@link Logger#getLogger(String)}. */
public class LoggerFactory {
    public static Logger.TagLogger getLogger(String tag) {
        return Logger.getLogger(tag);
    }
}
