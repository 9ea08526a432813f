package com.didi.sdk.logging;

import java.util.HashMap;

/**
 * A named logger. The (String, Object...) and (String, HashMap) forms write the message with
 * key=value pairs (args alternate key, value); the *Format forms format the message with the args.
 */
public interface Logger {
    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void trace(String msg, Throwable t);

    void debug(String msg, Throwable t);

    void info(String msg, Throwable t);

    void warn(String msg, Throwable t);

    void error(String msg, Throwable t);

    void trace(String msg, Object... args);

    void debug(String msg, Object... args);

    void info(String msg, Object... args);

    void warn(String msg, Object... args);

    void error(String msg, Object... args);

    void trace(String msg, HashMap<?, ?> params);

    void debug(String msg, HashMap<?, ?> params);

    void info(String msg, HashMap<?, ?> params);

    void warn(String msg, HashMap<?, ?> params);

    void error(String msg, HashMap<?, ?> params);

    void traceFormat(String format, Object... params);

    void debugFormat(String format, Object... params);

    void infoFormat(String format, Object... params);

    void warnFormat(String format, Object... params);

    void errorFormat(String format, Object... params);
}
