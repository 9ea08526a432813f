package com.quarevio.require;

/** Told when NemesisRelativeLayout sees a swipe to the right past its threshold. */
public interface SwipeListener {
	void onSwipe();
}
