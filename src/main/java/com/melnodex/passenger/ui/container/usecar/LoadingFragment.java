/*
 * A DialogFragment whose dialog is an indeterminate ProgressDialog with no title or message, so it
 * shows only the spinning indicator.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A waiting spinner over the home while an order is sent.
 */
public class LoadingFragment extends DialogFragment {
    public static final String TAG = LoadingFragment.class.getSimpleName();

    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog d = new ProgressDialog(getActivity());
        d.setIndeterminate(true);
        return d;
    }
}
