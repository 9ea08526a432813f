/*
 * Consumes every touch on the view it is attached to by returning true, so the view's own touch
 * handling never runs.
 */
package com.melnodex.module.ui.container;

import android.view.MotionEvent;
import android.view.View;

final class BindCreditTouchListener implements View.OnTouchListener
{
	BindCreditTouchListener(DHFBindCreditActivity activity)
	{
		this.activity = activity;
	}

	final DHFBindCreditActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
