/* Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): only the members the v1 line calls; no map engine or renderer. */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** GCJ-02 to BD-09 (the published offset formula). */
    public static GeoPoint fromGcjToBaidu(GeoPoint gcj) {
        if (gcj == null) {
            return null;
        }
        double x = gcj.getLongitudeE6() / 1e6;
        double y = gcj.getLatitudeE6() / 1e6;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double lng = z * Math.cos(theta) + 0.0065;
        double lat = z * Math.sin(theta) + 0.006;
        return new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
    }
}
