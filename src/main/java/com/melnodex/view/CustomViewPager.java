/*
 * A ViewPager whose touch handling is gated by a flag that starts false and that nothing in this
 * class changes. While it is false, swipes are neither intercepted nor handled.
 */
package com.melnodex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private boolean pagingEnabled = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}

		// Returning false leaves the events to the child views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onTouchEvent(event);
		}
		return false;
	}
}
