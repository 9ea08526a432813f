package com.melnodex.passenger.ui.container;

import com.melnodex.passenger.model.BusEvent;
import com.tunasashimi.tuna.bl;

import de.greenrobot.event.EventBus;

/**
 * End of the call animation of the home screen: swiping is allowed again and the order form
 * opens with the card already chosen (event 20111).
 */
final class RequestAnimationCallback implements bl {
    private final FragmentIndex index;

    RequestAnimationCallback(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void a() {
        index.swipeLayout.setEnabled(true);
        EventBus.getDefault().post(new BusEvent(20111));
    }
}
