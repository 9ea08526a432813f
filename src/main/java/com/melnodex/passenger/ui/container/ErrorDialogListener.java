package com.melnodex.passenger.ui.container;

import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.ui.components.AlertDialogFragment;

import de.greenrobot.event.EventBus;

/**
 * The passenger still has an order open on the server: the dialog's button opens the trips.
 */
final class ErrorDialogListener implements AlertDialogFragment.OnButtonListener {
    private final DHFMainActivity activity;

    ErrorDialogListener(DHFMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(AlertDialogFragment dialog) {
        if (!activity.isFinishing()) {
            EventBus.getDefault().post(new BusEvent(20013));
        }
    }
}
