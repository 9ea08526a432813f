package com.melnodex.module.account;

import android.view.View;

/** The share button: share type 1 picks contacts for an SMS with the share text; other types hand the text to the system share. */
final class ShareCouponShareListener implements View.OnClickListener {
	private final ShareCouponActivity activity;

	ShareCouponShareListener(ShareCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("1".equals(activity.shareType)) {
			android.content.Intent intent = new android.content.Intent(activity, ShareCouponList.class);
			intent.putExtra("smsContent", activity.smsContent);
			activity.startActivity(intent);
		} else {
			android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(android.content.Intent.EXTRA_TEXT, activity.smsContent);
			activity.startActivity(android.content.Intent.createChooser(send, null));
		}
	}
}
