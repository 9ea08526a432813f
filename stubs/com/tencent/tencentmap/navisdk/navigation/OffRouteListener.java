// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.OffRouteListener): called when the car leaves the route.
package com.tencent.tencentmap.navisdk.navigation;

public interface OffRouteListener {
    void onOffRoute();
}
