package com.didi.message.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static final String TIME_FORMAT = "HH:mm";
    public static final String DATE_TIME_FORMAT = "yyyy.MM.dd HH:mm";

    /**
     * A new SimpleDateFormat is made on each call, so no instance is shared between threads.
     */
    public static String format2(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
