package com.evsavia.map;

/**
 * What a map view needs from its user for its gestures and own-position layer: the drawable
 * resource of the own-position point.
 */
public class MapGestureListener {

	/** Drawable resource shown at the own position. */
	public int locationIcon;
}
