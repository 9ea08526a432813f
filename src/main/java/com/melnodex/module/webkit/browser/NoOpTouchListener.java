package com.melnodex.module.webkit.browser;

import android.view.MotionEvent;
import android.view.View;

/**
 * No-op {@link View.OnTouchListener} implementation that simply returns
 * {@code false}.
 */
final class NoOpTouchListener implements View.OnTouchListener {
	/**
	 * Returning false leaves every event unconsumed, so the view handles touches normally.
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		return false;
	}
}
