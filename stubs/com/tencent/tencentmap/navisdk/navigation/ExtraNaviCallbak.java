// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.ExtraNaviCallbak):
// extra navigation listeners.
package com.tencent.tencentmap.navisdk.navigation;

public final class ExtraNaviCallbak {
    private ExtraNaviCallbak() {
    }

    /** Told about pass points on the route (deprecated by the SDK; nothing is reported to it). */
    public interface PassPoint {
    }
}
