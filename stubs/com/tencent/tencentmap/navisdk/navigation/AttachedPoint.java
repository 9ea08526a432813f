// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.AttachedPoint): the car's position matched onto the route.
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class AttachedPoint {
    /** The matched point on the route. */
    public LatLng attached;
    /** The raw position. */
    public LatLng location;
    public float direction;
    public boolean isValidAttach;
    public int prePointIndex;
    public int orignalPrePointIndex;
    public int segmentIndex;
    public float velocity;
}
