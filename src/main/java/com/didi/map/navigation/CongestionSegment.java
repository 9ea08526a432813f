package com.didi.map.navigation;

import com.tencent.map.lib.basemap.data.GeoPoint;

/** A camera on the route as the guidance engine reports it. */
public class CongestionSegment {
	public int eyeType;
	public int speed;
	public GeoPoint point;
	/** The older controller reads the position under this name. */
	public GeoPoint mapPoint;
}
