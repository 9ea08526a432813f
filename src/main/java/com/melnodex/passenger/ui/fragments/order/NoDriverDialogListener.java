package com.melnodex.passenger.ui.fragments.order;

import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;

/**
 * No driver took the order yet: confirming sends it out again.
 */
class NoDriverDialogListener implements ConfirmDialogFragment.Listener {

    private final FragmentTaxiWaiting fragment;

    NoDriverDialogListener(FragmentTaxiWaiting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.timeoutTask.run();
    }

    @Override
    public void onCancel() {
    }
}
