/*
 * Gives one LocationStore per process and turns LocationManager's last TencentLocation into a
 * plain latitude/longitude pair.
 */
package com.didi.map;

import android.content.Context;

import com.didi.sdk.location.LocationManager;
import com.tencent.map.geolocation.TencentLocation;

/**
 * The device's last known position, as the session code reads it: a view of LocationManager's
 * last location.
 */
public class LocationStore {

    private static LocationStore instance;

    private final Context context;

    private LocationStore(Context context) {
        // Keeps only the application context so the singleton never holds on to an activity; a
        // null context stays null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized LocationStore getInstance(Context context) {
        // Replaces the instance only when it was built without a context and this caller has one;
        // otherwise later callers get the first instance, whatever context they pass.
        if (instance == null || (instance.context == null && context != null)) {
            instance = new LocationStore(context);
        }
        return instance;
    }

    /** The last position, or null before the first fix. */
    public LocationInfo getLastLocation() {
        TencentLocation location = LocationManager.getInstance().getLastLocation(context);
        // Only latitude and longitude are copied; the other fields of the fix are dropped.
        return location == null ? null : new LocationInfo(location.getLatitude(), location.getLongitude());
    }

    public static class LocationInfo {
        private final double latitude;
        private final double longitude;

        public LocationInfo(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
