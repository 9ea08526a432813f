/*
 * Handler that turns a message whose what is 1 into a PreviousOrderActivity.requestOrderList call
 * for the held activity; it ignores any other message.
 */
package com.melnodex.module.account;

import android.os.Handler;
import android.os.Message;

final class PreviousOrderHandler extends Handler
{
	final PreviousOrderActivity activity;

	PreviousOrderHandler(PreviousOrderActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch (message.what)
		{
			case 1:
				PreviousOrderActivity.requestOrderList(activity);
				break;
			default:
				break;
		}
	}
}
