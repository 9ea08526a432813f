/*
 * Formats timestamps and durations as Chinese display text. formatRelativeTime labels a time as
 * today, tomorrow or the day after by the result of daysBetween, and otherwise as month and day
 * plus a weekday taken via CalendarHelper and getChineseWeekday, always followed by HH:mm.
 * daysBetween counts calendar-day differences and uses daysInCurrentMonth for dates in consecutive
 * months. The two duration formatters split a count into units and pad each field with
 * matchString.
 */
package com.melnodex.passenger.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /**
     * Each holder class builds its SimpleDateFormat only on first use; the formatters are shared
     * static instances.
     */
    private static class MonthDayFormatHolder {
        private static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    }

    private static class HourMinuteFormatHolder {
        private static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);
    }

    public static String formatRelativeTime(long date) {
        Date departDate = new Date(date);
        CalendarHelper departCalendar = new CalendarHelper(date);

        StringBuilder builder = new StringBuilder();

        long now = System.currentTimeMillis();
        // Only differences of 0, 1 and 2 get words; past times give negative values and, like
        // times further ahead, fall to the month-day form.
        switch (daysBetween(now, date)) {
            case 0:
                builder.append("今天");
                break;
            case 1:
                builder.append("明天");
                break;
            case 2:
                builder.append("后天");
                break;
            default:
                try {
                    builder.append(MonthDayFormatHolder.MONTH_DAY_FORMAT.format(departDate))
                            .append(" ").append(getWeekdayText(departCalendar));
                } catch (Exception ignored) {
                }
                break;
        }

        // The time of day is appended in every branch.
        builder.append(" ").append(HourMinuteFormatHolder.HOUR_MINUTE_FORMAT.format(departDate));

        return builder.toString();
    }

    public static int daysBetween(long date1, long date2) {
        Date d1 = new Date(date1);
        Date d2 = new Date(date2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d2);

        int y1 = cal1.get(Calendar.YEAR);
        int y2 = cal2.get(Calendar.YEAR);
        int m1 = cal1.get(Calendar.MONTH) + 1;
        int m2 = cal2.get(Calendar.MONTH) + 1;
        int d1d = cal1.get(Calendar.DAY_OF_MONTH);
        int d2d = cal2.get(Calendar.DAY_OF_MONTH);
        if (y1 == y2 && m1 == m2) {
            // Same month: the plain day difference, e.g. the 5th to the 7th gives 2.
            return d2d - d1d;
        } else if ((y1 == y2 && m2 - m1 == 1) || (y1 != y2 && m2 - m1 == -11)) {
            // Consecutive months, including December to January: the target's day plus the days
            // left in the month of the system clock, e.g. 30 January to 1 February with a 31-day
            // January gives 1 + (31 - 30) = 2.
            return d2d + (daysInCurrentMonth() - d1d);
        }
        // Any other pair of dates, such as two months apart, counts the days between their midnights.
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        // Dividing by 86400000 and rounding absorbs a 23- or 25-hour day across a daylight-saving
        // change.
        return (int) Math.round((cal2.getTimeInMillis() - cal1.getTimeInMillis()) / 86400000.0);
    }

    public static int daysInCurrentMonth() {
        Calendar aCalendar = Calendar.getInstance();
        // Move calendar to the first day of the month
        aCalendar.set(Calendar.DATE, 1);
        // Roll within the month to its last day
        aCalendar.roll(Calendar.DATE, -1);
        // Rolling back from the 1st lands on the month's last day, e.g. 30 in April or 28 or 29 in
        // February.
        return aCalendar.get(Calendar.DATE);
    }

    public static String getWeekdayText(CalendarHelper calendar) {
        // Joins "星期" with the character for the 0-6 weekday that CalendarHelper gives.
        return "星期" + getChineseWeekday(calendar.getDayOfWeek());
    }

    public static String getChineseWeekday(int day) {
        String result = "";
        // Any value outside 0-6 gives an empty string.
        switch (day) {
            case 0:
                result = "日";
                break;
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
        }
        return result;
    }

    /**
     * Zero or negative input gives "00:00". Below 3600 the value divided by 60 is shown before 分钟,
     * e.g. 125 gives "02分钟". From 3600 it shows value / 3600 before 小时 and the remaining whole
     * sixties before 分钟, e.g. 3725 gives "01小时02分钟". From 360000 up the result is capped at
     * "99:59:59".
     */
    public static String formatMinutesChinese(int minutes) {
        String result = "00:00";
        if (minutes <= 0) {
            return result;
        }
        int hours = minutes / 60;
        if (hours < 60) {
            minutes %= 60;
            result = matchString(hours) + "分钟";
        } else {
            int temp = hours / 60;
            if (temp > 99) {
                result = "99:59:59";
            } else {
                hours %= 60;
                int seconds = minutes - temp * 3600 - hours * 60;
                result = matchString(temp) + "小时" + matchString(hours) + "分钟";
            }
        }
        return result;
    }

    /**
     * Zero or negative input gives "00:00". Below 3600 the value splits by 60 into two padded
     * fields, e.g. 125 gives "02:05". From 3600 it splits into three fields, e.g. 3725 gives
     * "01:02:05", and from 360000 up the result is capped at "99:59:59".
     */
    public static String formatDurationClock(int minutes) {
        String result = "00:00";
        if (minutes <= 0) {
            return result;
        }
        int hours = minutes / 60;
        if (hours < 60) {
            minutes %= 60;
            result = matchString(hours) + ":" + (minutes < 10 ? "0" + minutes : minutes);
        } else {
            int temp = hours / 60;
            if (temp > 99) {
                result = "99:59:59";
            } else {
                hours %= 60;
                int seconds = minutes - temp * 3600 - hours * 60;
                result = matchString(temp) + ":" + matchString(hours) + ":" + (seconds < 10 ? "0" + seconds : seconds);
            }
        }
        return result;
    }

    public static String matchString(int m) {
        // Pads 0 to 9 to two digits, e.g. 7 gives "07"; negatives and values of 10 or more print
        // unchanged.
        if (m >= 0 && m < 10) {
            return "0" + Integer.toString(m);
        }
        return m + "";
    }

}
