// Stand-in for the Tencent vector map SDK interface of the same name (com.tencent.tencentmap.mapsdk.maps.model.AnimationListener).
package com.tencent.tencentmap.mapsdk.maps.model;

public interface AnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
