package com.didi.sdk.logging;

import java.util.HashMap;

/**
 * Tag, level and header settings shared by the logger implementations. The level is the one
 * {@link LogDispatcher} was initialised with.
 */
public abstract class BaseLogger implements Logger {
    private final String tag;
    protected Level logLevel;

    public BaseLogger(Class<?> c) {
        this(c == null ? "Logger" : c.getSimpleName());
    }

    public BaseLogger(String tag) {
        this.tag = tag == null ? "Logger" : tag;
        this.logLevel = LogDispatcher.getLevel();
    }

    public String getTag() {
        return tag;
    }

    public HeaderType getHeaderType() {
        return LogDispatcher.getHeaderType();
    }

    /** Alternating key, value arguments as a map; a trailing key gets a null value. */
    protected HashMap<Object, Object> toMap(Object[] args) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        if (args == null) {
            return map;
        }
        for (int i = 0; i < args.length; i += 2) {
            map.put(args[i], i + 1 < args.length ? args[i + 1] : null);
        }
        return map;
    }
}
