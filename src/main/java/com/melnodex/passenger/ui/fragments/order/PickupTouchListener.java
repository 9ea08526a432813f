package com.melnodex.passenger.ui.fragments.order;

import android.view.MotionEvent;
import android.view.View;

/**
 * The airport form's pickup mode button: lifting the finger on it calls showPickupLayout.
 */
final class PickupTouchListener implements View.OnTouchListener {
	private final FragmentAirport airport;

	PickupTouchListener(FragmentAirport airport) {
		this.airport = airport;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			airport.showPickupLayout();
		}
		return true;
	}
}
