package com.melnodex.passenger.ui.fragments.order;

import android.os.Message;

import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;

/**
 * The cancel question of the waiting screen: "cancel order" asks the host to cancel (message
 * 1007); "keep waiting" changes nothing.
 */
class CancelDialogListener implements ConfirmDialogFragment.Listener {

    private final FragmentTaxiWaiting fragment;

    CancelDialogListener(FragmentTaxiWaiting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Message msg = Message.obtain();
        msg.what = 1007;
        msg.obj = Long.valueOf(fragment.orderId);
        fragment.handleMessage(msg);
    }

    @Override
    public void onCancel() {
    }
}
