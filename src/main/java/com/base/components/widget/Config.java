package com.base.components.widget;

/**
 * Message codes the sliding bar's scroller sends to the bar's handler.
 */
public final class Config {

	/** Move the thumb one step towards the position in msg.obj. */
	public static final int SLIDER_SCROLL_COMMAND = 1;

	/** The thumb has reached its target. */
	public static final int SLIDER_SCROLL_COMMAND_STOP = 2;

	private Config() {
	}
}
