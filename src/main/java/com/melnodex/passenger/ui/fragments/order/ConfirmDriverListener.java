package com.melnodex.passenger.ui.fragments.order;

import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;

/**
 * The host asked (2004, result 4) to confirm the driver it named: confirming chooses him (message
 * 2009 with the driver, as a tap on his row does).
 */
class ConfirmDriverListener implements ConfirmDialogFragment.Listener {

    private final FragmentVIPWaiting fragment;

    ConfirmDriverListener(FragmentVIPWaiting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.sendToHost(2009, fragment.selectedDriver);
    }

    @Override
    public void onCancel() {
    }
}
