package com.melnodex.passenger.ui.fragments.order;

import android.os.Message;

/**
 * A driver took the order and the passenger confirmed: tells the host (message 1016 with the
 * driver) so it shows the accepted screen.
 */
class AcceptedDialogTask implements Runnable {

    private final FragmentTaxiWaiting fragment;

    AcceptedDialogTask(FragmentTaxiWaiting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 1016;
        msg.obj = fragment.acceptedDriver;
        fragment.handleMessage(msg);
    }
}
