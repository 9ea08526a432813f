/*
 * Stand-in for the AMap 2D SDK's (obfuscated) location-changed listener a map hands its location
 * source: a(location) gives the map the own position.
 */
package com.amap.api.maps2d;

import android.location.Location;

public interface r {
    void a(Location location);
}
