package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.melnodex.passenger.R;

/**
 * Asks for the flight number of an airport pickup (argument "flight_num": the one so far). The
 * number goes out as the broadcast "android.intent.melnodex.flight" (extra "flight_num"), which the
 * airport form receives.
 */
public class FlightNumberFragment extends DialogFragment {
	public static final String TAG = FlightNumberFragment.class.getSimpleName();
	public static final String ACTION_FLIGHT = "android.intent.melnodex.flight";

	public static FlightNumberFragment newInstance(Bundle args) {
		FlightNumberFragment f = new FlightNumberFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText input = new EditText(getActivity());
		input.setId(R.id.flight_input);
		input.setSingleLine(true);
		input.setHint(R.string.flight_number_hint);
		if (getArguments() != null) {
			input.setText(getArguments().getString("flight_num"));
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.flight_number_hint)
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pick(input.getText().toString().trim());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	/** Sends the flight number (nothing for an empty one). */
	public void pick(String flightNumber) {
		if (!TextUtils.isEmpty(flightNumber) && getActivity() != null) {
			Intent i = new Intent(ACTION_FLIGHT);
			i.putExtra("flight_num", flightNumber);
			getActivity().sendBroadcast(i);
		}
	}
}
