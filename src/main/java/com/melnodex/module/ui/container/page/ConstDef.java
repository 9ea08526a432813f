package com.melnodex.module.ui.container.page;

/** Page ids the order pages open. */
final class ConstDef {
	/** Start address input (Page_Input_Order_Start). */
	static final int PAGE_INPUT_START = 1012;
	/** Destination search (StartEndSearchPage). */
	static final int PAGE_INPUT_DESTINATION = 1008;
	/** City choice: the destination search with the city list (StartEndSearchPage). */
	static final int PAGE_SELECT_CITY = 1008;

	private ConstDef() {
	}
}
