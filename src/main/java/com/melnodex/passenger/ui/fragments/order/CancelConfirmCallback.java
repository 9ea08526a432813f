package com.melnodex.passenger.ui.fragments.order;

import android.os.Bundle;
import android.os.Message;

import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;

/**
 * Answer to the paid-cancel prompt (command 2004, code 5): confirming sends the cancel with the
 * fee and reason back to the host as message 2004; the other button leaves the order running.
 */
class CancelConfirmCallback implements ConfirmDialogFragment.Listener {

    private final FragmentVipAccepted fragment;

    CancelConfirmCallback(FragmentVipAccepted fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        Message msg = Message.obtain();
        msg.what = 2004;
        Bundle data = new Bundle();
        data.putLong("orderId", fragment.orderId);
        data.putString("needPay", fragment.needPay);
        data.putInt("reasonCode", fragment.reasonCode);
        data.putString("reason", fragment.reason);
        msg.setData(data);
        fragment.handleMessage(msg);
    }

    @Override
    public void onCancel() {
    }
}
