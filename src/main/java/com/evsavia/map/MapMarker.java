package com.evsavia.map;

import android.location.Location;

/**
 * A marker a map view shows: one per id (a new one under the same id replaces the old), at a
 * location, with a drawable resource as icon and, if showInfoWindow, its title in an info window.
 */
public class MapMarker {
	public String id;
	public Location location;
	public int icon;
	public String title;
	public boolean showInfoWindow;
}
