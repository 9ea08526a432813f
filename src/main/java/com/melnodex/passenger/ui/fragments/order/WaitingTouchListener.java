package com.melnodex.passenger.ui.fragments.order;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the waiting screen from reaching the map under it.
 */
class WaitingTouchListener implements View.OnTouchListener {

    private final FragmentTaxiWaiting fragment;

    WaitingTouchListener(FragmentTaxiWaiting fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.isAdded();
    }
}
