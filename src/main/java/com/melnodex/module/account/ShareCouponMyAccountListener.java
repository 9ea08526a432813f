package com.melnodex.module.account;

import android.view.View;

/** Back from the coupon share page to the account screen. */
final class ShareCouponMyAccountListener implements View.OnClickListener {
	private final ShareCouponActivity activity;

	ShareCouponMyAccountListener(ShareCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyAccountActivity.start(activity);
		activity.finish();
	}
}
