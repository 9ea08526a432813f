// Stand-in for the Tencent vector map SDK interface of the same name (com.tencent.tencentmap.mapsdk.maps.OrientationListener).
package com.tencent.tencentmap.mapsdk.maps;

public interface OrientationListener {
    void onOrientationChanged(float azimuth, float pitch, float roll);
}
