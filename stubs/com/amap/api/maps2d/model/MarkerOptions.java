/*
 * Stand-in for the AMap 2D SDK's MarkerOptions (obfuscated setters): a(LatLng) position,
 * a(String) title, a(BitmapDescriptor) icon.
 */
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
