/*
 * Runnable that opens the login screen with the owning MyAppointActivity's context; showOrderInfo
 * gives it to a dialog as the action to run.
 */
package com.melnodex.module.ui.container;

import com.melnodex.module.login.LoginActivity;

final class LoginRedirectTask implements Runnable
{
	LoginRedirectTask(MyAppointActivity activity)
	{
		this.activity = activity;
	}

	final MyAppointActivity activity;

	@Override
	public void run()
	{
		LoginActivity.start(activity.context);
	}
}
