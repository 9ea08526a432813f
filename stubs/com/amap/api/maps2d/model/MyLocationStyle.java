/*
 * Stand-in for the AMap 2D SDK's MyLocationStyle (obfuscated setters): a(BitmapDescriptor) is the
 * picture of the own-position point; a() and b() take away the accuracy circle's stroke and fill.
 */
package com.amap.api.maps2d.model;

public final class MyLocationStyle {
    public BitmapDescriptor icon;
    public boolean circleStroke = true;
    public boolean circleFill = true;

    public MyLocationStyle a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle a() {
        circleStroke = false;
        return this;
    }

    public MyLocationStyle b() {
        circleFill = false;
        return this;
    }
}
