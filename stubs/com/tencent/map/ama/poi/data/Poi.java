// Stand-in for the Tencent map SDK type of the same name (com.tencent.map.ama.poi.data.Poi): a named place.
package com.tencent.map.ama.poi.data;

import com.tencent.map.lib.basemap.data.GeoPoint;

public class Poi {
    public String name;
    public GeoPoint point;

    public Poi() {
    }

    public Poi(String name, GeoPoint point) {
        this.name = name;
        this.point = point;
    }
}
