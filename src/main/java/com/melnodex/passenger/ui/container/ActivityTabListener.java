package com.melnodex.passenger.ui.container;

import com.melnodex.passenger.ui.container.usercenter.message.MessageCenterFragment;
import com.melnodex.passenger.util.FragmentNavigator;
import com.tunasashimi.tuna.TunaView;

/**
 * The tab of the home screen that opens the activities (promotions) of the city.
 */
final class ActivityTabListener implements TunaView.TunaTouchUpListener {
    private final FragmentIndex index;

    ActivityTabListener(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void a(TunaView view) {
        if (index.isVisible()) {
            FragmentNavigator.show(index.getFragmentManager(), MessageCenterFragment.newInstance(), MessageCenterFragment.TAG);
        }
    }
}
