package com.melnodex.passenger.ui.container.usercenter;

import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.ui.components.AlertDialogFragment;

import de.greenrobot.event.EventBus;

/**
 * The session ended on the server: the passenger signs in again (event 20104).
 */
final class TokenInvalidDialogListener implements AlertDialogFragment.OnButtonListener {
    private final FragmentUserCenter center;

    TokenInvalidDialogListener(FragmentUserCenter center) {
        this.center = center;
    }

    @Override
    public void onButtonClick(AlertDialogFragment dialog) {
        EventBus.getDefault().post(new BusEvent(20104));
    }
}
