/*
 * Shows an order's number in a dialog with a single OK button: newInstance stores the id in the
 * arguments under "orderId", and onCreateDialog reads it back from there when it builds the
 * dialog.
 */
package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnodex.passenger.R;

/**
 * Shows which order the accepted screen is about.
 */
public class OrderDetailDialogFragment extends DialogFragment {
    public static final String TAG = OrderDetailDialogFragment.class.getSimpleName();

    public static OrderDetailDialogFragment newInstance(long orderId) {
        OrderDetailDialogFragment f = new OrderDetailDialogFragment();
        Bundle args = new Bundle();
        args.putLong("orderId", orderId);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects the arguments that newInstance sets; the id, read as a long, fills the
        // order_number format string, so an id of 1234 is shown through that string.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.order_status_det)
                .setMessage(getString(R.string.order_number, getArguments().getLong("orderId")))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
