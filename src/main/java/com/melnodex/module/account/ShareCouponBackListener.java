package com.melnodex.module.account;

import android.view.View;

/** Title bar back on the coupon share page: closes it. */
final class ShareCouponBackListener implements View.OnClickListener {
	private final ShareCouponActivity activity;

	ShareCouponBackListener(ShareCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
