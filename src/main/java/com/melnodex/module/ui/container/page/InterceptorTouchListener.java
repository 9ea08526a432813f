package com.melnodex.module.ui.container.page;

import android.view.View;

/** Keeps touches on the covered driver panel from reaching the map. */
final class InterceptorTouchListener implements View.OnTouchListener {
	private final PageAcceptOrderArrived page;

	InterceptorTouchListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, android.view.MotionEvent event) {
		return true;
	}
}
