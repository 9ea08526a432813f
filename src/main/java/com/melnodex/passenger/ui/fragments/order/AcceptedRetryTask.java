package com.melnodex.passenger.ui.fragments.order;

import android.os.Message;

/**
 * Asks the host again for the taxi order detail (command 1009) after it failed.
 */
class AcceptedRetryTask implements Runnable {

    private final FragmentTaxiAccepted fragment;

    AcceptedRetryTask(FragmentTaxiAccepted fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 1009;
        fragment.handleMessage(msg);
    }
}
