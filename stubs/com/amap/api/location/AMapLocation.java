/*
 * Stand-in for the AMap location SDK's AMapLocation: a platform Location (copied from the one
 * given) as the AMap 2D map takes it.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location l) {
        super(l);
    }
}
