package com.base.components;

import com.melnodex.passenger.R;

/**
 * Bitmaps of the sliding bar: track, thumb up and pressed, and one sign per value.
 */
final class Drawables {

	static final int background = R.drawable.base_slider_background;
	static final int handleUp = R.drawable.base_slider_handle_up;
	static final int handleDown = R.drawable.base_slider_handle_down;
	static final int sign0 = R.drawable.base_slider_sign0;
	static final int sign1 = R.drawable.base_slider_sign1;
	static final int sign2 = R.drawable.base_slider_sign2;
	static final int sign3 = R.drawable.base_slider_sign3;

	private Drawables() {
	}
}
