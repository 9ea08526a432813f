/*
 * Wraps a platform ProgressDialog in a DialogFragment so the message survives the fragment being
 * recreated. configure has to be called before show to set the message and cancelability.
 */
package com.didi.one.login.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    private String message;

    public void configure(String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A recreated fragment has lost the value given to configure, so the message is
            // restored from the key written in onSaveInstanceState.
            message = savedInstanceState.getString("message");
        }
        ProgressDialog dialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage(message);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreateDialog reads back.
        outState.putString("message", message);
    }

}
