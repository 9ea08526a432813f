/* Stand-in for the Baidu map SDK 2.x search (com.baidu.mapapi.search): only the members the v1 line calls; no search service. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public String name;
    public String address;
    public String city;
    public String phoneNum;
    public GeoPoint pt;
}
