// Stand-in for the Tencent vector map SDK interface of the same name (com.tencent.tencentmap.mapsdk.maps.LocationSource).
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
