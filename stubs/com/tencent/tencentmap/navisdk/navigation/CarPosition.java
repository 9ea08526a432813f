// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.CarPosition): a position update: the matched point and the next event.
package com.tencent.tencentmap.navisdk.navigation;

public class CarPosition {
    public AttachedPoint attachedPoint;
    public EventPoint eventPoint;
    public boolean isUpdated;
    public boolean flag;
}
