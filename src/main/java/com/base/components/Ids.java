package com.base.components;

import com.melnodex.passenger.R;

/**
 * View ids of the components demo screen.
 */
final class Ids {

	static final int slidingBar = R.id.base_sliding_bar;

	private Ids() {
	}
}
