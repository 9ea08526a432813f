// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.ElectronicEye): a traffic camera on the route.
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class ElectronicEye {
    public int eyeType;
    public int speed;
    public LatLng mapPoint;
}
