// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.model.RotateAnimation).
package com.tencent.tencentmap.mapsdk.maps.model;

public class RotateAnimation extends Animation {
    private final float fromDegree;
    private final float toDegree;

    public RotateAnimation(float fromDegree, float toDegree, float pivotX, float pivotY, float pivotZ) {
        this.fromDegree = fromDegree;
        this.toDegree = toDegree;
    }

    @Override
    void applyStart(Marker marker) {
        marker.setRotateAngle(fromDegree);
    }

    @Override
    void applyEnd(Marker marker) {
        marker.setRotateAngle(toDegree);
    }
}
