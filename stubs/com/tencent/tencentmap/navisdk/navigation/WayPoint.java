// Stand-in for the Tencent navigation SDK class of the same name (com.tencent.tencentmap.navisdk.navigation.WayPoint).
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class WayPoint {
    /** Index of the point in the route's points. */
    public int index;
    public LatLng point;

    public WayPoint(int index, LatLng point) {
        this.index = index;
        this.point = point;
    }
}
