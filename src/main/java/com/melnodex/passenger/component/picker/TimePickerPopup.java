/*
 * Bottom popup for picking a date and time from a TimeWidePickerView, with an optional
 * departure-time limit. The constructor inflates the layout, connects confirm and cancel to one
 * click listener and an outer area to a touch listener, then creates the window. The setters
 * forward configuration to the wheel and skip it if that view is missing. On confirm, the selected
 * text is parsed back to a time and checked against departureTime before the callback receives it.
 * Cancelling, by button or by touching the outer area, calls onCancel and dismisses.
 */
package com.melnodex.passenger.component.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.util.ToastHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.component.picker.listener.PickerSelectListener;
import com.melnodex.passenger.component.picker.view.TimeWidePickerView;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.CalendarHelper;

public class TimePickerPopup extends PickerPopup {
    private Context context;
    private TextView titleView;
    private TimeWidePickerView timePicker;
    private PickerSelectListener callback;
    private TextView radiusTimeView ;
    private long departureTime;//出发时间


    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.car_picker_btn_confirm) {
                if (callback != null) {

                    // The displayed text is parsed back into a long time so that it can be
                    // compared with departureTime.
                    long selectedTime = AppInfoUtil.parseTimeText(getSelectedTimeText());

                    // A departureTime of 0 or less turns the check off. If the selection is at or
                    // after the departure time, a toast is shown and the method returns before
                    // onSelected and dismiss, so the popup stays open for another choice. The
                    // check runs only when a callback is set.
                    if (departureTime > 0 && departureTime <= selectedTime) {
                        ToastHelper.show(App.getInstance().getApplicationContext(), R.string.flight_toast_time_alread_fly_check);
                        return;
                    }

                    // The index argument is always -1 here, so the text and the picker's
                    // CalendarHelper carry the choice.
                    callback.onSelected(-1, getSelectedTimeText(), getTimePicker().getDateTime());
                }
                dismiss();
            } else if (v.getId() == R.id.car_picker_btn_cancel) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        }
    };

    public TimePickerPopup(Context context, PickerSelectListener callback) {
        this.context = context;
        this.callback = callback;
        View parent = LayoutInflater.from(this.context).inflate(R.layout.flight_popwindow_booking_time_picker, null, false);
        titleView = (TextView) parent.findViewById(R.id.car_picker_center_title);
        timePicker = (TimeWidePickerView) parent.findViewById(R.id.car_picker_time_picker);

        parent.findViewById(R.id.flight_popwindow_time_pick_out).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release of a touch cancels, so one tap fires onCancel once. Returning
                // true consumes every event on this area.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (TimePickerPopup.this.callback != null) {
                        TimePickerPopup.this.callback.onCancel();
                    }
                    dismiss();
                }
                return true;
            }
        });

        radiusTimeView = (TextView) parent.findViewById(R.id.car_common_redius_time);
        timePicker.setFirstWheelGravity(0);
        parent.findViewById(R.id.car_picker_btn_confirm).setOnClickListener(buttonClickListener);
        parent.findViewById(R.id.car_picker_btn_cancel).setOnClickListener(buttonClickListener);
        // Clicks on the root reach the shared listener but match neither branch, so they have no
        // effect.
        parent.findViewById(R.id.car_picker_root).setOnClickListener(buttonClickListener);
        this.createPopupWindow(parent);
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    private boolean isDateTimeValid() {
        CalendarHelper minTime = new CalendarHelper();        //当前时间
        minTime.addMinutes(14);

        CalendarHelper seletedTime = timePicker.getDateTime();//选中的时间

        return seletedTime.isAfter(minTime);
    }

    public String getSelectedTimeText() {
        if (timePicker == null) {
            return "";
        }

        String totalTimeText;
        CalendarHelper dateTime = timePicker.getDateTime();

        // When the day wheel shows the real-time label, the text is that label alone, with no
        // clock time. Any other day gives the day label, a space and the time as HH:mm, for
        // example a day label followed by 09:05.
        if(timePicker.getDayString().equals(context.getResources().getString(R.string.car_time_picker_realtime))) {
            totalTimeText = String.format("%1$s", timePicker.getDayString());
        } else {
            totalTimeText = String.format("%1$s %2$s", timePicker.getDayString(), dateTime.format3("HH:mm"));
        }

        return totalTimeText;
    }

    public void setStartTime(long startTime) {
        if (timePicker != null) {
            timePicker.setStartTime(startTime);
        }
    }

    public void setInterval(int interval) {
        if (timePicker != null) {
            timePicker.setInterval(interval);
        }
    }

    public void setDaysCount(int daysCount) {
        if (timePicker != null) {
            timePicker.setDaysCount(daysCount);
        }
    }

    public void setShowRealTime(boolean showRealTime) {
        if (timePicker != null) {
            timePicker.setShowRealTime(showRealTime);
        }
    }

    public void setTimeLabel(long timeLabel, String timeStr) {
        setTimeLabel(timeLabel, timeStr, false);
    }

    public void setTimeLabel(long timeLabel, String timeStr, boolean isDragEnd) {
        // A timeLabel of 0 counts as no value and leaves the wheel unchanged.
        if (timePicker != null && timeLabel != 0) {
            timePicker.setDateTime(timeLabel, timeStr, isDragEnd);
        }
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setTitle(String text) {
        titleView.setText(text);
    }

    public TimeWidePickerView getTimePicker() {
        return timePicker;
    }

    public void setTipText(String text){
        radiusTimeView.setVisibility(View.VISIBLE);
        radiusTimeView.setText(text);
    }
}
