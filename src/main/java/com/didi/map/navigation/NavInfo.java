package com.didi.map.navigation;

/** The next guidance action ahead: its kind, where on the route, and the distance to it. */
public class NavInfo {
	public int type;
	public int actionLength;
	public int intersection;
	public int pointIndex;
	public int segmentIndex;
}
