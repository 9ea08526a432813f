/* Stand-in for the Baidu map SDK 2.x search (com.baidu.mapapi.search): only the members the v1 line calls; no search service. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKAddrInfo {
    public static final int MK_GEOCODE = 0;
    public static final int MK_REVERSEGEOCODE = 1;
    public int type;
    public String strAddr;
    public String strBusiness;
    public GeoPoint geoPt;
    public ArrayList<MKPoiInfo> poiList = new ArrayList<MKPoiInfo>();
}
