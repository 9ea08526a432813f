/*
 * Warns that the balance does not cover a VIP order and offers a top-up: the three amounts fill
 * vipc_pay_tip in the order available, needed, east_pay, and the positive button opens the balance
 * screen.
 */
package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.fragments.usercenter.balance.FragmentBalance;
import com.melnodex.passenger.util.FragmentHelper;

/**
 * The balance does not cover the VIP order (arguments "key_available_money", "key_need_pay",
 * "key_east_pay"): topping up opens the balance screen.
 */
public class PayTipDialog extends DialogFragment {
	public static final String TAG = PayTipDialog.class.getSimpleName();

	public static PayTipDialog newInstance(Bundle args) {
		PayTipDialog f = new PayTipDialog();
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A missing arguments bundle becomes an empty one, so each amount then reads as 0.0 and
		// the dialog still builds.
		Bundle b = getArguments() != null ? getArguments() : new Bundle();
		return new AlertDialog.Builder(getActivity())
				.setMessage(getString(R.string.vipc_pay_tip, b.getDouble("key_available_money"),
						b.getDouble("key_need_pay"), b.getDouble("key_east_pay")))
				.setPositiveButton(R.string.vipc_top_up, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The fragment manager is null once the dialog is detached, and then the
						// click opens nothing.
						if (getFragmentManager() != null) {
							FragmentHelper.showFragment(getFragmentManager(), FragmentBalance.newInstance(),
									FragmentBalance.FRAGMENT_TAG);
						}
					}
				})
				.setNegativeButton(R.string.vipc_cancel, null)
				.create();
	}
}
