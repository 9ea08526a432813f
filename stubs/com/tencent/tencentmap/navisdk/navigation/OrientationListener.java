// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.OrientationListener): receives device orientation changes.
package com.tencent.tencentmap.navisdk.navigation;

public interface OrientationListener {
    void onOrientationChanged(float azimuth, float pitch, float roll);
}
