package com.common.android.lib.distance;

import java.util.Locale;

/**
 * Distances of a trip as the order screens show them.
 */
public final class DistanceFormatter {

    private DistanceFormatter() {
    }

    /** Metres as "N米" under a kilometre, else "N.N公里". */
    public static String format(long meters) {
        if (meters < 1000) {
            return Math.max(0, meters) + "米";
        }
        return String.format(Locale.US, "%.1f公里", meters / 1000.0);
    }
}
