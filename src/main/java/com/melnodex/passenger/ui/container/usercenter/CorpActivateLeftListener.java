package com.melnodex.passenger.ui.container.usercenter;

import com.melnodex.passenger.ui.components.AlertDialogFragment;

/**
 * "Later" on the company activation question: nothing more is asked.
 */
final class CorpActivateLeftListener implements AlertDialogFragment.OnButtonListener {
    private final FragmentUserCenter center;

    CorpActivateLeftListener(FragmentUserCenter center) {
        this.center = center;
    }

    @Override
    public void onButtonClick(AlertDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
    }
}
