package com.melnodex.passenger.ui.container;

import com.melnodex.passenger.model.BusEvent;
import com.tunasashimi.tuna.TunaView;

import de.greenrobot.event.EventBus;

/**
 * The tab of the home screen that opens the passenger's trips (event 20013).
 */
final class TripTabListener implements TunaView.TunaTouchUpListener {
    private final FragmentIndex index;

    TripTabListener(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void a(TunaView view) {
        if (index.isVisible()) {
            EventBus.getDefault().post(new BusEvent(20013));
        }
    }
}
