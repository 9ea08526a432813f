/*
 * Turns page-request message codes into page switches on the owning MyAppointActivity, passing
 * msg.obj on as the page's Bundle. Code 2000 finishes the activity, and unknown codes are ignored.
 */
package com.melnodex.module.ui.container;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class AppointHandler extends Handler
{
	AppointHandler(MyAppointActivity activity)
	{
		this.activity = activity;
	}

	final MyAppointActivity activity;

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1012:
			// msg.obj must be a Bundle or null, since any other object fails the cast; openPage
			// sends an empty message, and so a null obj, when it has no bundle.
			activity.switchPage(1011, (Bundle) msg.obj);
			break;
		case 1015:
			activity.switchPage(1013, (Bundle) msg.obj);
			break;
		case 1016:
			activity.switchPage(1014, (Bundle) msg.obj);
			break;
		case 2000:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
