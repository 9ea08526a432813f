package com.melnodex.module.ui.cancelorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Asks the passenger about the order in hand (type = the polling state it was opened for: 2 on
 * the way, 3 arrived): "on board" reports the state to the listener so the trip goes on; "not
 * on board" reports that polling should stop.
 */
public class OrderSelectDialog extends DialogFragment {
	public static final String TAG = "OrderSelectDialog";
	private OrderSelectListener listener;

	public static OrderSelectDialog newInstance(int type, String orderId) {
		OrderSelectDialog dialog = new OrderSelectDialog();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("orderid", orderId);
		dialog.setArguments(args);
		return dialog;
	}

	public void setOrderSelectListener(OrderSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int type = getArguments() == null ? 0 : getArguments().getInt("type");
		return new AlertDialog.Builder(getActivity()).setItems(new String[] { "On board", "Not on board" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onPollingChanged(which == 0, type);
						}
					}
				}).create();
	}
}
