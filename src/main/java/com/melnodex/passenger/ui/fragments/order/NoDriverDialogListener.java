package com.melnodex.passenger.ui.fragments.order;

import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;

/**
 * No driver took the order yet. On the taxi waiting screen confirming sends the order out again;
 * on the VIP waiting screen (which suggests another car type or a new order) it cancels this
 * order (message 2004) so the passenger can order again.
 */
class NoDriverDialogListener implements ConfirmDialogFragment.Listener {

    private final Runnable action;

    NoDriverDialogListener(FragmentTaxiWaiting fragment) {
        this.action = fragment.timeoutTask;
    }

    NoDriverDialogListener(final FragmentVIPWaiting fragment) {
        this.action = new Runnable() {
            @Override
            public void run() {
                fragment.sendToHost(2004, Long.valueOf(fragment.orderId));
            }
        };
    }

    @Override
    public void onConfirm() {
        action.run();
    }

    @Override
    public void onCancel() {
    }
}
