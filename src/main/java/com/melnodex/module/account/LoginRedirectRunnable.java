/*
 * Runnable that, when run, opens the login screen by passing the held PreviousOrderActivity's
 * context to LoginActivity.start.
 */
package com.melnodex.module.account;

import com.melnodex.module.login.LoginActivity;

final class LoginRedirectRunnable implements Runnable
{
	final PreviousOrderActivity activity;

	LoginRedirectRunnable(PreviousOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		LoginActivity.start(activity.context);
	}
}
