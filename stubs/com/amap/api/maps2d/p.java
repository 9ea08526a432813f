/*
 * Stand-in for the AMap 2D SDK's (obfuscated) CameraUpdateFactory: a(CameraPosition) moves the
 * camera there, a(zoom) only changes the zoom level.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class p {
    private p() {
    }

    public static o a(CameraPosition position) {
        return new o(position, position.zoom);
    }

    public static o a(float zoom) {
        return new o(null, zoom);
    }
}
