package com.melnodex.passenger.ui.container.usercenter;

import com.melnodex.passenger.ui.components.AlertDialogFragment;

/**
 * "Activate" on the company activation question opens the account with the activation.
 */
final class CorpActivateRightListener implements AlertDialogFragment.OnButtonListener {
    private final FragmentUserCenter center;

    CorpActivateRightListener(FragmentUserCenter center) {
        this.center = center;
    }

    @Override
    public void onButtonClick(AlertDialogFragment dialog) {
        FragmentUserCenter.openAccountWithActivateDialog(center);
    }
}
