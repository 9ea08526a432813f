package com.melnodex.module.account;

import com.melnodex.module.login.LoginActivity;

/** After the logged-out notice on the order history: the login screen. */
final class ReLoginRunnable implements Runnable {
	private final PreviousOrderActivity activity;

	ReLoginRunnable(PreviousOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LoginActivity.start(activity);
	}
}
