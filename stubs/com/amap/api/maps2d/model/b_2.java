/*
 * Stand-in for the AMap 2D SDK's (obfuscated) bitmap descriptor factory: a(resId) describes a
 * marker picture by its drawable resource.
 */
package com.amap.api.maps2d.model;

public final class b_2 {
    private b_2() {
    }

    public static BitmapDescriptor a(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
