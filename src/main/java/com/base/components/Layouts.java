package com.base.components;

import com.melnodex.passenger.R;

/**
 * Layouts of the components demo screen.
 */
final class Layouts {

	static final int main = R.layout.base_components_main;

	private Layouts() {
	}
}
