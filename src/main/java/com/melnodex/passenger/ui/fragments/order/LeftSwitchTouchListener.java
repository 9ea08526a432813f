package com.melnodex.passenger.ui.fragments.order;

import android.view.MotionEvent;
import android.view.View;

/**
 * The order form's Left switch: lifting the finger on it calls showSubmitState.
 */
final class LeftSwitchTouchListener implements View.OnTouchListener {
	private final FragmentPrepare prepare;

	LeftSwitchTouchListener(FragmentPrepare prepare) {
		this.prepare = prepare;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			prepare.showSubmitState();
		}
		return true;
	}
}
