/*
 * Mutable wrapper around a java.util.Calendar that adds to or sets its fields, reads them back in
 * shifted 1-based or 0-based forms, compares instants and formats with a pattern. Every method
 * acts on the one wrapped Calendar, so a change made through any method shows in all later reads.
 * TimeFormatter creates one per timestamp to look up the weekday.
 */
package com.melnodex.passenger.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarHelper {
    private Calendar calendar;

    public CalendarHelper() {
        calendar = Calendar.getInstance();
    }

    public CalendarHelper(long timeInMillis) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
    }

    /**
     * Keeps the caller's Calendar itself, so changes made here are visible through the caller's
     * reference and the reverse.
     */
    public CalendarHelper(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Calendar.add carries into larger fields, e.g. adding 1 day on 31 January gives 1 February.
     */
    public void addDays(int amount) {
        calendar.add(Calendar.DATE, amount);
    }

    public void addHours(int amount) {
        calendar.add(Calendar.HOUR_OF_DAY, amount);
    }

    public void addMinutes(int amount) {
        calendar.add(Calendar.MINUTE, amount);
    }

    public void setHourOfDay(int hourOfDay) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    }

    public void setMinuteOfHour(int minuteOfHour) {
        calendar.set(Calendar.MINUTE, minuteOfHour);
    }

    public void addSeconds(int amount) {
        calendar.add(Calendar.SECOND, amount);
    }

    public void setSecondOfMinute(int secondOfMinute) {
        calendar.set(Calendar.SECOND, secondOfMinute);
    }

    public void setMillisecond(int millisecondOfSecond) {
        calendar.set(Calendar.MILLISECOND, millisecondOfSecond);
    }

    public int getMinuteOfHour() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecondOfMinute() {
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Returns 0 instead of propagating an exception raised while the Calendar recomputes its time.
     */
    public long getTimeInMillis() {
        long result = 0;
        try {
            result = calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getDayOfWeek() {
        // Shifts Calendar's Sunday=1 to Saturday=7 down to Sunday=0 to Saturday=6, the range
        // getChineseWeekday expects.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public int getMonth() {
        // Calendar months run from 0; adding 1 gives January=1 through December=12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DATE);
    }

    public int getHourOfDay() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public boolean isBefore(CalendarHelper ch) {
        // Compares absolute instants, so the two calendars may use different time zones.
        return (calendar.getTimeInMillis() < ch.getTimeInMillis()) ? true : false;
    }

    public boolean isAfter(CalendarHelper ch) {
        return (calendar.getTimeInMillis() > ch.getTimeInMillis()) ? true : false;
    }

    /**
     * Builds a new SimpleDateFormat in the default locale on each call; an invalid pattern makes
     * the constructor throw, and "" is returned.
     */
    public String format3(String pattern) {
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            result = format.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
