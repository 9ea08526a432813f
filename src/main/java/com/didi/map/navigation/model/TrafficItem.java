package com.didi.map.navigation.model;

/** Traffic of a stretch of a passenger's route: its status between two point indices. */
public class TrafficItem {
	private final int status;
	private final int startIndex;
	private final int endIndex;

	public TrafficItem(int status, int startIndex, int endIndex) {
		this.status = status;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public int getStatus() {
		return status;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}
}
