// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.GpsLocation): a GPS fix handed to the navigation engine.
package com.tencent.tencentmap.navisdk.navigation;

public class GpsLocation {
    public float latitude;
    public float longitude;
    public int accuracy;
    public float direction;
    public float velocity;
    public long time;
}
