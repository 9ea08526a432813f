/*
 * Builds a two-button dialog from the arguments set by newInstance. The message shows the order
 * id, OK launches PaymentConfirmActivity, and cancel only closes the dialog.
 */
package com.melnodex.module.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnodex.module.payment.PaymentConfirmActivity;

/**
 * Back from the pay hint (page 108): the unpaid order (type 1 = taxi order) is offered for
 * payment; "pay" opens the payment confirmation of that order.
 */
public class OrderDialogFragment extends DialogFragment {
	public static final String TAG = "OrderDialogFragment";

	/**
	 * Values go into the arguments Bundle rather than fields, so a fragment the framework
	 * recreates keeps the same order id and type.
	 */
	public static OrderDialogFragment newInstance(int type, String orderId) {
		OrderDialogFragment f = new OrderDialogFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("orderid", orderId);
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String orderId = getArguments() == null ? null : getArguments().getString("orderid");
		return new AlertDialog.Builder(getActivity()).setMessage("No." + orderId)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PaymentConfirmActivity.launch(getActivity());
					}
				}).create();
	}
}
