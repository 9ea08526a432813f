/*
 * Runs on the Timer's thread and takes the accepted drivers queued for the current order from the
 * push manager. Each one is reposted to the main thread as a bus event, so subscribers get them on
 * the UI thread in the order the push manager returned them.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.VIPDriverAccepted;

import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * Every 3 s while the order waits, hands on the drivers the server pushed as having accepted it
 * (PushManager), each as event 10004.
 */
final class DriverPollTask extends TimerTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final FragmentChooseDriver fragment;

    DriverPollTask(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Nothing is taken while there is no placed order, while its id is -1, or after searching
        // has stopped.
        if (fragment.placeOrder == null || fragment.placeOrder.orderId == -1L || !fragment.isSearching) {
            return;
        }
        for (final VIPDriverAccepted driver : AppContext.getInstance().getPushManager()
                .takeAcceptedDrivers(String.valueOf(fragment.placeOrder.orderId))) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new BusEvent(10004, driver));
                }
            });
        }
    }
}
