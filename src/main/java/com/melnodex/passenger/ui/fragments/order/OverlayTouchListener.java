package com.melnodex.passenger.ui.fragments.order;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the order-detail overlay from reaching the screen under it.
 */
class OverlayTouchListener implements View.OnTouchListener {

    private final FragmentVipAccepted fragment;

    OverlayTouchListener(FragmentVipAccepted fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.isAdded();
    }
}
