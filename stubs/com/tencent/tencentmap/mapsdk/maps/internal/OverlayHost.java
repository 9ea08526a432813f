// Part of the Tencent map SDK stand-in: what a marker, polyline, circle or polygon needs from the map that holds it.
package com.tencent.tencentmap.mapsdk.maps.internal;

public interface OverlayHost {
    /** The overlay was removed by the app. */
    void removeOverlay(Object overlay);

    /** Something visible about the overlay changed; the map redraws. */
    void overlayChanged(Object overlay);

    /** The app asked the marker's info window to show (true) or hide (false). */
    void infoWindowShown(Object marker, boolean shown);
}
