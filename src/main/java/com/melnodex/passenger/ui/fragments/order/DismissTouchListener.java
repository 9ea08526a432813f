package com.melnodex.passenger.ui.fragments.order;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch on the order form outside its fields closes the keyboard; the touch goes on.
 */
final class DismissTouchListener implements View.OnTouchListener {
	private final FragmentPrepare prepare;

	DismissTouchListener(FragmentPrepare prepare) {
		this.prepare = prepare;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && prepare.getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) prepare.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
		return false;
	}
}
