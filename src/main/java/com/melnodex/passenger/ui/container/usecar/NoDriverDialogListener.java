package com.melnodex.passenger.ui.container.usecar;

import com.melnodex.passenger.ui.components.ConfirmDialogFragment;

/**
 * Question of the choose-driver screen when no driver was found: confirm orders again (back to
 * the form), cancel goes home; both cancel this order.
 */
final class NoDriverDialogListener implements ConfirmDialogFragment.ActionListener {
    private final FragmentChooseDriver fragment;

    NoDriverDialogListener(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(ConfirmDialogFragment dialog) {
        OrderCancel.send(fragment, 2);
    }

    @Override
    public void onCancel(ConfirmDialogFragment dialog) {
        OrderCancel.send(fragment, 1);
    }
}
