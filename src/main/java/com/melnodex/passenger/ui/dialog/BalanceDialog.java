/*
 * An alert for a trip awaiting payment. The positive button shows the balance screen through
 * FragmentHelper, and the negative button only dismisses the dialog.
 */
package com.melnodex.passenger.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.fragments.usercenter.balance.FragmentBalance;
import com.melnodex.passenger.util.FragmentHelper;

/**
 * A trip waits for payment: paying from the balance opens the balance screen; "later" closes.
 */
public class BalanceDialog extends DialogFragment {
	public static final String FRAGMENT_TAG = BalanceDialog.class.getSimpleName();

	public static BalanceDialog newInstance() {
		return new BalanceDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.trip_waits_for_payment)
				.setPositiveButton(R.string.dhf_uc_balance_pay, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The click can come after the fragment is detached, when
						// getFragmentManager returns null, and then nothing is shown.
						if (getFragmentManager() != null) {
							FragmentHelper.showFragment(getFragmentManager(), FragmentBalance.newInstance(),
									FragmentBalance.FRAGMENT_TAG);
						}
					}
				})
				.setNegativeButton(R.string.dhf_uc_later, null)
				.create();
	}
}
