/*
 * A scrolling day/hour/minute picker that keeps its selection at or after an "available" time,
 * which is the later of now and a configured start time, with the minute rounded up to the
 * interval. The constructor installs adapters, gives all three wheels one shared scroll-stop
 * listener, then aligns the wheels. Each time a scroll stops, the listener rebuilds the adapters
 * depending on whether the day wheel shows the realtime entry, and clamps or adjusts the hour and
 * minute. It then sends a delayed message through the Handler, which reports getDateTime() to the
 * registered listener. When showRealTime is on, every day index is shifted by one, because an
 * extra realtime entry comes before today.
 */
package com.melnodex.passenger.component.picker.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.passenger.component.picker.adapter.DayWheelAdapter;
import com.melnodex.passenger.component.picker.adapter.NumberWheelAdapter;
import com.melnodex.passenger.component.picker.base.BasePickerLayout;
import com.melnodex.passenger.component.picker.scroll.ScrollEvents;
import com.melnodex.passenger.component.picker.wheel.WheelView;
import com.melnodex.passenger.lib.utils.CalendarHelper;

import java.util.Calendar;

public class TimePickerView extends BasePickerLayout {

    /**
     * Message code used both to post and to cancel the delayed selection callback.
     */
    private static final int MSG_UPDATE_TIME = 0;

    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private long startTime = 0;
    /**
     * Minute step for the minute wheel and for rounding the available time; setInterval keeps it
     * within 1 to 59.
     */
    private int interval = 10; // minutes
    private int daysCount = 3;
    /**
     * When true, day index 1 is today and 2 is the next day; otherwise 0 is today and 1 is the
     * next day.
     */
    private boolean showRealTime = true;

    private DayWheelAdapter dayAdapter;
    private NumberWheelAdapter hourAdapter;
    private NumberWheelAdapter minuteAdapter;

    /**
     * Hour and minute captured by setupTimeAdapters before the adapters are replaced, so
     * updateHourWheel and updateMinuteWheel can restore a later selection instead of snapping to
     * the lower bound.
     */
    int savedMinute;
    int savedHour;
    /**
     * Handler built without an explicit Looper, so it delivers on the looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_UPDATE_TIME:
                if(listener!=null) {
                    listener.onDateTimeSelected(getDateTime());
                }
                break;
            }
        }
    };
    private OnDateTimeSelectedListener listener;

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Field initializers have already run at this point, so showRealTime is true and the
        // realtime placeholder adapters are installed first.
        if (showRealTime) {
            setupRealtimeAdapters();
        } else {
            setupTimeAdapters();
        }

        // A single listener instance serves all three wheels; the wheel that stopped arrives as
        // the view argument.
        ScrollEvents.OnScrollStopListener listener = init();
        dayWheel.setScrollListener(listener);
        hourWheel.setScrollListener(listener);
        minuteWheel.setScrollListener(listener);

        // A null view marks a programmatic update, so the jump to the next day (which needs a
        // scroll) is skipped.
        updateWheels(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_time_picker_layout;
    }

    @Override
    protected void onBindViews() {
        dayWheel = (WheelView) findViewById(R.id.car_wheel_view_date);
        hourWheel = (WheelView) findViewById(R.id.car_wheel_view_hour);
        minuteWheel = (WheelView) findViewById(R.id.car_wheel_view_minute);
    }

    /**
     * @return scroll listener for the wheels
     *         <p/>
     *         Rebuilds the adapters and updates the wheels when scrolling stops,
     *         then notifies the listener after a short delay
     */
    private ScrollEvents.OnScrollStopListener init() {
        return new ScrollEvents.OnScrollStopListener() {

            @Override
            public void onScrollStop(View view) {
                // Choosing adapters by the displayed text means that landing on the realtime entry
                // collapses hour and minute into one "--" item each, and leaving it restores the
                // numeric wheels.
                if (dayWheel.getCurrentItemString().equals(
                        getResources().getString(
                                R.string.car_time_picker_realtime))) {
                    setupRealtimeAdapters();
                } else {
                    setupTimeAdapters();
                }

                updateWheels(view);
                // Cancelling any pending message first means several stops within 200 ms produce
                // one callback, carrying the latest selection.
                mHandler.removeMessages(MSG_UPDATE_TIME);
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 200L);
            }
        };
    }

    public void updateWheels(View view) {
        // If the selection was earlier than the available time, the wheels have already been reset
        // and the normal adjustment below is skipped.
        boolean modified = clampToAvailable(view);
        if (!modified) {
            // move to the next day if today is no longer available
            handleTodayScroll(view);

            // modifying hour
            updateHourWheel();

            // modifying minute
            updateMinuteWheel();

        }
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public void setInterval(int time) {
        // Out-of-range values fall back to 10, for example 0 becomes 10, 60 becomes 10 and 15
        // stays 15.
        interval = time <= 0 ? 10 : time >= 60 ? 10 : time;
        if (showRealTime) {
            setupRealtimeAdapters();
        } else {
            setupTimeAdapters();
        }
        clampToAvailable(null);
    }

    private long getStartTime() {
        long tmpNow = System.currentTimeMillis();
        // With the default startTime of 0, this is always the current time.
        return tmpNow <= (startTime) ? startTime : tmpNow;
    }

    /**
     * Resets the selection to the available time if the selected time is
     * before it
     */
    private boolean clampToAvailable(View view) {
        // Compares the wheel-derived date and time against the rounded available time.
        boolean isModified = getDateTime().isBefore(getAvailableDateTime());
        if (isModified) {
            resetSelection(view);
        }
        return isModified;
    }

    private void resetSelection(View view) {
        handleDayScroll(view);
        resetHourWheel();
        resetMinuteWheel();
    }

    private void resetMinuteWheel() {
        int availableMinute = getAvailableDateTime().getMinuteOfHour();
        minuteWheel.setStartValue(availableMinute);
        minuteWheel.setCurrentValue(availableMinute);
    }

    private void resetHourWheel() {
        int availableHour = getAvailableDateTime().getHourOfDay();
        hourWheel.setStartValue(availableHour);
        hourWheel.setCurrentValue(availableHour);
    }

    // select the next day while scrolling if today is not available
    private void handleDayScroll(View view) {
        boolean todayScrolled = dayWheel.getCurrentItemString().equals(
                getResources().getString(R.string.car_time_picker_realtime));
        // The realtime entry has no hour or minute to validate.
        if (todayScrolled) { return; }

        boolean availableToday = isAvailableToday();

        // The jump to the next day happens only when a user scroll caused the call.
        if (!availableToday && view != null) {
            selectNextDay();
        }
    }

    private void updateMinuteWheel() {
        int minute = getAvailableMinuteInSelectedDateHour();
        minuteWheel.setStartValue(minute);
        // The saved minute is kept unless it is below the lower bound; with a bound of 30, a saved
        // 20 becomes 30 and a saved 40 stays 40.
        if (savedMinute < minute) {
            minuteWheel.setCurrentValue(minute);
        } else {
            minuteWheel.setCurrentValue(savedMinute);
        }
    }

    private void updateHourWheel() {
        int hour = getAvailableHourInSelectedDate();
        hourWheel.setStartValue(hour);
        if (savedHour < hour) {
            hourWheel.setCurrentValue(hour);
        } else {
            hourWheel.setCurrentValue(savedHour);
        }
    }

    private boolean isAvailableToday() {
        CalendarHelper c = getCurrentDateTime();
        // Compares only the day of the month, not the month or year.
        return getAvailableDateTime().getDayOfMonth() == c.getDayOfMonth();
    }

    /**
     * @return the available hour if today is selected, or if the next day is
     *         selected and the available time is not today; otherwise 0
     */
    private int getAvailableHourInSelectedDate() {
        CalendarHelper available = getAvailableDateTime();

        if (isTodaySelected()) {
            return available.getHourOfDay();
        }

        // For example, if the start time is tomorrow at 08:00, today is not available, so the next
        // day starts at hour 8.
        if (isNextDaySelected()) {
            if (!isAvailableToday()) {
                return available.getHourOfDay();
            }

        }

        // For later days, or the next day while today is still available, the full hour range is
        // open.
        return 0;
    }

    private boolean isSameDay() {
        CalendarHelper available = getAvailableDateTime();
        CalendarHelper selected = getDateTime();
        return available.getDayOfMonth() == selected.getDayOfMonth();
    }

    private boolean isSameHour() {
        return hourWheel.getCurrentValue() == getAvailableDateTime().getHourOfDay();
    }

    private int getAvailableMinuteInSelectedDateHour() {
        // first hour && today selected -> show available minute
        // same day && same hour -> show only available
        CalendarHelper available = getAvailableDateTime();
        // Index 0 is the first, lowest hour offered today.
        if (isTodaySelected() && isFirstHourSelected()) { return available
                .getMinuteOfHour(); }

        // Covers any selected day whose day of the month and hour both match the available time.
        if (isSameDay() && isSameHour()) { return available.getMinuteOfHour(); }

        return 0;
    }

    private void handleTodayScroll(View view) {
        boolean scrolling = (view != null);
        if (!isTodaySelected() || isAvailableToday()) { return; }

        if (scrolling) {
            selectNextDay();
        }

    }

    private void selectNextDay() {
        // Skips the realtime entry when it is shown.
        dayWheel.setCurrentItemIndex(showRealTime ? 2 : 1);
    }

    private boolean isTodaySelected() {
        if (showRealTime) {
            return dayWheel.getCurrentItemIndex() == 1;
        }
        return dayWheel.getCurrentItemIndex() == 0;
    }

    private boolean isNextDaySelected() {
        if (showRealTime) {
            return dayWheel.getCurrentItemIndex() == 2;
        }
        return dayWheel.getCurrentItemIndex() == 1;
    }

    private boolean isFirstHourSelected() {
        return hourWheel.getCurrentItemIndex() == 0;
    }

    private CalendarHelper getCurrentDateTime() {
        return new CalendarHelper();
    }

    private CalendarHelper getAvailableDateTime() {
        // start time with the minute rounded up to the interval
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTimeInMillis(getStartTime());

        CalendarHelper available = new CalendarHelper(startTimeCal);

        // The minute is rounded up to a multiple of the interval; with interval 10, minute 7 gives
        // (7+9)/10*10 = 10, 20 stays 20, and 51 gives 60, which is passed on unchanged.
        available.setMinuteOfHour(((available.getMinuteOfHour() + interval - 1) / interval) * interval);

        return available;
    }

    private void setupTimeAdapters() {
        if (hourWheel != null) {
            // Captured before the adapters are replaced, for updateHourWheel and updateMinuteWheel
            // to reuse.
            savedHour = hourWheel.getCurrentValue();
        }

        if (minuteWheel != null) {
            savedMinute = minuteWheel.getCurrentValue();
        }
        dayAdapter = new DayWheelAdapter(getContext(), daysCount, showRealTime);
        hourAdapter = new NumberWheelAdapter(0, 24, 1, getContext().getString(
                R.string.car_hour_txt));
        minuteAdapter = new NumberWheelAdapter(0, 60, interval, getContext()
                .getString(R.string.car_minute_txt));
        dayWheel.setAdapter(dayAdapter);
        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);
        // Only the hour bound is reapplied here; the minute wheel keeps its new adapter's default.
        updateHourWheel();
    }

    private void setupRealtimeAdapters() {
        dayAdapter = new DayWheelAdapter(getContext(), daysCount, showRealTime);
        // A single placeholder item, so hour and minute read as value 0 while the realtime entry
        // is selected.
        hourAdapter = new NumberWheelAdapter(0, 1, 1, "--");
        minuteAdapter = new NumberWheelAdapter(0, 1, 1, "--");
        dayWheel.setAdapter(dayAdapter);
        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);

    }

    public CalendarHelper getDateTime() {
        // Starts from the current moment, so the month and year come from today and the day wheel
        // adds an offset.
        CalendarHelper date = getCurrentDateTime();
        applyDay(date);
        applyHour(date);
        applyMinute(date);
        applySecond(date);

        return date;
    }

    public String getDayString() {
        return dayWheel.getCurrentItemString();
    }

    private void applyDay(CalendarHelper date) {
        int day = dayWheel.getCurrentValue();
        // With the realtime entry shown, wheel value 2 becomes addDays(1), meaning tomorrow, while
        // 0 and 1 both add no days.
        if (day > 0 && showRealTime) {
            day = day - 1;
            date.addDays(day);
        } else {
            date.addDays(day);
        }
    }

    private void applyHour(CalendarHelper date) {
        int hour = hourWheel.getCurrentValue();
        date.setHourOfDay(hour);
    }

    private void applyMinute(CalendarHelper date) {
        int min = minuteWheel.getCurrentValue();
        date.setMinuteOfHour(min);
    }

    private void applySecond(CalendarHelper date) {
        date.setSecondOfMinute(0);
    }

    public void setCurrentSelectTime(long time) {

        // A target earlier than the available time is replaced by the available time.
        CalendarHelper currentDateTime = getAvailableDateTime();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        CalendarHelper c = new CalendarHelper(cal);

        if (currentDateTime.isAfter(c)) {
            c = currentDateTime;
        }

        // Numeric adapters are installed even when showRealTime is true, since a concrete time is
        // being selected.
        setupTimeAdapters();

        int d = c.getDayOfMonth();
        int h = c.getHourOfDay();
        int m = c.getMinuteOfHour();

        int cD = currentDateTime.getDayOfMonth();
        Calendar availableCal = Calendar.getInstance();
        availableCal.setTimeInMillis(getStartTime());
        // Handles a month boundary; with d=2 and cD=30 in a 31-day month, d becomes 33, giving an
        // offset of 3.
        if (d < cD) {
            d += availableCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        int dayToset = ((d - cD) <= 0) ? 0 : (d - cD);

        if (dayToset == 0) {
            // On the available day, the hour is bounded below, and the minute is also bounded when
            // the target hour is not later than the available hour.
            hourWheel.setStartValue(currentDateTime.getHourOfDay());

            if (currentDateTime.getHourOfDay() >= h) {
                minuteWheel.setStartValue(currentDateTime.getMinuteOfHour());
            }
        }

        if (showRealTime) {
            dayToset++;
        }

        cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        // A positive value means the available day is after today, because of a future start time;
        // this adds one index however many days ahead it is.
        int ahead = cD - cal.get(Calendar.DATE);
        if (ahead < 0) {
            ahead += cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (ahead > 0) {
            dayToset++;
        }

        dayWheel.setCurrentItemIndex(dayToset);

        // Evaluated after the day index is set, because it depends on which day is selected.
        int validHour = getAvailableHourInSelectedDate();

        hourWheel.setStartValue(validHour);

        hourWheel.setCurrentValue(h);

        minuteWheel.setCurrentValue(m);

    }

    public void setDaysCount(int count) {
        // Non-positive counts fall back to 3.
        daysCount = count <= 0 ? 3 : count;
        if (showRealTime) {
            setupRealtimeAdapters();
        } else {
            setupTimeAdapters();
        }
        clampToAvailable(null);
    }

    public void setShowRealTime(boolean show) {
        // Unlike setInterval and setDaysCount, this does not clamp the selection afterwards.
        showRealTime = show;
        if (showRealTime) {
            setupRealtimeAdapters();
        } else {
            setupTimeAdapters();
        }
    }

    public void setTimePickerListener(OnDateTimeSelectedListener l) {
        listener = l;
    }

    /**
     * Called on the Handler's thread, about 200 ms after the last scroll stops, with a freshly
     * built date.
     */
    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(CalendarHelper currentTime);
    }

}
