package com.melnodex.passenger.ui.fragments.order;

import android.view.MotionEvent;
import android.view.View;

/**
 * The order form's Right switch: lifting the finger on it calls showEditState.
 */
final class RightSwitchTouchListener implements View.OnTouchListener {
	private final FragmentPrepare prepare;

	RightSwitchTouchListener(FragmentPrepare prepare) {
		this.prepare = prepare;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			prepare.showEditState();
		}
		return true;
	}
}
