package com.melnodex.module.account;

import android.view.View;

/** Title bar back on the referral page: as the back key. */
final class RecommdFriendBackListener implements View.OnClickListener {
	private final RecommdFriendActivity activity;

	RecommdFriendBackListener(RecommdFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
	}
}
