package com.melnodex.passenger.ui.container;

import android.view.View;

/**
 * A tap on the call bar calls a car now, as a swipe does.
 */
final class SwipeLayoutClickListener implements View.OnClickListener {
    private final FragmentIndex index;

    SwipeLayoutClickListener(FragmentIndex index) {
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (index.swipeLayout.isEnabled()) {
            FragmentIndex.requestNow(index);
        }
    }
}
