/*
 * Stand-in for the AMap 2D SDK's (obfuscated) info window adapter: a(marker) gives the view shown
 * over a marker whose info window is open.
 */
package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.i;

public interface c {
    View a(i marker);
}
