package com.didi.map.navigation;

/** A stretch of the route with one traffic status, between two route point indices. */
public class PassPoint {
	public int startIndex;
	public int endIndex;
	/** The older overlay's names for startIndex/endIndex; the constructor sets both. */
	public int fromIndex;
	public int toIndex;
	/** Traffic status of the stretch (0 unknown, 1 clear, 2 slow, 3 jammed...). */
	public int status;

	public PassPoint() {
	}

	public PassPoint(int startIndex, int endIndex, int status) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.fromIndex = startIndex;
		this.toIndex = endIndex;
		this.status = status;
	}
}
