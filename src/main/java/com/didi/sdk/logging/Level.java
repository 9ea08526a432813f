package com.didi.sdk.logging;

/** Log levels, lowest first; a logger writes records whose level is at least its own. */
public enum Level {
    TRACE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4);

    public final int level;

    Level(int level) {
        this.level = level;
    }
}
