package com.melnodex.passenger.ui.container.usecar;

import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.ui.components.ConfirmDialogFragment;

import de.greenrobot.event.EventBus;

/**
 * Notice of the choose-driver screen: the order can no longer be cancelled (a driver has it): go to the using-car screen (event 20011).
 */
final class CancelResultDialogListener implements ConfirmDialogFragment.ActionListener {
    private final FragmentChooseDriver fragment;

    CancelResultDialogListener(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(ConfirmDialogFragment dialog) {
        EventBus.getDefault().post(new BusEvent(20011));
    }

    @Override
    public void onCancel(ConfirmDialogFragment dialog) {
    }
}
