package com.melnodex.passenger.ui.fragments.order;

import android.os.Bundle;
import android.os.Message;

/**
 * Asks the host again for the order detail (command 2014) of the accepted VIP order.
 */
class RetryRunnable implements Runnable {

    private final FragmentVipAccepted fragment;

    RetryRunnable(FragmentVipAccepted fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2014;
        Bundle data = new Bundle();
        data.putLong("orderId", fragment.orderId);
        msg.setData(data);
        fragment.handleMessage(msg);
    }
}
