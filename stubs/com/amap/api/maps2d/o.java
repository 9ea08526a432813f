/*
 * Stand-in for the AMap 2D SDK's (obfuscated) CameraUpdate: a new camera position, or only a new
 * zoom level (position null).
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class o {
    final CameraPosition position;
    final float zoom;

    o(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }
}
