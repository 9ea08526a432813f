package com.telrezo.activity;

/** One classification of ActivityDetector: how sure it is (0..100) and the state it found. */
public class ActivityResult {
	public final int confidence;
	public final int state;

	public ActivityResult(int confidence, int state) {
		this.confidence = confidence;
		this.state = state;
	}
}
