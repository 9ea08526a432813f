package com.didi.sdk.listener;

import com.didi.sdk.location.LocationListeners;

/** Listeners of a page's map: its location events and the location engine's states. */
public interface PageListeners {
    interface EventListener extends LocationListeners.LocationListener {
    }

    interface StateListener extends LocationListeners.StateListener {
    }
}
