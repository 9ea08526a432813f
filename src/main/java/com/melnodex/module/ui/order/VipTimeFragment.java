/*
 * Builds the booking step that sets when the car is wanted. It shows a date input filled with the
 * time one hour from now and a radio group with one button per entry of HOURS, with 1 hour
 * checked. On "Next" the input is parsed strictly. A bad value shows an error and the step stays
 * open. Otherwise the shared order in AppState gets order_time (with ":ss" added) and
 * order_timeusage (taken from the checked button's position), and the listener is told the step
 * closed.
 */
package com.melnodex.module.ui.order;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnodex.passenger.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Booking step "Time": when the car is wanted (yyyy-MM-dd HH:mm, an hour from now to start with)
 * and for how long it is booked (the order's order_timeusage: 0.5 to 3 hours).
 */
public class VipTimeFragment extends VipStepFragment {
	/** The durations the order offers, in hours. */
	static final float[] HOURS = { 0.5f, 1f, 1.5f, 2f, 2.5f, 3f };

	private EditText when;
	private RadioGroup hours;

	@Override
	protected void onPageReady() {
		final SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		when = addInput(R.string.vip_time_when, R.id.vip_time_when, InputType.TYPE_CLASS_DATETIME,
				shown.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
		addRow(getString(R.string.vip_time_hours)).setPadding(0, 6, 0, 0);
		hours = new RadioGroup(getActivity());
		for (float h : HOURS) {
			RadioButton b = new RadioButton(getActivity());
			// Whole values drop the decimal point: 1f shows as "1", 1.5f as "1.5".
			b.setText(getString(R.string.vip_hours, h == (int) h ? String.valueOf((int) h) : String.valueOf(h)));
			b.setTextColor(getResources().getColor(R.color.old_v1_placeholder_text));
			hours.addView(b);
			if (h == 1f) {
				hours.check(b.getId());
			}
		}
		((ViewGroup) body).addView(hours);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date at;
				try {
					// Non-lenient parsing rejects out-of-range fields such as month 13 or hour 25
					// instead of rolling them into a later date.
					shown.setLenient(false);
					at = shown.parse(text(when));
				} catch (ParseException e) {
					contentText.setText(R.string.vip_time_bad);
					return;
				}
				contentText.setText("");
				View checked = hours.findViewById(hours.getCheckedRadioButtonId());
				order().order_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(at);
				// With no button checked, indexOfChild gives -1, so Math.max(0, …) falls back to
				// HOURS[0], which is 0.5 hours.
				order().order_timeusage = HOURS[Math.max(0, hours.indexOfChild(checked))];
				if (listener != null) {
					listener.onPageClosed(getPageType(), collectArguments());
				}
			}
		});
		super.onPageReady();
	}
}
