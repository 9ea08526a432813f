package com.melnodex.passenger.ui.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places a view by its margins within its parent: top and left, in pixels.
 */
public final class ViewPositioner {
	private ViewPositioner() {
	}

	public static void position(View view, int top, int left) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
			m.topMargin = top;
			m.leftMargin = left;
			view.setLayoutParams(m);
		}
	}
}
