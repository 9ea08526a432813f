// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig): the current navigation settings.
package com.tencent.tencentmap.navisdk.navigation;

public final class GlobalNavConfig {
    /** Map mode during navigation (the callers use 1 = heading up 3D, 2 = north up...). */
    public static int curNaviMapMODE;
    /** Route kind (driving, walking...). */
    public static int curRoutType;
    public static boolean isShowCamera = true;
    public static boolean isShowNaviLane = true;

    private GlobalNavConfig() {
    }
}
