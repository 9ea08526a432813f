// Stand-in for the Tencent navigation SDK walking adapter of the same name (com.tencent.tencentmap.navisdk.adapt.SdkWalkAdapt):
// the same route following as NaviAdapter, for walking routes.
package com.tencent.tencentmap.navisdk.adapt;

import com.tencent.map.ama.route.data.Route;

public class SdkWalkAdapt extends NaviAdapter {
    private static final SdkWalkAdapt INSTANCE = new SdkWalkAdapt();

    public static SdkWalkAdapt getInstance() {
        return INSTANCE;
    }

    public void startNavi(Route route, boolean simulate) {
        start(route, simulate);
    }
}
