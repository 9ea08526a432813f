/*
 * Formats a millisecond time as hour and minute in the default time zone and locale.
 */
package com.didi.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RequestReport {
    /** "HH:mm" of a millisecond time. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
