package com.melnodex.passenger.ui.dialogs;

import com.melnodex.passenger.data.parsers.CouponListParser.Coupon;

/**
 * Told what an order form's dialogs picked: a coupon, or (from the {@link ServiceTypeDialog}) a
 * time: day ("今天", "明天", "后天" or yyyy-MM-dd), hour and minute, and the service type the
 * dialog was opened for.
 */
public interface OrderFormListener {
	void onCouponSelected(Coupon coupon);

	default void onTimeSelected(String day, String hour, String minute, int serviceType) {
	}
}
