// Stand-in for the Tencent map SDK internal map manager: what a TencentMap is drawn by.
package com.tencent.tencentmap.mapsdk.maps.internal;

import com.tencent.tencentmap.mapsdk.maps.MapView;

public final class MapManager {
    private final MapView mapView;

    public MapManager(MapView mapView) {
        this.mapView = mapView;
    }

    public MapView getMapView() {
        return mapView;
    }
}
