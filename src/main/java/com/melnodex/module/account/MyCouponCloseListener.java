package com.melnodex.module.account;

import android.view.View;

/** Title bar left button of the coupon screen: closes it. */
final class MyCouponCloseListener implements View.OnClickListener {
	private final MyCouponActivity activity;

	MyCouponCloseListener(MyCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
