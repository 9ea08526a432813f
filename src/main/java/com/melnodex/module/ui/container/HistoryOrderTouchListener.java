/*
 * Returns true for every event, which consumes all touches on the attached view before that view's
 * own onTouchEvent can run.
 */
package com.melnodex.module.ui.container;

import android.view.MotionEvent;
import android.view.View;

final class HistoryOrderTouchListener implements View.OnTouchListener
{
	HistoryOrderTouchListener(DHFHistoryOrderActivity activity)
	{
		this.activity = activity;
	}

	final DHFHistoryOrderActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
