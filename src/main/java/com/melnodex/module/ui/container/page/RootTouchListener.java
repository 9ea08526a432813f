package com.melnodex.module.ui.container.page;

import android.view.View;

/** Touches on the page background: they close the finish popup and go on to the map. */
final class RootTouchListener implements View.OnTouchListener {
	private final PageAcceptOrderArrived page;

	RootTouchListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, android.view.MotionEvent event) {
		page.orderPanel.dismiss();
		return false;
	}
}
