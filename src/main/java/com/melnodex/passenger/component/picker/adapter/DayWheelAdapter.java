/*
 * Supplies day labels for a wheel with count entries. With realtimeEnabled, position 0 is the
 * real-time label and every later position shifts by one, so position 1 means today. Without it,
 * position 0 is today. The first three days show labels for today, tomorrow and the day after
 * tomorrow. With showDate they instead show a month/day date plus the today label or a weekday
 * name, and later days show only the date. Each value is just its position, and the range methods
 * return fixed placeholders.
 */
package com.melnodex.passenger.component.picker.adapter;

import android.content.Context;

import com.melnodex.passenger.R;

import java.util.Calendar;

public class DayWheelAdapter extends WheelAdapter {
    private final int count;
    private final boolean realtimeEnabled;
    private boolean showDate = false;
    private Context context;

    public DayWheelAdapter(Context context, int count, boolean realtimeEnabled) {
        this.count = count;
        this.realtimeEnabled = realtimeEnabled;
        this.context = context;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    @Override
    public int getItemsCount() {
        return count;
    }

    @Override
    public String getItemText(int position) {
        String retString = null;
        // Example with realtimeEnabled and showDate: position 3 uses offset 2, giving the date two
        // days ahead followed by its weekday. Position 5 gives only the date four days ahead.
        if(realtimeEnabled) {
            if (position == 0) {
                retString = context.getString(R.string.car_time_picker_realtime);
            } else if (position == 1) {
                if (showDate) {
                    retString = formatDate(position - 1) + " " + context.getString(R.string.car_time_picker_today);
                } else {
                    retString = context.getString(R.string.car_time_picker_today);
                }
            } else if (position == 2) {
                if (showDate) {
                    retString = formatDate(position - 1) + " " + formatWeekday(position - 1);
                } else {
                    retString = context.getString(R.string.car_time_picker_tomorrow);
                }
            } else if (position == 3) {
                if (showDate) {
                    retString = formatDate(position - 1) + " " + formatWeekday(position - 1);
                } else {
                    retString = context.getString(R.string.car_time_picker_after_tomorrow);
                }
            } else {
                retString = formatDate(position - 1);
            }
        } else {
            // Without the real-time entry the offset equals the position, so position 2 is the day
            // after tomorrow and positions from 3 on show only the date.
            if(position == 0) {
                if (showDate) {
                    retString = formatDate(position) + " " + context.getString(R.string.car_time_picker_today);
                } else {
                    retString = context.getString(R.string.car_time_picker_today);
                }
            } else if(position == 1) {
                if (showDate) {
                    retString = formatDate(position) + " " + formatWeekday(position);
                } else {
                    retString = context.getString(R.string.car_time_picker_tomorrow);
                }
            } else if(position == 2) {
                if (showDate) {
                    retString = formatDate(position) + " " + formatWeekday(position);
                } else {
                    retString = context.getString(R.string.car_time_picker_after_tomorrow);
                }
            } else {
                retString = formatDate(position);
            }
        }

        return retString;
    }

    /**
     * Adds the offset in days to the current date and formats the month and day. Calendar months
     * start at 0, hence the +1. For example, an offset that lands on March 5 gives 3月5日.
     * Calendar.add carries the date across month and year ends.
     */
    private String formatDate(int dayOffset) {
        String result;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        result = String.format("%1$d月%2$d日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        return result;
    }

    private String formatWeekday(int dayOffset) {
        String result;
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_WEEK moves the date by that many days, the same as DAY_OF_MONTH would.
        // Calendar numbers the weekdays from 1 for Sunday to 7 for Saturday, and the chain below
        // turns each number into its Chinese weekday name.
        calendar.add(Calendar.DAY_OF_WEEK, dayOffset);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if(dayOfWeek == 1) {
            result = "星期日";
        } else if(dayOfWeek == 2) {
            result = "星期一";
        } else if(dayOfWeek == 3) {
            result = "星期二";
        } else if(dayOfWeek == 4) {
            result = "星期三";
        } else if(dayOfWeek == 5) {
            result = "星期四";
        } else if(dayOfWeek == 6) {
            result = "星期五";
        } else if(dayOfWeek == 7) {
            result = "星期六";
        } else {
            result = "";
        }

        return result;
    }

    @Override
    public int getValueAt(int position) {
        return position;
    }

    @Override
    public void setMinValue(int minValue) { }

    @Override
    public int getMinValue() {
        return 0;
    }

    @Override
    public int getMaxValue() {
        return 0;
    }

    @Override
    public int getStep() {
        return 1;
    }

    @Override
    public int getIndexOf(int value) {
        return 0;
    }
}
