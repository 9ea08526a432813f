package com.didi.map.navigation;

import java.util.ArrayList;

/** Guidance data of one route segment: its kind and its guidance events. */
public class RouteSegment {
	public int type;
	public ArrayList<GuideEvent> events = new ArrayList<GuideEvent>();
}
