package com.melnodex.passenger.ui.fragments.order;

import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;

/**
 * The VIP waiting screen's cancel question: confirming asks the host to cancel the order (message
 * 2004, answered by a 2004 update).
 */
class CancelOrderListener implements ConfirmDialogFragment.Listener {

    private final FragmentVIPWaiting fragment;

    CancelOrderListener(FragmentVIPWaiting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.sendToHost(2004, Long.valueOf(fragment.orderId));
    }

    @Override
    public void onCancel() {
    }
}
