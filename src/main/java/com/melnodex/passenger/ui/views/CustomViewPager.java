package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stops the user from swiping between pages while swipeEnabled is false, because neither touch
 * hook then intercepts or handles events.
 */
public class CustomViewPager extends ViewPager {
	/**
	 * Private, starts false, and nothing in this class sets it.
	 */
	private boolean swipeEnabled = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (swipeEnabled) {
			return super.onInterceptTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (swipeEnabled) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

}
