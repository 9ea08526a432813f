package com.melnodex.module.ui.container;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch on the pager, so its pages change only through the flow, not by swiping. */
final class DHFUnfinishedOrderTouchListener implements View.OnTouchListener {
	final DHFUnfinishedOrderActivity activity;

	DHFUnfinishedOrderTouchListener(DHFUnfinishedOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
