/*
 * Converts ride times between epoch milliseconds and month-day, weekday and HH:mm text, partly in
 * the fixed GMT+8 zone. The parsers start from the current Calendar and move the day by a relative
 * label, a "MM-dd" token or a matched day-of-month. They then take the hour and minute from one
 * space-separated token through parseHour and parseMinute. Many formatters share static
 * SimpleDateFormat instances and one static Date, which each call resets to its argument before
 * formatting. Day offsets from daysBetweenWithZone drive the today, tomorrow and day-after labels
 * in formatPickerTime.
 */
package com.melnodex.passenger.lib.utils;

import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.didi.sdk.util.ResourceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {
    /**
     * Zero-padded month and day, e.g. 5 March gives "03月05日". This and the other shared formatters
     * use the default time zone and locale.
     */
    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
    /**
     * Abbreviated weekday and AM/PM marker from the default locale, followed by a trailing space.
     */
    private static final SimpleDateFormat monthDayWeekPeriodFormat = new SimpleDateFormat("MM月dd日 EEE aa ");
    private static final SimpleDateFormat weekFormat = new SimpleDateFormat("EEE");
    private static final SimpleDateFormat periodFormat = new SimpleDateFormat("aa");
    private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    /**
     * Hours 01 to 12 with no AM/PM marker; formatPeriod supplies the marker separately.
     */
    private static final SimpleDateFormat twelveHourMinuteFormat = new SimpleDateFormat("hh:mm");
    /**
     * Reused by the formatting methods below; each sets its time before formatting, so it holds
     * only the last argument.
     */
    private static final Date sharedDate = new Date();

    /**
     * Handles three input shapes: a leading tomorrow label, a leading day-after-tomorrow label, or
     * "MM-dd HH:mm" text. Anything else keeps today's date, and the year is always the current
     * one.
     */
    public static long parseRelativeDateTime(String startTime) {
        String tomorrow = ResourceUtils.getString2(R.string.car_date_time_tomorrow);
        String afterTomorrow = ResourceUtils.getString2(R.string.car_date_time_after_tomorrow);
        Calendar calendar = Calendar.getInstance();
        Date date;
        if (startTime.startsWith(tomorrow)) {
            // Field 5 is DAY_OF_MONTH; add carries into month and year, so 31 December plus 1
            // gives 1 January.
            calendar.add(5, 1);
            date = calendar.getTime();
        } else if (startTime.startsWith(afterTomorrow)) {
            calendar.add(5, 2);
            date = calendar.getTime();
        } else {
            if (startTime.split(" ").length >= 2 && startTime.split(" ")[0].contains("-")) {
                String[] split = startTime.split(" ")[0].split("-");
                // Only exactly two parts count, e.g. "03-15" sets month index 2 and day 15; a
                // three-part token leaves today's date.
                if (split.length == 2) {
                    String monthStr = split[0];
                    String dayStr = split[1];
                    try {
                        int month = Integer.parseInt(monthStr);
                        int day = Integer.parseInt(dayStr);
                        // Calendar months are zero-based
                        calendar.set(2, month - 1);
                        calendar.set(5, day);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            date = calendar.getTime();
        }
        // Hour and minute always come from the second token (index 1), e.g. "03-15 09:05" gives 9
        // and 5; a missing or unparseable token gives 0.
        date.setHours(parseHour(startTime, 1));
        date.setMinutes(parseMinute(startTime, 1));
        date.setSeconds(0);
        return date.getTime();
    }

    /**
     * Reads the first two characters of the token at index as a number, e.g. "14:20" gives 14. An
     * absent or empty token, or non-digits in those characters, yields 0.
     */
    public static int parseHour(String startTime, int index) {
        int h = 0;
        if (startTime.split(" ").length >= index + 1) {
            String time = startTime.split(" ")[index];
            if (!StringUtils.isEmpty(time)) {
                try {
                    h = Integer.parseInt(time.substring(0, 2));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return h;
    }

    private static int parseMinute(String startTime, int index) {
        int m = 0;
        if (startTime.split(" ").length >= index + 1) {
            String time = startTime.split(" ")[index];
            if (!StringUtils.isEmpty(time)) {
                try {
                    // Everything after the "HH:" prefix is parsed, so "09:05" gives 5, while
                    // "09:05:30" fails to parse and gives 0.
                    m = Integer.parseInt(time.substring(3));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return m;
    }

    public static String formatDateTime(long dateTime) {
        return formatMonthDayHourMinute(dateTime, true);
    }

    /**
     * Builds its own formatter so that setting GMT+8 here never changes the zone of the shared
     * formatters; with gmt8 false the default zone is used.
     */
    public static String formatMonthDayHourMinute(long dateTime, boolean gmt8) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        sharedDate.setTime(dateTime);
        if (gmt8) {
            format.setTimeZone(getGmt8TimeZone());
        }
        return format.format(sharedDate);
    }

    public static String formatMonthDay(long date) {
        sharedDate.setTime(date);
        return monthDayFormat.format(sharedDate);
    }

    public static String formatMonthDayWeekPeriod(long date) {
        sharedDate.setTime(date);
        return monthDayWeekPeriodFormat.format(sharedDate);
    }

    public static String formatWeekday(long date) {
        sharedDate.setTime(date);
        return weekFormat.format(sharedDate);
    }

    public static String formatPeriod(long date) {
        sharedDate.setTime(date);
        return periodFormat.format(sharedDate);
    }

    public static String formatHourMinute(long date) {
        sharedDate.setTime(date);
        return hourMinuteFormat.format(sharedDate);
    }

    public static String formatTwelveHourMinute(long date) {
        sharedDate.setTime(date);
        return twelveHourMinuteFormat.format(sharedDate);
    }

    /**
     * Builds a new formatter on each call, in the default zone, instead of using the shared static
     * ones; formatTime, formatDateTimeWithSeconds and formatWithPattern do the same.
     */
    public static String formatDate(long date) {
        Date d = new Date(date);
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    public static String formatTime(long l) {
        Date d = new Date(l);
        return new SimpleDateFormat("HH:mm").format(d);
    }

    public static String formatDateTimeWithSeconds(long date) {
        Date d = new Date(date);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String formatWithPattern(long date, String pattern) {
        Date d = new Date(date);
        return new SimpleDateFormat(pattern).format(d);
    }

    /**
     * A fixed offset of eight hours with no daylight saving, independent of the device zone.
     */
    public static TimeZone getGmt8TimeZone() {
        return TimeZone.getTimeZone("GMT+08");
    }

    /**
     * Picks the day part from the whole-day offset between now and the target in the device zone.
     * Offsets 0, 1 and 2 use the today, tomorrow and day-after resource labels. Any other offset,
     * including negative ones for past times, falls back to "MM月dd日" plus the "周" weekday. When
     * shouldAppendMonthAsSuffix is true, a space and the HH:mm time are appended.
     */
    public static String formatPickerTime(long timeInMillis, boolean shouldAppendMonthAsSuffix) {
        String dayInString = "";
        String timeInString = "";
        Date date = new Date(timeInMillis);
        CalendarHelper calendar = new CalendarHelper(timeInMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        switch (daysBetween(System.currentTimeMillis(), timeInMillis)) {
            case 0:
                dayInString = ResourceHelper.getString(App.getInstance(), R.string.car_time_picker_today);
                break;
            case 1:
                dayInString = ResourceHelper.getString(App.getInstance(), R.string.car_time_picker_tomorrow);
                break;
            case 2:
                dayInString = ResourceHelper.getString(App.getInstance(), R.string.car_time_picker_after_tomorrow);
                break;
            default:
                dayInString = new SimpleDateFormat("MM月dd日").format(new Date(timeInMillis)) + " " + formatWeekdayOf(calendar);
                break;
        }
        if (shouldAppendMonthAsSuffix) {
            timeInString = " " + simpleDateFormat.format(date);
        }
        return dayInString + timeInString;
    }

    /**
     * Always parses in GMT+8.
     */
    public static long parseDateTime(String dateTimeText) {
        return parseDateTimeWithZone(dateTimeText, true);
    }

    /**
     * The time must be the third space-separated token. Only a day-of-month equal to tomorrow's
     * or the day after's moves the date; any other number keeps today.
     */
    public static long parseDateTimeWithZone(String dateTimeText, boolean isGmt8) {
        ResourceHelper.getString(App.getInstance(), R.string.car_date_time_tomorrow);
        ResourceHelper.getString(App.getInstance(), R.string.car_date_time_after_tomorrow);
        Calendar calendar = Calendar.getInstance();
        if (isGmt8) {
            calendar.setTimeZone(getGmt8TimeZone());
        }
        // Finds the first run of digits followed by "日". In "3月16日 周六 14:20" that is "16日", and
        // the substring drops the last character to leave 16.
        Pattern dayOfMonthPattern = Pattern.compile("\\d+日");
        Matcher dayOfMonthMatcher = dayOfMonthPattern.matcher(dateTimeText);
        if (dayOfMonthMatcher != null && dayOfMonthMatcher.find()) {
            int startDayOfMonth = Integer.parseInt(dateTimeText.substring(dayOfMonthMatcher.start(), dayOfMonthMatcher.end() - 1));
            // Compared in the calendar's own zone. Because dayOfMonthAfter rolls over, on the 31st
            // of a 31-day month a 1 moves one day and a 2 moves two.
            if (startDayOfMonth == dayOfMonthAfter(calendar, 1)) {
                calendar.add(5, 1);
            } else if (startDayOfMonth == dayOfMonthAfter(calendar, 2)) {
                calendar.add(5, 2);
            }
        }
        // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, set here from the third token.
        calendar.set(11, parseHour(dateTimeText, 2));
        calendar.set(12, parseMinute(dateTimeText, 2));
        calendar.set(13, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats as "M月d日", then "今天" or the full weekday name, then an optional period word and
     * HH:mm; isOrderDetail wraps the time part in braces. Hours 0 to 6 add "凌晨 ", hours 7 to 11
     * add "上午 ", and hours 12 and later add nothing. For 08:30 today without detail, the pattern
     * is "M月d日 今天 上午 HH:mm". Both calendars and the formatter use GMT+8 only when isGmt8 is true.
     */
    public static String formatRelativeDay(long dateTime, boolean isOrderDetail, boolean isGmt8) {
        String dayString = "";
        Calendar currentCal = Calendar.getInstance();
        Calendar inputCal = Calendar.getInstance();
        Date date = new Date(dateTime);
        if (isGmt8) {
            inputCal.setTimeZone(getGmt8TimeZone());
            currentCal.setTimeZone(getGmt8TimeZone());
        }
        inputCal.setTimeInMillis(dateTime);
        int hour24 = inputCal.get(11);
        String pattern = isOrderDetail ? "{" : "";
        if (hour24 >= 0 && hour24 <= 6) {
            pattern = isOrderDetail ? "{凌晨 " : "凌晨 ";
        } else if (hour24 >= 7 && hour24 <= 11) {
            pattern = isOrderDetail ? "{上午 " : "上午 ";
        }
        SimpleDateFormat sdf;
        // Fields 1 and 6 are YEAR and DAY_OF_YEAR; when the dates match the literal "今天" replaces
        // the weekday name.
        if (currentCal.get(1) == inputCal.get(1) && currentCal.get(6) == inputCal.get(6)) {
            sdf = new SimpleDateFormat(buildPattern("今天", pattern, isOrderDetail));
        } else {
            sdf = new SimpleDateFormat(buildPattern("EEEE", pattern, isOrderDetail));
        }
        if (isGmt8) {
            sdf.setTimeZone(getGmt8TimeZone());
        }
        dayString = sdf.format(date);
        return dayString;
    }

    /**
     * Uses the device zone.
     */
    public static int daysBetween(long early, long later) {
        return daysBetweenWithZone(early, later, false);
    }

    /**
     * Returns later's day minus early's day, in calendar days. Within the same year and month it
     * is the plain day-of-month difference, which is negative when later comes first.
     */
    public static int daysBetweenWithZone(long early, long later, boolean gmt8) {
        Date firstDate = new Date(early);
        Date secondDate = new Date(later);
        Calendar instance = Calendar.getInstance();
        if (gmt8) {
            instance.setTimeZone(getGmt8TimeZone());
        }
        instance.setTime(firstDate);
        Calendar instance2 = Calendar.getInstance();
        if (gmt8) {
            instance2.setTimeZone(getGmt8TimeZone());
        }
        instance2.setTime(secondDate);
        if (instance.get(1) == instance2.get(1) && instance.get(2) == instance2.get(2)) {
            return instance2.get(5) - instance.get(5);
        }
        // next month, including December to January of the following year
        if ((instance.get(1) == instance2.get(1) && instance2.get(2) - instance.get(2) == 1)
                || (instance2.get(1) - instance.get(1) == 1 && instance2.get(2) - instance.get(2) == -11)) {
            // Adds the days left in the month of the current date, e.g. 30 January to 2 February
            // with a 31-day current month gives 2 + 1 = 3; dates further apart are counted in
            // whole calendar days.
            return instance2.get(5) + (getDaysInCurrentMonth() - instance.get(5));
        }
        // Other pairs subtract day numbers, both computed in instance's zone; e.g. 1 March and 10
        // May of one year give 70.
        return (int) (dayNumber(instance, later) - dayNumber(instance, early));
    }

    /**
     * Days since the epoch in the calendar's zone. The zone offset at that instant is added before
     * flooring, so 01:00 and 23:00 of one local day give the same number.
     */
    private static long dayNumber(Calendar calendar, long time) {
        return (long) Math.floor((time + calendar.getTimeZone().getOffset(time)) / 86400000.0);
    }

    /**
     * Works on a clone so the caller's calendar is not moved; add rolls over, so one day after the
     * 31st of a 31-day month is 1.
     */
    private static int dayOfMonthAfter(Calendar calendar, int days) {
        Calendar c = (Calendar) calendar.clone();
        c.add(5, days);
        return c.get(5);
    }

    /**
     * Days in the current month of the device zone: roll moves the day from 1 back to the last day
     * without changing the month, e.g. 28 for a non-leap February.
     */
    public static int getDaysInCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(5, 1);
        calendar.roll(5, -1);
        return calendar.get(5);
    }

    public static String formatWeekdayOf(CalendarHelper calendarHelper) {
        return "周" + getChineseWeekday(calendarHelper.getDayOfWeek());
    }

    /**
     * Maps 0 to "日" and 1 to 6 to "一" through "六"; any other value gives an empty string, leaving
     * formatWeekdayOf with just "周".
     */
    public static String getChineseWeekday(int weekday) {
        String day = "";
        switch (weekday) {
            case 0:
                day = "日";
                break;
            case 1:
                day = "一";
                break;
            case 2:
                day = "二";
                break;
            case 3:
                day = "三";
                break;
            case 4:
                day = "四";
                break;
            case 5:
                day = "五";
                break;
            case 6:
                day = "六";
                break;
        }
        return day;
    }

    /**
     * session is the period text from formatRelativeDay and already ends with a space when it
     * holds a period word. With isOrderDetail it begins with "{", and the closing "}" follows
     * HH:mm.
     */
    private static String buildPattern(String day, String session, boolean isOrderDetail) {
        return "M月d日 " + day + " " + session + (isOrderDetail ? "HH:mm}" : "HH:mm");
    }

    /**
     * Treats offset as milliseconds, truncates to whole minutes and adds one, e.g. 90000 gives "2"
     * and 0 gives "1".
     */
    public static String formatMinutesOffset(int offset) {
        return (offset / 1000 / 60) + 1 + "";
    }
}
