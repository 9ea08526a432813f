/*
 * Reports the newest last known fix among enabled providers without requesting a new location.
 */
package com.didichuxing.alpha.common.collector;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location as {longitude, latitude}; {0, 0} when none is known or the app
 * may not read it.
 */
public class LocationCollector {
    private static LocationManager sLocationManager;

    public static void init(Context context) {
        sLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static double[] getLastKnownLocation() {
        double[] result = new double[]{0, 0};
        if (sLocationManager == null) {
            return result;
        }
        Location best = null;
        try {
            // The fix with the latest time wins, e.g. one stamped 2000 ms beats one stamped 1000
            // ms.
            for (String provider : sLocationManager.getProviders(true)) {
                Location l = sLocationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws, and the zeros are returned instead of
            // passing the exception on.
            return result;
        }
        if (best != null) {
            // Longitude goes first, then latitude.
            result[0] = best.getLongitude();
            result[1] = best.getLatitude();
        }
        return result;
    }
}
