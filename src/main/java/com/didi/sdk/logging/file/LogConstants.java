/*
 * Millisecond durations, each built from the one before (ONE_WEEK is 604,800,000, within int
 * range), plus a day-level date pattern.
 */
package com.didi.sdk.logging.file;

public class LogConstants {
    static final public int ONE_SECOND = 1000;
    static final public int ONE_MINUTE = 60 * ONE_SECOND;
    static final public int ONE_HOUR = 60 * ONE_MINUTE;
    static final public int ONE_DAY = 24 * ONE_HOUR;
    static final public int ONE_WEEK = 7 * ONE_DAY;

    static final public int DAYS_PER_WEEK = 7;

    static final public String DATE_PATTERN = "yyyy-MM-dd";

}
