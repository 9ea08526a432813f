/*
 * Stand-in for the AMap 2D SDK's UI settings (reached by the map's d()): a() hides the zoom
 * buttons, b() hides the my-location button. The stand-in map draws neither control, it keeps
 * the flags only.
 */
package com.amap.api.maps2d;

public final class UiSettings {
    public boolean zoomControls = true;
    public boolean myLocationButton = true;

    public void a() {
        zoomControls = false;
    }

    public void b() {
        myLocationButton = false;
    }
}
