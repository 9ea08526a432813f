/*
 * A dialog fragment that offers a wheel of minute values from 10 to 50 in steps of 10. The wheel
 * starts on a value given beforehand, or on the middle entry if none was given. Confirming passes
 * the selected string to the listener and closes the dialog, while cancel and the back key close
 * it without a callback. The title, selected minute and listener are meant to be set before the
 * dialog is shown, and setTitle also updates a title that is already visible. The lifecycle
 * overrides only write debug log lines.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.didi.sdk.log.LoggerFactory;
import com.didi.sdk.view.wheel.Wheel;
import com.melnodex.passenger.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerPopDialog extends DialogFragment {
    private TextView titleView;
    private YCarTimePickerView timePicker;
    private Wheel minutePicker;

    private String title;

    private List<String> minutes;
    private String selectedMinute;

    private OnTimeSelectedListener listener;

    public void setSelectedMinute(String selectedMinute) {
        this.selectedMinute = selectedMinute;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the dialog's content is set, and
        // onCreateView runs before the fragment's view becomes that content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = inflater.inflate(R.layout.ycar_time_picker_pop, null);
        // The minute list is built before initViews, which hands it to the wheel and then looks up
        // the selected value in it.
        initMinutes();
        initViews(contentView);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so only this handler's dismiss runs for
                // it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    TimePickerPopDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });

        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LoggerFactory.getLogger("miracle-debug").d("TimePickerPopDialog onAttach");
    }

    @Override
    public void onPause() {
        LoggerFactory.getLogger("miracle-debug").d("TimePickerPopDialog onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerFactory.getLogger("miracle-debug").d("TimePickerPopDialog onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LoggerFactory.getLogger("miracle-debug").d("TimePickerPopDialog onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoggerFactory.getLogger("miracle-debug").d("TimePickerPopDialog onDestroyView");
    }

    public void setTitle(String title) {
        // The title is stored so that initViews can apply it if the views do not exist yet.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PopDialog);
    }

    private void initMinutes() {
        // The loop adds "10", "20", "30", "40" and "50", five entries in all.
        minutes = new ArrayList<>(6);
        for (int i = 10; i < 60; i = i + 10) {
            minutes.add(String.valueOf(i));
        }
    }

    private void selectCurrentMinute() {
        if (minutes != null) {
            // Matching is by exact string, so "30" selects index 2. A value such as "15" that is
            // not in the list matches nothing and leaves the wheel's own default index.
            if (!TextUtils.isEmpty(selectedMinute)) {
                for (int i = 0; i < minutes.size(); i++) {
                    if (minutes.get(i).equals(selectedMinute)) {
                        minutePicker.setSelectedIndex(i);
                        break;
                    }
                }
            } else {
                // 默认选择中间值，即第3个值
                minutePicker.setSelectedIndex(2);
            }
        }
    }

    private void initViews(View contentView) {
        contentView.findViewById(R.id.ycar_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the minute string itself, for example "20".
                    listener.onTimeSelected(minutePicker.getSelectedValue());
                }
                TimePickerPopDialog.this.dismiss();
            }
        });
        contentView.findViewById(R.id.ycar_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerPopDialog.this.dismiss();
            }
        });

        titleView = (TextView) contentView.findViewById(R.id.ycar_title);
        // If setTitle was never called, the title is null here.
        titleView.setText(title);
        timePicker = (YCarTimePickerView) contentView.findViewById(R.id.ycar_time_picker);
        minutePicker = (Wheel) contentView.findViewById(R.id.ycar_minute_picker);
        minutePicker.setData(minutes);
        selectCurrentMinute();

        minutePicker.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                // The outer picker's content description follows the current wheel value, so
                // accessibility services read the selected minute.
                timePicker.setContentDescription(minutePicker.getSelectedValue());
            }
        });
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }
}
