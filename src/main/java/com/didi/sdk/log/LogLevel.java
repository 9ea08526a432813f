package com.didi.sdk.log;

/** Levels of the sdk.log loggers; NONE writes nothing. */
public enum LogLevel {
    TRACE(android.util.Log.VERBOSE), DEBUG(android.util.Log.DEBUG), INFO(android.util.Log.INFO),
    WARN(android.util.Log.WARN), ERROR(android.util.Log.ERROR), NONE(Integer.MAX_VALUE);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
