package com.melnodex.passenger.ui.dialog;

import com.melnodex.passenger.data.parsers.CouponListParser;

/**
 * The order form's name for {@link com.melnodex.passenger.ui.dialogs.OrderFormListener}; here the
 * time picked must be taken.
 */
public interface OrderFormListener extends com.melnodex.passenger.ui.dialogs.OrderFormListener {
	@Override
	void onCouponSelected(CouponListParser.Coupon coupon);

	@Override
	void onTimeSelected(String day, String hour, String minute, int callbackType);
}
