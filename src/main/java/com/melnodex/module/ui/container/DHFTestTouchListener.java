package com.melnodex.module.ui.container;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch on the pager, so its pages change only through the flow, not by swiping. */
final class DHFTestTouchListener implements View.OnTouchListener {
	final DHFTestActivity activity;

	DHFTestTouchListener(DHFTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
