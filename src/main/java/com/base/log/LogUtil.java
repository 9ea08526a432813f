package com.base.log;

/**
 * The same log as {@link Logger}, under the name its callers use.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
