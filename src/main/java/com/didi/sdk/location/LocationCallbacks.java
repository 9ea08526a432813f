package com.didi.sdk.location;

/** Same role as {@link LocationListeners}. */
public interface LocationCallbacks {
    interface LocationChangeListener extends LocationListeners.LocationListener {
    }
}
