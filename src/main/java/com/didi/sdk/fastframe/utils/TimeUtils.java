package com.didi.sdk.fastframe.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    /** Re-formats a time text from one pattern to another; the text itself when it doesn't parse. */
    public static String formatTime(String time, String fromPattern, String toPattern) {
        if (time == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
