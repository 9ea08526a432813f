package com.melnodex.module.account;

import android.view.View;

/** The recommend button: the contact list to invite from. */
final class RecommdFriendListOpenListener implements View.OnClickListener {
	private final RecommdFriendActivity activity;

	RecommdFriendListOpenListener(RecommdFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RecommdFriendList.start(activity);
	}
}
