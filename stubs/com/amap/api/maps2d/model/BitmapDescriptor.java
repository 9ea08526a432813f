/*
 * Stand-in for the AMap 2D SDK's bitmap descriptor: the drawable resource a marker shows. The
 * stand-in map draws markers as plain shapes, so only the resource id is kept.
 */
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
