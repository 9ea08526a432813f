package com.melnodex.module.account;

import android.view.View;

/** The send button of the share list: the share SMS goes to the chosen numbers. */
final class ShareCouponListSendListener implements View.OnClickListener {
	private final ShareCouponList activity;

	ShareCouponListSendListener(ShareCouponList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedContacts.isEmpty()) {
			com.melnodex.utils.DialogUtils.showToast(activity.getString(com.melnodex.passenger.R.string.hint_select_reson));
			return;
		}
		FriendSelectAdapter.sendSms(activity.selectedContacts, activity.smsContent);
		activity.finish();
	}
}
