package com.melnodex.passenger.ui.fragments.order;

import android.view.MotionEvent;
import android.view.View;

/**
 * The airport form's dropoff mode button: lifting the finger on it calls showDropoffLayout.
 */
final class DropoffTouchListener implements View.OnTouchListener {
	private final FragmentAirport airport;

	DropoffTouchListener(FragmentAirport airport) {
		this.airport = airport;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			airport.showDropoffLayout();
		}
		return true;
	}
}
