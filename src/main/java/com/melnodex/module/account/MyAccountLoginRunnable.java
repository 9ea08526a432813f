/*
 * When run, opens the login screen through LoginActivity.start, using the account activity it
 * holds as the starting context.
 */
package com.melnodex.module.account;

import com.melnodex.module.login.LoginActivity;

/** After the logged-out notice: the login screen. */
final class MyAccountLoginRunnable implements Runnable {
	private final MyAccountActivity activity;

	MyAccountLoginRunnable(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LoginActivity.start(activity);
	}
}
