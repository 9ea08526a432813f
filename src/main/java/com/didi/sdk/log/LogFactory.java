package com.didi.sdk.log;

/**
 * Loggers whose lowest level is set on the factory ({@link #setLevel(LogLevel)}); they write
 * through {@link Logger}.
 */
public class LogFactory {
    private static final LogFactory INSTANCE = new LogFactory();
    private volatile LogLevel level = LogLevel.TRACE;

    public static LogFactory getInstance() {
        return INSTANCE;
    }

    public void setLevel(LogLevel level) {
        this.level = level == null ? LogLevel.TRACE : level;
    }

    public LogLevel getLevel() {
        return level;
    }

    public static Logger.TagLogger getLogger(String tag) {
        return new Logger.TagLogger(tag, INSTANCE);
    }
}
