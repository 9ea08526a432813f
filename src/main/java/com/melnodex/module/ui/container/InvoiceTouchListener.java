/*
 * Swallows every touch on the view it is set on by returning true, so the view never handles the
 * touch itself.
 */
package com.melnodex.module.ui.container;

import android.view.MotionEvent;
import android.view.View;

final class InvoiceTouchListener implements View.OnTouchListener
{
	InvoiceTouchListener(DHFInvoiceActivity activity)
	{
		this.activity = activity;
	}

	final DHFInvoiceActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
