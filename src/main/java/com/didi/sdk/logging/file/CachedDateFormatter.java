/*
 * Formats millisecond times with one SimpleDateFormat (US locale by default) and keeps the last
 * result, so repeated calls with the same time skip formatting.
 */
package com.didi.sdk.logging.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 缓存最后一次时间格式化的结果
 */
public class CachedDateFormatter {
    final SimpleDateFormat formatter;
    long lastTime = -1;
    String lastFormatted = null;

    public CachedDateFormatter(String pattern) {
        this(pattern, Locale.US);
    }

    public CachedDateFormatter(String pattern, Locale locale) {
        formatter = new SimpleDateFormat(pattern, locale);
    }

    public final String format(final long time) {
        // One lock guards both the SimpleDateFormat, which keeps mutable state, and the two cache
        // fields, which must change together.
        synchronized (this) {
            if (time != lastTime) {
                lastTime = time;
                lastFormatted = formatter.format(new Date(time));
            }
            return lastFormatted;
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        formatter.setTimeZone(timeZone);
    }


}
