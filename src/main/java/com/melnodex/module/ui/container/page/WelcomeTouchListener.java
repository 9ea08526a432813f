package com.melnodex.module.ui.container.page;

import android.view.MotionEvent;
import android.view.View;

/** A tap on the welcome picture goes on to the main page without waiting for the start-up reply. */
final class WelcomeTouchListener implements View.OnTouchListener {
	private final Page_Welcome page;

	WelcomeTouchListener(Page_Welcome page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			page.container.replacePage(1000, null);
		}
		return true;
	}
}
