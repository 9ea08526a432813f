package com.melnodex.passenger.ui.fragments.order;

import android.os.Message;

/**
 * Waiting timed out and the passenger keeps waiting: asks the host to send the order again
 * (message 1004, the order's price and id).
 */
class WaitingRetryTask implements Runnable {

    private final FragmentTaxiWaiting fragment;

    WaitingRetryTask(FragmentTaxiWaiting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 1004;
        msg.obj = Long.valueOf(fragment.orderId);
        fragment.handleMessage(msg);
    }
}
