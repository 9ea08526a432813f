// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.model.AlphaAnimation).
package com.tencent.tencentmap.mapsdk.maps.model;

public class AlphaAnimation extends Animation {
    private final float fromAlpha;
    private final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    void applyStart(Marker marker) {
        marker.setAlpha(fromAlpha);
    }

    @Override
    void applyEnd(Marker marker) {
        marker.setAlpha(toAlpha);
    }
}
