package com.melnodex.passenger.ui.fragments.order;

import com.melnodex.passenger.data.parsers.VIPDriverAcceptedParser;
import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;

/**
 * A driver was given the order (2108): on "OK" the host is told to show him (message 2108 with
 * the accepted driver).
 */
class AcceptedDriverListener implements ConfirmDialogFragment.Listener {

    private final FragmentVIPWaiting fragment;
    private final VIPDriverAcceptedParser accepted;

    AcceptedDriverListener(FragmentVIPWaiting fragment, VIPDriverAcceptedParser accepted) {
        this.fragment = fragment;
        this.accepted = accepted;
    }

    @Override
    public void onConfirm() {
        fragment.sendToHost(2108, accepted);
    }

    @Override
    public void onCancel() {
    }
}
