// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation).
package com.tencent.tencentmap.mapsdk.maps.model;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    void applyStart(Marker marker) {
    }

    @Override
    void applyEnd(Marker marker) {
        if (target != null) {
            marker.setPosition(target);
        }
    }
}
