// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.EventPoint): the next guidance event (turn) ahead on the route.
package com.tencent.tencentmap.navisdk.navigation;

public class EventPoint {
    public int actionLength;
    public int intersection;
    public int pointIndex;
    public int segmentIndex;
    public int type;
}
