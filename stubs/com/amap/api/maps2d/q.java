/*
 * Stand-in for the AMap 2D SDK's (obfuscated) location source: the map calls a(listener) when the
 * source is set, and the source then reports positions to that listener.
 */
package com.amap.api.maps2d;

public interface q {
    void a(r listener);
}
