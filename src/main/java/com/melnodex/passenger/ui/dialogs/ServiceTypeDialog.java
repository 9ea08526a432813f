package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.melnodex.passenger.R;

/**
 * Picks the time of a booked order: day (today, tomorrow, the day after), hour and minute (in
 * steps of ten). Argument "service_type" (16 pickup time, 32 time of use) is given back with the
 * pick to the order form's listener.
 */
public class ServiceTypeDialog extends DialogFragment {
	public static final String TAG = ServiceTypeDialog.class.getSimpleName();

	static final String[] DAYS = {"今天", "明天", "后天"};

	private OrderFormListener orderFormListener;

	public static ServiceTypeDialog newInstance(Bundle args) {
		ServiceTypeDialog f = new ServiceTypeDialog();
		f.setArguments(args);
		return f;
	}

	public void setOrderFormListener(OrderFormListener listener) {
		this.orderFormListener = listener;
	}

	private static NumberPicker picker(android.content.Context c, int max, String[] labels) {
		NumberPicker p = new NumberPicker(c);
		p.setMinValue(0);
		p.setMaxValue(max);
		if (labels != null) {
			p.setDisplayedValues(labels);
		}
		return p;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout row = new LinearLayout(getActivity());
		final NumberPicker day = picker(getActivity(), DAYS.length - 1, DAYS);
		final NumberPicker hour = picker(getActivity(), 23, null);
		String[] minutes = {"00", "10", "20", "30", "40", "50"};
		final NumberPicker minute = picker(getActivity(), minutes.length - 1, minutes);
		row.addView(day);
		row.addView(hour);
		row.addView(minute);
		int service = getArguments() != null ? getArguments().getInt("service_type") : 0;
		return new AlertDialog.Builder(getActivity())
				.setTitle(service == 16 ? R.string.service_time_pickup : R.string.service_time_use)
				.setView(row)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pick(DAYS[day.getValue()], hour.getValue(), minute.getValue() * 10);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	/** Gives the time back to the listener. */
	public void pick(String day, int hour, int minute) {
		if (orderFormListener != null) {
			int service = getArguments() != null ? getArguments().getInt("service_type") : 0;
			orderFormListener.onTimeSelected(day, String.valueOf(hour), String.valueOf(minute), service);
		}
	}
}
