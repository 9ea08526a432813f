package com.didi.map.navigation;

import com.tencent.map.lib.basemap.data.GeoPoint;

/** Lane guidance at a crossing: one character per lane, and which lanes to take ('1'). */
public class TrafficInfo {
	public String lane;
	public String flag;
	public GeoPoint point;
	/** The older controller reads the position under this name. */
	public GeoPoint mapPoint;
	public int startIndex;
}
