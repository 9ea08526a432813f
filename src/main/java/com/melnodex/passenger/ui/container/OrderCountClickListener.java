/*
 * Posts bus event 20013 on every click of the running-order count, whatever view was clicked and
 * whether or not the home fragment is visible, unlike the tab listeners.
 */
package com.melnodex.passenger.ui.container;

import android.view.View;

import com.melnodex.passenger.model.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * The count of running orders opens the trips.
 */
final class OrderCountClickListener implements View.OnClickListener {
    private final FragmentIndex index;

    OrderCountClickListener(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new BusEvent(20013));
    }
}
