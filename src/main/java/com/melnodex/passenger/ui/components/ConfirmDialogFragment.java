/*
 * Builds a confirm/cancel AlertDialog from the fragment's arguments and reports button clicks to a
 * single ActionListener. The title and the cancel button each appear only when their arguments
 * allow.
 */
package com.melnodex.passenger.ui.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A question with confirm and cancel buttons. Arguments: "title" (left out with "noTitle"),
 * "content", "btnConfirm", "btnCancle" (no cancel button without it).
 */
public class ConfirmDialogFragment extends DialogFragment {
    public static final String TAG = ConfirmDialogFragment.class.getSimpleName();

    public interface ActionListener {
        void onConfirm(ConfirmDialogFragment dialog);

        void onCancel(ConfirmDialogFragment dialog);
    }

    private ActionListener listener;

    public static ConfirmDialogFragment newInstance(Bundle bundle) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    public void setActionListener(ActionListener l) {
        listener = l;
    }

    /**
     * This sets the same field as setActionListener, so whichever of the two is called last wins.
     */
    public void setOnConfirmListener(ActionListener l) {
        listener = l;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(b.getString("content"));
        // A missing "noTitle" reads as false, so a title is set even when "title" is absent, in
        // which case it is null.
        if (!b.getBoolean("noTitle")) {
            builder.setTitle(b.getString("title"));
        }
        String ok = b.getString("btnConfirm");
        // A missing "btnConfirm" falls back to the system OK text.
        builder.setPositiveButton(ok != null ? ok : getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onConfirm(ConfirmDialogFragment.this);
                }
            }
        });
        // The key is read as spelled. If it is absent the dialog has only the confirm button.
        String cancel = b.getString("btnCancle");
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // onCancel runs only from this button, not when the dialog is closed by back
                    // or by an outside touch.
                    if (listener != null) {
                        listener.onCancel(ConfirmDialogFragment.this);
                    }
                }
            });
        }
        return builder.create();
    }
}
