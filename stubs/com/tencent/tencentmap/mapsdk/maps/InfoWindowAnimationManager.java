// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.InfoWindowAnimationManager).
// The stand-in shows info windows without animation.
package com.tencent.tencentmap.mapsdk.maps;

public final class InfoWindowAnimationManager {
    InfoWindowAnimationManager() {
    }
}
