package com.didi.sdk.logging;

import android.content.Context;

import com.didi.sdk.logging.file.FileLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the logging SDK. {@link #init(Context, Level, boolean)} sets the application context,
 * the lowest level written and whether records are also printed to logcat; loggers write to the
 * daily log files under the app's files directory (logs/). Before init nothing goes to file and
 * records go to logcat.
 */
public class LogDispatcher {
    private static Context context;
    private static Level level = Level.DEBUG;
    private static boolean logcatEnabled = true;
    private static final HeaderType headerType = HeaderType.SHORT;
    private static final Map<String, Logger> LOGGERS = new HashMap<String, Logger>();

    public static synchronized void init(Context ctx, Level minLevel, boolean logcat) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        level = minLevel == null ? Level.DEBUG : minLevel;
        logcatEnabled = logcat;
        LOGGERS.clear();
    }

    public static Context getContext() {
        return context;
    }

    public static Level getLevel() {
        return level;
    }

    public static HeaderType getHeaderType() {
        return headerType;
    }

    /** True before init (nowhere else to write) and when init asked for logcat. */
    public static boolean isLogcatEnabled() {
        return context == null || logcatEnabled;
    }

    public static synchronized Logger getLogger(String tag) {
        Logger logger = LOGGERS.get(tag);
        if (logger == null) {
            logger = new FileLogger(tag);
            LOGGERS.put(tag, logger);
        }
        return logger;
    }

    public static Logger getLogger(Class<?> c) {
        return getLogger(c == null ? "Logger" : c.getSimpleName());
    }
}
