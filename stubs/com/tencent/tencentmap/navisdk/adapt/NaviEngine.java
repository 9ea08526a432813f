// Stand-in for the Tencent navigation SDK engine of the same name (com.tencent.tencentmap.navisdk.adapt.NaviEngine),
// used by the older controller: the same route following as NaviAdapter.
package com.tencent.tencentmap.navisdk.adapt;

public class NaviEngine extends NaviAdapter {
    public void enableCompass(boolean enabled) {
    }

    public void enableGps(boolean enabled) {
    }
}
