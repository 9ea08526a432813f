package com.didi.map.navigation;

import com.tencent.map.lib.basemap.data.GeoPoint;

/** A facility or turn on the route: its kind and position. */
public class TurnInfo {
	public int type;
	public GeoPoint point;
}
