// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.ServicePoint): a service area/point of interest on the route.
package com.tencent.tencentmap.navisdk.navigation;

public class ServicePoint {
    public int type;
    public double latitude;
    public double longitude;
}
