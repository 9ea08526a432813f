package com.didi.map.navigation;

import com.tencent.map.lib.basemap.data.GeoPoint;

/** A location matched onto the route: the point on the route, the raw fix, and where on the route it lies. */
public class MatchedPosition {
	public GeoPoint attached;
	public GeoPoint location;
	public float direction;
	public float velocity;
	public boolean isValidAttach;
	/** Index of the route point before the matched point. */
	public int prePointIndex;
	public int segmentIndex;
	public int pointIndex;
	public long timestamp;
}
