package com.didi.map.navigation;

import com.tencent.map.lib.basemap.data.GeoPoint;

/** A guidance event on the route (a turn, a pass point...): its kind, route point index and position. */
public class GuideEvent {
	public int id;
	public int type;
	public int index;
	public int segmentIndex;
	public String info;
	public String extraInfo;
	public GeoPoint point;
}
