package com.didi.sdk.location;

/** Same role as {@link LocationManager2}. */
public class LocationManager {
    public static LocationManager2 getInstance() {
        return LocationManager2.getInstance();
    }
}
