package com.melnodex.passenger.ui.container;

import com.quarevio.require.SwipeListener;

/**
 * A swipe over the call bar calls a car now.
 */
final class SwipeLayoutListener implements SwipeListener {
    private final FragmentIndex index;

    SwipeLayoutListener(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void onSwipe() {
        if (index.swipeLayout.isEnabled() && index.isVisible()) {
            FragmentIndex.requestNow(index);
        }
    }
}
