package com.melnodex.passenger.ui.container.usecar;

import com.melnodex.passenger.model.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * A driver has the order: on to the using-car screen (event 20011).
 */
final class DriverFoundRunnable implements Runnable {
    private final FragmentChooseDriver fragment;

    DriverFoundRunnable(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isVisible()) {
            EventBus.getDefault().post(new BusEvent(20011));
        }
    }
}
