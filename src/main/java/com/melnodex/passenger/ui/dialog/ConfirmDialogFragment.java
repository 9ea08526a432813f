package com.melnodex.passenger.ui.dialog;

import android.os.Bundle;

/**
 * The VIP waiting screen's name for the DHF order question,
 * {@link com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment}.
 */
public class ConfirmDialogFragment extends com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment {
    public static final String TAG = ConfirmDialogFragment.class.getSimpleName();

    public static ConfirmDialogFragment newInstance(Bundle args) {
        ConfirmDialogFragment f = new ConfirmDialogFragment();
        f.setArguments(args);
        return f;
    }
}
