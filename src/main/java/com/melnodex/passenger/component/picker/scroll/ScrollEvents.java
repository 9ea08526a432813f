package com.melnodex.passenger.component.picker.scroll;

import android.view.View;

/**
 * Scroll callbacks of the picker wheels.
 */
public interface ScrollEvents {

    /** Called once a wheel has settled on an item after the user scrolled it. */
    interface OnScrollStopListener {
        void onScrollStop(View view);
    }
}
