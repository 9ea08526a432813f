package com.melnodex.module.ui.container.page;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches on the waiting page from reaching the map below. */
final class ConsumeTouchListener implements View.OnTouchListener {
	private final Page_Waiting_Order page;

	ConsumeTouchListener(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
