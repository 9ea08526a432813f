/*
 * Reads the coupon list from the arguments, shows the coupon names as a list and hands the tapped
 * coupon to deliver, which subclasses override to route it elsewhere. A subclass that overrides
 * coupons() changes both what is shown and what each index refers to.
 */
package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.CouponListParser.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's coupons (argument "coupon_list") to pick one for the order; the pick goes to the
 * target fragment when it is an {@link OrderFormListener}. Without coupons it says so.
 */
public class CouponSelectDialog extends DialogFragment {
	public static final String TAG = CouponSelectDialog.class.getSimpleName();

	public static CouponSelectDialog newInstance() {
		return new CouponSelectDialog();
	}

	@SuppressWarnings("unchecked")
	protected List<Coupon> coupons() {
		// Missing arguments or a missing "coupon_list" give an empty list, which leads to the
		// no-coupons message.
		Object list = getArguments() != null ? getArguments().getSerializable("coupon_list") : null;
		return list != null ? (List<Coupon>) list : new ArrayList<Coupon>();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Taken once and captured by the click handler, so the index tapped always matches the
		// names built here.
		final List<Coupon> coupons = coupons();
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_coupon_list);
		if (coupons.isEmpty()) {
			// With no coupons there are no items, only OK, so deliver is never called.
			return b.setMessage(R.string.coupon_none).setPositiveButton(android.R.string.ok, null).create();
		}
		String[] names = new String[coupons.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = coupons.get(i).name;
		}
		return b.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deliver(coupons.get(which));
			}
		}).create();
	}

	protected void deliver(Coupon coupon) {
		// A null target or one that isn't an OrderFormListener gets nothing.
		if (getTargetFragment() instanceof OrderFormListener) {
			((OrderFormListener) getTargetFragment()).onCouponSelected(coupon);
		}
	}
}
