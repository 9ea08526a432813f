/*
 * Builds an AlertDialog from string arguments and reports which button was pressed to a Listener.
 * The positive button is always present, labelled from button_ok or the platform OK string; the
 * negative button appears only when button_cancle is given. setListener and setCallback set the
 * same field, and without a listener the buttons just close the dialog.
 */
package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Question of the DHF order screens. Arguments: "title", "title_tip" (the message), "button_ok"
 * and "button_cancle" (no cancel button without it).
 */
public class ConfirmDialogFragment extends DialogFragment {
    public static final String TAG = ConfirmDialogFragment.class.getSimpleName();

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Not saved with the fragment, so a re-created dialog has no listener until one is set again.
     */
    private Listener listener;

    public static ConfirmDialogFragment newInstance(Bundle args) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        f.setArguments(args);
        return f;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, title and message are null and only the positive button shows.
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(b.getString("title"))
                .setMessage(b.getString("title_tip"));
        String ok = b.getString("button_ok");
        builder.setPositiveButton(ok != null ? ok : getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        // Callers must use this exact key spelling. Listener.onCancel is called only from this
        // button; closing the dialog with back neither confirms nor cancels.
        String cancel = b.getString("button_cancle");
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        return builder.create();
    }
}
