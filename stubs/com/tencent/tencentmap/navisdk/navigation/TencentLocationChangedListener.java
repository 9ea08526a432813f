// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener): receives the positions the SDK matched.
package com.tencent.tencentmap.navisdk.navigation;

import com.tencent.map.geolocation.TencentLocation;

public interface TencentLocationChangedListener {
    void onLocationChanged(TencentLocation location, int error, String reason);
}
