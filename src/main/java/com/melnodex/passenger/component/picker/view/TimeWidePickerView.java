/*
 * Three-wheel day/hour/minute picker that keeps the selection at or after an earliest time: the
 * later of the current clock and startTime, rounded up to a multiple of interval minutes. When
 * showRealTime is on, the day wheel gains a leading real-time item. Selecting that item swaps the
 * hour and minute wheels to placeholder adapters, while any other day installs numeric adapters
 * whose start values come from the earliest time. Every scroll stop rebuilds the adapters and runs
 * init to clamp or restore the hour and minute. After a 200 ms debounce it reports getDateTime to
 * the listener.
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
import com.melnodex.passenger.lib.utils.DateUtils;
import com.melnodex.passenger.lib.utils.ResourceUtils;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.Calendar;

/**
 * 时间滚轮选择
 *
 * |--- 日期 ----|---- 小时 ----|---- 分钟 ----|
 * < setTimePickerListener >
 *  => 以上任意滚轮滚动停止后都会通过TimeSelectListener通知当前选择的时间
 *
 * < 滚轮选择逻辑>
 * 1. 关于实时：
 *  a. 显示实时时，日期滚轮第一项为实时，选中实时时小时与分钟滚轮只显示占位符
 *  b. clampIfBefore -> 选择的时间早于最小可选时间时，将滚轮重设为最小可选时间
 * 2. startValue决定小时与分钟滚轮的可选范围
 */
public class TimeWidePickerView extends BasePickerLayout {
    private static final int MSG_NOTIFY_LISTENER = 0;

    /**
     * These are assigned in onBindViews during the superclass constructor. They have no
     * initializer, so those assignments survive.
     */
    private WheelView dateWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * 保存以前的值
     */
    int savedHour;
    /**
     * This and savedHour hold the hour and minute read from the wheels just before
     * initTimeAdapters replaces the adapters. updateHourWheel and updateMinuteWheel put them back
     * when they are not below the new start value.
     */
    int savedMinute;

    /**
     * 显示实时，此选项会让日期滚轮多出一项实时
     */
    private boolean showRealTime = true;
    /**
     * 开始最小时间
     */
    private long startTime = 0;
    /**
     * 时间间隔
     */
    private int interval = 10;
    /**
     * 用来显示几天
     */
    private int daysCount = 3;
    /**
     * 时间选择监听
     */
    private TimeSelectListener listener;
    /**
     * 日期滚轮适配器
     */
    private DayWheelAdapter dateAdapter;
    /**
     * 小时滚轮适配器
     */
    private NumberWheelAdapter hourAdapter;
    /**
     * 分钟滚轮适配器
     */
    private NumberWheelAdapter minuteAdapter;

    /**
     * Created without a Looper argument, so messages are handled on the thread that constructed
     * the view. The listener receives getDateTime as evaluated when the message is handled, not
     * when scrolling stopped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY_LISTENER:
                    if (listener != null)
                        listener.onTimeSelected(TimeWidePickerView.this.getDateTime());
                    break;
                default:
                    break;
            }
        }
    };

    public TimeWidePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // showRealTime is read after the field initializers have run, so a new view always starts
        // with placeholder adapters.
        if (showRealTime)
            this.initPlaceholderAdapters();
        else this.initTimeAdapters();
        ScrollEvents.OnScrollStopListener scrollListener = createScrollListener();
        dateWheel.setScrollListener(scrollListener);
        hourWheel.setScrollListener(scrollListener);
        minuteWheel.setScrollListener(scrollListener);
        // This calls the public init below, not the base class's private one; it clamps the
        // selection against the earliest time once the adapters exist.
        this.init();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.car_time_picker_layout_wide;
    }

    @Override
    protected void onBindViews() {
        dateWheel = (WheelView) this.findViewById(R.id.car_wheel_view_date);
        hourWheel = (WheelView) this.findViewById(R.id.car_wheel_view_hour);
        minuteWheel = (WheelView) this.findViewById(R.id.car_wheel_view_minute);
    }

    public void setFirstWheelGravity(int gravity){
        if(dateWheel!=null){
            dateWheel.setTextGravity(gravity);
        }
    };

    /**
     * 监听滚轮停止监听器
     */
    private ScrollEvents.OnScrollStopListener createScrollListener() {
        return new ScrollEvents.OnScrollStopListener() {
            @Override
            public void onScrollStop(View wheelView) {
                // Real time is detected by comparing the selected item's text with the real-time
                // string, not by its index.
                boolean isRealTime = dateWheel.getCurrentItemString().equals(TimeWidePickerView.this.getResources().getString(R.string.car_time_picker_realtime));
                if (isRealTime) {
                    initPlaceholderAdapters();
                } else {
                    initTimeAdapters();
                }
                init();
                // Removing pending messages before posting debounces the callback: stops on
                // several wheels within 200 ms yield a single listener call.
                handler.removeMessages(MSG_NOTIFY_LISTENER);
                handler.sendEmptyMessageDelayed(MSG_NOTIFY_LISTENER, 200);
            }
        };
    }

    public void init() {

        // clampIfBefore always runs first. When it clamps and real time is shown, its reset is
        // kept as is. Otherwise the day is moved off today if needed, and hour and minute are
        // rebuilt from their start values and saved values.
        if (!clampIfBefore() || !showRealTime) {
            resetDayIfNotToday();
            this.updateHourWheel();
            this.updateMinuteWheel();
        }
    }

    /**
     * 设定最小可选时间
     *
     * @param startTime 最小可选时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 设定时间间隔
     *
     * @param interval 小于等于0或大于等于60则恢复至默认10
     */
    public void setInterval(int interval) {
        // Out-of-range values fall back to 10: for example 0 or 60 become 10, while 15 is kept.
        if (interval <= 0) {
            interval = 10;
        }
        if (interval >= 60) {
            interval = 10;
        }
        this.interval = interval;
        // Adapters are rebuilt so the new step reaches the numeric minute wheel, then the
        // selection is clamped again.
        if (this.showRealTime)
            this.initPlaceholderAdapters();
        else this.initTimeAdapters();
        this.clampIfBefore();
    }

    /**
     * 设定显示多少天
     *
     * @param daysCount 小于等于0则恢复至默认3
     */
    public void setDaysCount(int daysCount) {
        // Zero or negative counts fall back to 3, and the day adapter is rebuilt with the new
        // count.
        this.daysCount = daysCount <= 0 ? 3 : daysCount;
        if (this.showRealTime)
            this.initPlaceholderAdapters();
        else this.initTimeAdapters();
        this.clampIfBefore();
    }

    /**
     * 决定是否用到实时
     *
     * @param showRealTime 是否显示实时
     */
    public void setShowRealTime(boolean showRealTime) {
        this.showRealTime = showRealTime;
        // Unlike the other setters, this neither clamps nor runs init.
        if (this.showRealTime)
            this.initPlaceholderAdapters();
        else this.initTimeAdapters();
    }

    /**
     * 设定时间
     *
     * @param timestamp     时间戳
     * @param dayString     时间字符串（当天、明天、...）
     * @param adjustToGmt8  是否调整为GMT +8时间
     */
    public void setDateTime(long timestamp, String dayString, boolean adjustToGmt8) {
        // This is the earliest allowed time; a requested timestamp before it is replaced by it.
        CalendarHelper availableDateTime = this.getAvailableDateTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Only the calendar's time zone changes and the instant stays the same, so hour and minute
        // are read in GMT+8.
        if (adjustToGmt8) {
            calendar.setTimeZone(DateUtils.getGmt8TimeZone());
        }

        CalendarHelper otherDateTime = new CalendarHelper(calendar);

        if (availableDateTime.isAfter(otherDateTime)) {
            otherDateTime = availableDateTime;
        }
        // Numeric adapters are installed whatever showRealTime is, so setting a time never leaves
        // the placeholder wheels showing.
        initTimeAdapters();

        int dayOfMonth = otherDateTime.getDayOfMonth();
        int hourOfDay = otherDateTime.getHourOfDay();
        int minuteOfHour = otherDateTime.getMinuteOfHour();
        int availableDayOfMonth = availableDateTime.getDayOfMonth();

        // Only the day of month is compared. The requested time is not earlier than the earliest
        // time, so a negative difference means a day in a later month and is never the same day.
        int restDays = dayOfMonth - availableDayOfMonth;
        restDays = restDays < 0 ? -restDays : restDays;

        // On the same day, hours start at the earliest hour, and minutes start at the earliest
        // minute when the requested hour is not after it. Example: earliest 14:30 and requested
        // 14:50 give hour start 14 and minute start 30.
        if (restDays == 0) {
            hourWheel.setStartValue(availableDateTime.getHourOfDay());
            if (availableDateTime.getHourOfDay() >= hourOfDay) {
                minuteWheel.setStartValue(availableDateTime.getMinuteOfHour());
            }
        }

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());

        // The day index comes from the prefix of dayString, not from the timestamp, and the
        // real-time item shifts every index by one. An empty string or today selects today. An
        // unrecognised string leaves index 0, which is the real-time item when it is shown.
        int dayIndex = 0;
        if (StringUtils.isEmpty(dayString)) {
            dayIndex = showRealTime ? 1 : 0;
        } else if (dayString.startsWith(ResourceUtils.getString2(R.string.car_date_time_today))) {
            dayIndex = showRealTime ? 1 : 0;
        } else if (dayString.startsWith(ResourceUtils.getString2(R.string.car_date_time_tomorrow))) {
            dayIndex = showRealTime ? 2 : 1;
        } else if (dayString.startsWith(ResourceUtils.getString2(R.string.car_date_time_after_tomorrow))) {
            dayIndex = showRealTime ? 3 : 2;
        }
        dateWheel.setCurrentItemIndex(dayIndex);
        // Today cannot be picked when the earliest time is on a later day.
        resetDayIfNotToday();
        // The hour start is recomputed for the day actually selected, overriding the same-day
        // start set above.
        int startHour = this.getAvailableHourInSelectedDate();
        hourWheel.setStartValue(startHour);
        hourWheel.setCurrentValue(hourOfDay);
        minuteWheel.setCurrentValue(minuteOfHour);
    }

    /**
     * 获取可选的起始时间
     */
    private long getStartTime() {
        // Returns the later of now and startTime, so a startTime of 0 or in the past means now.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > startTime) {
            return currentTimeMillis;
        } else {
            return startTime;
        }
    }

    /**
     * 若选择是之前时间则把滚轮重设为可选最近时间
     *
     * @return 是否比可选最小时间早
     */
    private boolean clampIfBefore() {
        // When the wheels show a time earlier than the earliest allowed one, the date, hour and
        // minute wheels are all moved to that earliest time.
        boolean isBefore = this.getDateTime().isBefore(this.getAvailableDateTime());
        if (isBefore) {
            resetWheels();
        }
        return isBefore;
    }

    private void resetWheels() {
        resetDateIfNeeded();
        this.resetHourWheel();
        this.resetMinuteWheel();
    }

    private void resetMinuteWheel() {
        // Both the start and the selected value become the earliest minute, so nothing earlier can
        // be chosen in this hour.
        int minuteOfHour = this.getAvailableDateTime().getMinuteOfHour();
        minuteWheel.setStartValue(minuteOfHour);
        minuteWheel.setCurrentValue(minuteOfHour);
    }

    private void resetHourWheel() {
        int hourOfDay = this.getAvailableDateTime().getHourOfDay();
        hourWheel.setStartValue(hourOfDay);
        hourWheel.setCurrentValue(hourOfDay);
    }

    /**
     * 若非实时且最小可选时间不在今日则需要重设日期
     */
    private void resetDateIfNeeded() {
        // The real-time item is left alone. Otherwise today moves to tomorrow when the earliest
        // time is not today.
        if (! dateWheel.getCurrentItemString().equals(this.getResources().getString(R.string.car_time_picker_realtime))
                && !isToday()) {
            syncDayWheel();
        }
    }


    /**
     * 更新分钟（初始化） - 设置最小可选分钟，并尽量恢复之前保存的值
     */
    private void updateMinuteWheel() {
        int startMinute = getAvailableMinuteInSelectedDateHour();
        minuteWheel.setStartValue(startMinute);
        // Restores savedMinute unless it is below the start. Example: start 30 and saved 10 give
        // 30, while saved 40 stays 40.
        if (savedMinute < startMinute){
            minuteWheel.setCurrentValue(startMinute);
        } else {
            minuteWheel.setCurrentValue(savedMinute);
        }
    }

    /**
     * 更新小时（初始化） - 设置最小可选小时，并尽量恢复之前保存的值
     */
    private void updateHourWheel() {
        int startHour = getAvailableHourInSelectedDate();
        hourWheel.setStartValue(startHour);
        // Example: start hour 14 and saved hour 9 give 14, while saved 16 is restored.
        if (savedHour < startHour) {
            hourWheel.setCurrentValue(startHour);
        } else {
            hourWheel.setCurrentValue(savedHour);
        }
    }

    /**
     * 最小可选时间是否在今日
     */
    private boolean isToday() {
        CalendarHelper current = this.getCurrentDateTime();
        CalendarHelper otherDateTime = this.getAvailableDateTime();
        // Compares the day of month only, between the earliest time and now.
        return otherDateTime.getDayOfMonth() == current.getDayOfMonth();
    }

    /**
     * 获取当前日期选择的小时（对于不同选择的日期有不同的可选小时）
     *
     * @return 可选的时间
     */
    private int getAvailableHourInSelectedDate() {
        CalendarHelper availableDateTime = this.getAvailableDateTime();
        int startHour = 0;

        // Today uses the earliest hour. The second day also uses it, but only when the earliest
        // time is not on today's day of month. Every other day starts at 0.
        if (isTodaySelected()) {
            startHour = availableDateTime.getHourOfDay();
        } else if (isSecondDaySelected() && !isToday()) {
            startHour = availableDateTime.getHourOfDay();
        }
        return startHour;
    }

    /**
     * 获取当前日期与小时段的可选分钟（对于不同选择的日期与小时段有不同的可选分钟）
     *
     * @return 可选的最小时间
     */
    private int getAvailableMinuteInSelectedDateHour() {
        CalendarHelper otherDateTime = this.getAvailableDateTime();
        int availableMinute = 0;
        // Minutes start at the earliest minute in two cases: today and the first hour item are
        // selected, or the selected date-time shares the earliest time's day of month and the hour
        // wheel shows the earliest hour. Otherwise they start at 0.
        if (isTodaySelected() && isFirstHourSelected()) {
            availableMinute = otherDateTime.getMinuteOfHour();
        } else if (this.isSameDayAsDateTime() && isHourMatchingAvailable()) {
            availableMinute = otherDateTime.getMinuteOfHour();
        }
        return availableMinute;
    }

    private boolean isSameDayAsDateTime() {
        CalendarHelper otherDateTime = this.getAvailableDateTime();
        CalendarHelper calendarHelperDateTime = this.getDateTime();
        return otherDateTime.getDayOfMonth() == calendarHelperDateTime.getDayOfMonth();
    }

    private boolean isHourMatchingAvailable() {
        return hourWheel.getCurrentValue() == this.getAvailableDateTime().getHourOfDay();
    }


    /**
     * 若选择了今日但最小可选时间不在今日，则刷新日期滚轮
     */
    private void resetDayIfNotToday() {
        // Example: with the earliest time tomorrow at 08:00 and today selected, the day wheel
        // moves one item forward.
        if (isTodaySelected() && !isToday()) {
            syncDayWheel();
        }
    }

    private void syncDayWheel() {
        if (isTodaySelected()) {
            // Moves exactly one item forward, and only from today's item.
            dateWheel.setCurrentItemIndex(dateWheel.getCurrentItemIndex() + 1);
        }
    }

    /**
     * 是否选择了日期是今日
     */
    private boolean isTodaySelected() { // real_time & today
        // With real time shown, index 0 is the real-time item, so today is index 1.
        if (showRealTime) {
            return dateWheel.getCurrentItemIndex() == 1;
        } else {
            return dateWheel.getCurrentItemIndex() == 0;
        }
    }

    /**
     * 第一个小时是否已选择
     */
    private boolean isFirstHourSelected() {
        return hourWheel.getCurrentItemIndex() == 0;
    }

    /**
     * 是否选择了第二天
     */
    private boolean isSecondDaySelected() {
        if (showRealTime) {
            return dateWheel.getCurrentItemIndex() == 2;
        } else {
            return dateWheel.getCurrentItemIndex() == 1;
        }
    }

    /**
     * 获取当前时间
     */
    private CalendarHelper getCurrentDateTime() {
        return new CalendarHelper();
    }

    /**
     * 获取最小可用时间
     */
    private CalendarHelper getAvailableDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.getStartTime());
        CalendarHelper calendarHelper = new CalendarHelper(calendar);
        // Rounds the minute up to the next multiple of interval. Example with interval 10: minute
        // 23 gives 32 / 10 = 3, so 30; minute 20 gives 29 / 10 = 2, so it stays 20.
        int restMinutes = calendarHelper.getMinuteOfHour() + interval - 1;
        int divider = restMinutes / interval;
        calendarHelper.setMinuteOfHour(divider * interval);
        return calendarHelper;
    }

    /**
     * 初始化日期、小时、分钟适配器
     */
    private void initTimeAdapters() {
        // The current values are read before setAdapter replaces the adapters, so updateHourWheel
        // can restore the hour afterwards. The minute is only restored by a later
        // updateMinuteWheel.
        if (hourWheel!= null) savedHour = hourWheel.getCurrentValue();
        if (minuteWheel!= null) savedMinute = minuteWheel.getCurrentValue();
        dateAdapter = new DayWheelAdapter(getContext(), daysCount, showRealTime);
        dateAdapter.setShowDate(true);
        hourAdapter = new NumberWheelAdapter(0, 24, 1, getContext()
                .getString(R.string.car_hour_txt));
        minuteAdapter = new NumberWheelAdapter(0, 60, interval, getContext()
                .getString(R.string.car_minute_txt));
        // 设置滚轮适配
        dateWheel.setAdapter(dateAdapter);
        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);
        this.updateHourWheel();
    }

    /**
     * 初始化实时占位适配器，小时与分钟只显示"--"
     */
    private void initPlaceholderAdapters() {
        // savedHour and savedMinute are not updated here, so they keep the values captured by the
        // last initTimeAdapters.
        dateAdapter = new DayWheelAdapter(getContext(), daysCount, showRealTime);
        dateAdapter.setShowDate(true);
        hourAdapter = new NumberWheelAdapter(0, 1, 1, "--");
        minuteAdapter = new NumberWheelAdapter(0, 1, 1, "--");
        // 设置滚轮适配
        dateWheel.setAdapter(dateAdapter);
        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);
    }

    /**
     * 返回时间
     *
     * @return 时间
     */
    public CalendarHelper getDateTime() {
        // Starts from now, adds the day wheel's value as a day offset, sets hour and minute from
        // their wheels and zeroes the seconds.
        CalendarHelper dateTime = this.getCurrentDateTime();
        applyDay(dateTime);
        applyHour(dateTime);
        applyMinute(dateTime);
        applySeconds(dateTime);
        return dateTime;
    }

    /**
     * Returns the day wheel's display text, the form that setDateTime matches by prefix as
     * dayString.
     */
    public String getDayString() {
        return dateWheel.getCurrentItemString();
    }

    private void applyDay(CalendarHelper dateTime) {
        int day = dateWheel.getCurrentValue();
        dateTime.addDays(day);
    }

    private void applyHour(CalendarHelper dateTime) {
        int currentHour = hourWheel.getCurrentValue();
        dateTime.setHourOfDay(currentHour);
    }

    private void applyMinute(CalendarHelper dateTime) {
        int currentMinute = minuteWheel.getCurrentValue();
        dateTime.setMinuteOfHour(currentMinute);
    }

    private void applySeconds(CalendarHelper dateTime) {
        dateTime.setSecondOfMinute(0);

    }

    /**
     * 设置时间选择回调
     *
     * @param l 监听器
     */
    public void setTimePickerListener(TimeSelectListener l) {
        // Only one listener is kept, so a new call replaces the previous one. Null turns
        // notifications off, since the handler checks for it.
        this.listener = l;
    }

    /**
     * 时间选择监听
     */
    public interface TimeSelectListener {
        /**
         * 某个时间被选择了
         *
         * @param dateTime 返回的时间
         */
        void onTimeSelected(CalendarHelper dateTime);
    }


}
