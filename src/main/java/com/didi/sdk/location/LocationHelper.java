package com.didi.sdk.location;

/** Same role as {@link LocationListeners}. */
public class LocationHelper {
    public interface LocationListener extends LocationListeners.LocationListener {
    }
}
