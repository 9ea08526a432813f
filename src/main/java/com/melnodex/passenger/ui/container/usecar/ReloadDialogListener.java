package com.melnodex.passenger.ui.container.usecar;

import com.melnodex.passenger.ui.components.ConfirmDialogFragment;

/**
 * After the server's message the driver list is cleared and the passenger goes home.
 */
final class ReloadDialogListener implements ConfirmDialogFragment.ActionListener {
    private final FragmentChooseDriver fragment;

    ReloadDialogListener(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(ConfirmDialogFragment dialog) {
        fragment.resetAndReload();
    }

    @Override
    public void onCancel(ConfirmDialogFragment dialog) {
        fragment.resetAndReload();
    }
}
