package com.common.android.lib.time;

/**
 * Durations of a trip as the order screens show them.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Seconds as "H小时M分钟", or "M分钟" under an hour. */
    public static String formatDuration(long seconds) {
        long minutes = Math.max(0, seconds) / 60;
        long hours = minutes / 60;
        if (hours > 0) {
            return hours + "小时" + (minutes % 60) + "分钟";
        }
        return minutes + "分钟";
    }
}
