package com.melnodex.passenger.ui.fragments;

/**
 * Whether an activity's page is on screen (between its onResume and onPause).
 */
public class PageState {
    private boolean showing;

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }
}
