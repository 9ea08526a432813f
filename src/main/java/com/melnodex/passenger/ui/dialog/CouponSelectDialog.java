/*
 * Shared coupon picker under its own tag; newInstance sets no arguments, so without them the
 * no-coupons message shows.
 */
package com.melnodex.passenger.ui.dialog;

/**
 * The order form's name for {@link com.melnodex.passenger.ui.dialogs.CouponSelectDialog}.
 */
public class CouponSelectDialog extends com.melnodex.passenger.ui.dialogs.CouponSelectDialog {
	public static final String TAG = CouponSelectDialog.class.getSimpleName();

	public static CouponSelectDialog newInstance() {
		return new CouponSelectDialog();
	}
}
