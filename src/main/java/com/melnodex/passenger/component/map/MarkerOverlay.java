package com.melnodex.passenger.component.map;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

/**
 * The marker overlay that MapObjectFactory hands out: MapMarkerOverlay under the name its callers
 * use.
 */
public class MarkerOverlay extends MapMarkerOverlay {

    public MarkerOverlay(MapController map, Marker marker) {
        super(map, marker);
    }

    public MarkerOverlay(MapController map, MarkerOptions options) {
        super(map, options);
    }
}
