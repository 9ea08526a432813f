package com.melnodex.module.account;

import android.view.View;

/** Title bar back on the contact list: as the back key. */
final class RecommdFriendListBackListener implements View.OnClickListener {
	private final RecommdFriendList activity;

	RecommdFriendListBackListener(RecommdFriendList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
	}
}
