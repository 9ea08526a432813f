package com.melnodex.module.account;

import android.view.View;

/** The send button: the invitation SMS goes to the chosen numbers and the invitation is reported (2053). */
final class RecommdFriendSendListener implements View.OnClickListener {
	private final RecommdFriendList activity;

	RecommdFriendSendListener(RecommdFriendList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedContacts.isEmpty()) {
			com.melnodex.utils.DialogUtils.showToast(activity.getString(com.melnodex.passenger.R.string.hint_select_reson));
			return;
		}
		FriendSelectAdapter.sendSms(activity.selectedContacts, activity.smsContent);
		RecommdFriendList.access$1000(activity, activity.channelCodeOne);
	}
}
