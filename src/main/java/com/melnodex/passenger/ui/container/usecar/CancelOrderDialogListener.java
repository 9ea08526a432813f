package com.melnodex.passenger.ui.container.usecar;

import com.melnodex.passenger.ui.components.ConfirmDialogFragment;

/**
 * Question of the choose-driver screen: the passenger cancels the order from the title bar and goes home.
 */
final class CancelOrderDialogListener implements ConfirmDialogFragment.ActionListener {
    private final FragmentChooseDriver fragment;

    CancelOrderDialogListener(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(ConfirmDialogFragment dialog) {
        OrderCancel.send(fragment, 1);
    }

    @Override
    public void onCancel(ConfirmDialogFragment dialog) {

    }
}
