package com.toolkit.android.common.device;

import android.content.Context;

/**
 * Screen measures.
 */
public final class ScreenUtil {
	private ScreenUtil() {
	}

	/** Width of the screen in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
