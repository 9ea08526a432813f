package com.melnodex.passenger.ui.fragments.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * The flight number picked for an airport pickup ("android.intent.melnodex.flight", extra
 * "flight_num"): it is shown with its clear icon, and in pickup mode it stands in the start field,
 * which is then locked with the city row and the time field until the number is cleared.
 */
final class FlightReceiver extends BroadcastReceiver {
	private final FragmentAirport airport;

	FlightReceiver(FragmentAirport airport) {
		this.airport = airport;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String flight = intent.getStringExtra("flight_num");
		if (TextUtils.isEmpty(flight) || airport.flightNumText == null) {
			return;
		}
		airport.flightNumText.setText(flight);
		airport.clearIcon.setVisibility(View.VISIBLE);
		airport.chosenTimeText = flight;
		airport.timeChosen = true;
		if (airport.orderModel != null && airport.orderModel.mode == 3) {
			airport.startAddressText.setText(flight);
			airport.startLayout.setEnabled(false);
			airport.startAddressText.setEnabled(false);
			airport.timeText.setEnabled(false);
		}
	}
}
