/*
 * Formats and parses millisecond timestamps and builds two display strings for a time: a day label
 * and a clock time. The formatTime and parseTime overloads each funnel into one method and default
 * to yyyy-MM-dd HH:mm:ss. formatDisplayTime compares the given time with the current calendar day.
 */
package com.melnodex.passenger.bussiness.drawer.event;

import android.content.Context;

import com.didi.sdk.util.StringUtil;
import com.melnodex.passenger.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间相关的util
 */
public class TimeUtils {
    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatTime(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    public static String formatTime(long time) {
        return formatTime(time, DATE_TIME_FORMAT);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String currentDateTime() {
        return formatTime(currentTimeMillis());
    }

    public static String formatNow(SimpleDateFormat format) {
        return formatTime(currentTimeMillis(), format);
    }

    public static long parseTime(String strTime) {
        return parseTime(strTime, DATE_TIME_FORMAT);
    }

    /**
     * Builds a new SimpleDateFormat from the pattern on every call.
     */
    public static long parseTime(String strTime, String format) {
        return parseTime(strTime, new SimpleDateFormat(format));
    }

    /**
     * Returns -1 for a null or empty string and for text the format cannot parse, so callers must
     * treat -1 as a failure.
     */
    public static long parseTime(String strTime, SimpleDateFormat format) {
        long time = -1;
        if (!StringUtil.isEmpty(strTime)) {
            try {
                time = format.parse(strTime).getTime();
            } catch (Exception e) {
            }
        }
        return time;
    }

    /**
     * 展示UI时间转换
     *
     * @param context  context 可以是appcontext
     * @param full     全时间，尽管是今天，也会展示00月00天
     */
    public static String[] formatDisplayTime(Context context, long dateTime, boolean full) {
        // Slot 0 holds the day label and slot 1 holds the clock time.
        String timeStr[] = new String[2];
        // A zero or negative time shows the unknown string in both slots.
        if (dateTime <= 0) {
            String unknown = context.getString(R.string.unknown);
            timeStr[0] = unknown;
            timeStr[1] = unknown;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(dateTime);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DATE);
            int minutes = cal.get(Calendar.MINUTE);
            // Minutes are padded to two digits but hours are not: hour 9 and minute 5 give "9:05",
            // and hour 14 and minute 30 give "14:30".
            if (minutes >= 0 && minutes < 10) {
                timeStr[1] = cal.get(Calendar.HOUR_OF_DAY) + ":0" + minutes;
            } else {
                timeStr[1] = cal.get(Calendar.HOUR_OF_DAY) + ":" + minutes;
            }

            // 对比两个calendar 时间差
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // Full mode, or any difference in calendar year, shows the month and day. As a result,
            // a time just past the year boundary shows a date rather than the tomorrow label.
            if (full || cal.get(Calendar.YEAR) - calendar.get(Calendar.YEAR) != 0) {
                timeStr[0] = month + context.getString(R.string.month) + day + context.getString(R.string.day);
            } else {
                // Within one year, the difference in day of year picks the label: -1 gives
                // yesterday, 0 gives today, 1 gives tomorrow, 2 gives the acquired string, and
                // anything else gives the month and day. For example, a time on day 70 seen on day
                // 69 is labelled tomorrow.
                switch (cal.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)) {
                    case -1:
                        timeStr[0] = context.getString(R.string.yesterday);
                        break;
                    case 0:
                        timeStr[0] = context.getString(R.string.today);
                        break;
                    case 1:
                        timeStr[0] = context.getString(R.string.tomorrow);
                        break;
                    case 2:
                        timeStr[0] = context.getString(R.string.acquired);
                        break;
                    default:
                        // 添加月份和日期
                        timeStr[0] = month + context.getString(R.string.month) + day + context.getString(R.string.day);
                        break;
                }
            }
        }
        return timeStr;
    }

    /**
     * 展示UI时间转换
     *
     * @param context  context 可以是appcontext
     */
    public static String[] formatDisplayTime(Context context, long dateTime) {
        return formatDisplayTime(context, dateTime, false);
    }

}
