package com.melnodex.module.account;

import android.view.View;

/** Title bar back on the share list: back to the coupon share page. */
final class ShareCouponListToActivityListener implements View.OnClickListener {
	private final ShareCouponList activity;

	ShareCouponListToActivityListener(ShareCouponList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareCouponActivity.start(activity);
		activity.finish();
	}
}
