package com.melnodex.passenger.ui.container;

import com.melnodex.passenger.model.BusEvent;
import com.tunasashimi.tuna.TunaView;

import de.greenrobot.event.EventBus;

/**
 * The tab of the home screen that opens the user center (event 20012).
 */
final class MainTabListener implements TunaView.TunaTouchUpListener {
    private final FragmentIndex index;

    MainTabListener(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void a(TunaView view) {
        if (index.isVisible()) {
            EventBus.getDefault().post(new BusEvent(20012));
        }
    }
}
