package com.melnodex.passenger.ui.fragments.order;

import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.dialogs.ChangeDriverDialogFragment;

/**
 * After the driver change is sent, the status label reads "cancelled" and can no longer be
 * tapped.
 */
class ChangeDriverCallback implements ChangeDriverDialogFragment.Callback {

    private final FragmentVipAccepted fragment;

    ChangeDriverCallback(FragmentVipAccepted fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDriverChanged() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.statusText.setText(R.string.order_status_cancelled);
        fragment.statusText.setTextColor(fragment.getResources().getColor(R.color.red_tag));
        fragment.arrowIcon.setVisibility(View.GONE);
        fragment.statusText.setClickable(false);
    }
}
