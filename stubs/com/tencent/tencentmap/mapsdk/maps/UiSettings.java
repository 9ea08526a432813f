// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.UiSettings):
// the stand-in MapView reads the zoom and scroll gesture switches; it draws no controls, so the others go nowhere.
package com.tencent.tencentmap.mapsdk.maps;

public final class UiSettings {
    private boolean zoomGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return true;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void showScaleView(boolean show) {
    }
}
