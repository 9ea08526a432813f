/* Stand-in for the Baidu map SDK 2.x search (com.baidu.mapapi.search): only the members the v1 line calls; no search service. */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
    private final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }
}
