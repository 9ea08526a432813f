package com.melnodex.passenger.ui.dialogs;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.CouponListParser.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of a VIP order (argument "coupon_list"), first the choice to use none ("不使用优惠券");
 * the pick goes to {@link #listener}.
 */
public class CouponListDialog extends CouponSelectDialog {
	public static final String TAG = CouponListDialog.class.getSimpleName();

	public OrderFormListener listener;

	public static CouponListDialog newInstance(Bundle args) {
		CouponListDialog f = new CouponListDialog();
		f.setArguments(args);
		return f;
	}

	@Override
	protected List<Coupon> coupons() {
		List<Coupon> list = new ArrayList<Coupon>();
		Coupon none = new Coupon();
		none.name = getString(R.string.vipc_no_coupon);
		list.add(none);
		list.addAll(super.coupons());
		return list;
	}

	@Override
	protected void deliver(Coupon coupon) {
		if (listener != null) {
			listener.onCouponSelected(coupon);
		}
	}

	/** Picks coupon i of the list shown (0: none). */
	public void pick(int i) {
		deliver(coupons().get(i));
	}
}
