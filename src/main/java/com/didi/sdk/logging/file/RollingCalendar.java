package com.didi.sdk.logging.file;

import java.util.Calendar;
import java.util.Date;

/** Day arithmetic for the daily log rotation. */
public class RollingCalendar {

    private static Calendar startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Start of the day after the given time. */
    public long nextRolloverMillis(Date date) {
        Calendar c = startOfDay(date.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** Whole days from the day of start to the day of end. */
    public long periodsBetween(long start, long end) {
        if (start > end) {
            throw new IllegalArgumentException("start > end");
        }
        Calendar a = startOfDay(start);
        Calendar b = startOfDay(end);
        long days = 0;
        while (a.before(b)) {
            a.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    /** The date moved by the given number of days (negative = earlier). */
    public Date offsetDate(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
