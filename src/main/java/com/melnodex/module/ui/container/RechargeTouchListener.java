/*
 * Consumes every touch on the attached view by returning true, so that view's own touch handling
 * is never reached.
 */
package com.melnodex.module.ui.container;

import android.view.MotionEvent;
import android.view.View;

final class RechargeTouchListener implements View.OnTouchListener
{
	RechargeTouchListener(DHFRechargeActivity activity)
	{
		this.activity = activity;
	}

	final DHFRechargeActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
