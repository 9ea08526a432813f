package com.melnodex.module.account;

import android.view.View;

import com.melnodex.module.ui.container.MelnodexMainContainer;

/** Title bar left button of the account screen: back to the main screen. */
final class MyAccountHomeListener implements View.OnClickListener {
	private final MyAccountActivity activity;

	MyAccountHomeListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MelnodexMainContainer.start(activity);
	}
}
