/*
 * Every call ends in write, which compares the level against a floor and then picks the matching
 * android.util.Log method. Static methods pass a null floor, so the fixed TRACE level applies and
 * every level but NONE is written. TagLoggers made here carry no factory and behave the same way.
 * Those made by LogFactory read the factory's level on each call. Messages with args pass through
 * format first.
 */
package com.didi.sdk.log;

import android.util.Log;

import java.util.Locale;

/**
 * Logcat logging for the SDK. The static methods write under a tag (the default tag when none is
 * given); {@link #getLogger(String)} / {@link #tagged(String)} give a {@link TagLogger} bound to a
 * tag. LoggerFactory, LogFactory, LoggerManager, LogHelper, LogUtil, DidiLog and SdkLogger are
 * other names for these calls.
 */
public class Logger {
    public static final String DEFAULT_TAG = "DidiSdk";
    private static final LogLevel level = LogLevel.TRACE;

    /**
     * A null msg gives "null". With no args the msg is returned as is, so a '%' in a plain message
     * is never parsed. A bad pattern falls back to msg plus the args, each after a space:
     * format("a %d", "x") gives "a %d x".
     */
    static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(Locale.getDefault(), msg, args);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(msg);
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
    }

    /** Writes msg at the given level, unless the level is below minLevel. */
    static void write(LogLevel minLevel, LogLevel at, String tag, String msg, Throwable t) {
        // A null floor means the class's fixed TRACE level.
        LogLevel floor = minLevel == null ? level : minLevel;
        // Compares android.util.Log priorities. NONE has Integer.MAX_VALUE, so a NONE floor blocks
        // every level. Example: a floor of INFO (4) drops a DEBUG (3) call.
        if (at.priority < floor.priority || at == LogLevel.NONE) {
            return;
        }
        String tg = tag == null ? DEFAULT_TAG : tag;
        String m = msg == null ? "null" : msg;
        // NONE has already returned, so the default branch covers only ERROR.
        switch (at) {
            case TRACE:
                Log.v(tg, m, t);
                break;
            case DEBUG:
                Log.d(tg, m, t);
                break;
            case INFO:
                Log.i(tg, m, t);
                break;
            case WARN:
                Log.w(tg, m, t);
                break;
            default:
                Log.e(tg, m, t);
                break;
        }
    }

    public static void log(String tag, String msg) {
        write(null, LogLevel.DEBUG, tag, msg, null);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    /**
     * Unlike log and debug, this form formats msg with the args.
     */
    public static void logMessage(String msg, Object... args) {
        write(null, LogLevel.DEBUG, DEFAULT_TAG, format(msg, args), null);
    }

    public static void debug(String msg) {
        write(null, LogLevel.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(null, LogLevel.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(null, LogLevel.INFO, tag, msg, null);
    }

    public static void warn(String msg) {
        write(null, LogLevel.WARN, DEFAULT_TAG, msg, null);
    }

    public static void error(String msg) {
        write(null, LogLevel.ERROR, DEFAULT_TAG, msg, null);
    }

    public static TagLogger getLogger(String tag) {
        return new TagLogger(tag, null);
    }

    public static TagLogger tagged(String tag) {
        return getLogger(tag);
    }

    /** A logger bound to a tag; msg may be a format for the args. */
    public static class TagLogger {
        private final String tag;
        private final LogFactory factory;

        TagLogger(String tag, LogFactory factory) {
            this.tag = tag;
            this.factory = factory;
        }

        /**
         * Read on each call, so LogFactory.setLevel also applies to loggers already handed out.
         */
        private LogLevel floor() {
            return factory == null ? null : factory.getLevel();
        }

        public void d(String msg, Object... args) {
            write(floor(), LogLevel.DEBUG, tag, format(msg, args), null);
        }

        public void log(String msg, Object... args) {
            d(msg, args);
        }

        public void trace(String msg, Object... args) {
            write(floor(), LogLevel.TRACE, tag, format(msg, args), null);
        }

        public void debug(String msg, Object... args) {
            d(msg, args);
        }

        public void info(String msg, Object... args) {
            write(floor(), LogLevel.INFO, tag, format(msg, args), null);
        }

        public void error(String msg, Object... args) {
            write(floor(), LogLevel.ERROR, tag, format(msg, args), null);
        }

        /**
         * Java prefers this fixed-arity overload when the second argument is a Throwable; msg is
         * not formatted and the Throwable goes to Log.e.
         */
        public void error(String msg, Throwable t) {
            write(floor(), LogLevel.ERROR, tag, msg, t);
        }
    }
}
