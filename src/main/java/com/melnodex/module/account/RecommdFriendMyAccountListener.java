package com.melnodex.module.account;

import android.view.View;

/** Back from the referral page to the account screen. */
final class RecommdFriendMyAccountListener implements View.OnClickListener {
	private final RecommdFriendActivity activity;

	RecommdFriendMyAccountListener(RecommdFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyAccountActivity.start(activity);
		activity.finish();
	}
}
