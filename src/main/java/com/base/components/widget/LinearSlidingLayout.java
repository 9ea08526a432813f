/*
 * Row layout of two children: the first is stretched to the screen width in onLayout and the
 * second keeps its own width, which is read as the menu width. settle and flingByVelocity pick one
 * of two slide tasks. Both slides are refused while swiping is off or animating is set.
 */
package com.base.components.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.base.util.log.SlidingLog;

public class LinearSlidingLayout extends LinearLayout {

	public final static String TAG = LinearSlidingLayout.class.getSimpleName();
	int menuWidth = 0;
	int scrollOffset = 0;

	volatile boolean animating;
	boolean opened;

	private int screenWidth;
	
	private boolean swipeEnabled = true;


	View contentView, menuView;

	ViewGroup.MarginLayoutParams contentParams, menuParams;

	public LinearSlidingLayout(Context context) {
		this(context, null);
	}

	public LinearSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// This constructor sets screenWidth, and the one-argument constructor delegates here.
		// That value then goes to the content width in onLayout.
		screenWidth = dm.widthPixels;
	}

	// Pauses the calling thread between animation steps.
	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only past half the menu width: with a 200-pixel menu, 120 slides left, -120 slides
	 * right, and anything from -100 to 100 does nothing. Needs onLayout to have set menuParams
	 * first.
	 */
	public final void settle(float currScrollX) {
		if (currScrollX > menuParams.width / 2) {
			scrollToLeftLayout2();
		} else if (currScrollX < -menuParams.width / 2) {
			scrollToRightLayout2();
		}
	}
	
	public final void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}
	
	public final boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	/**
	 * Any velocity that is not negative, zero included, slides left.
	 */
	public final void flingByVelocity(float velocityX) {
		if (velocityX < 0) {
			scrollToRightLayout2();
		} else {
			scrollToLeftLayout2();
		}
	}

	public final boolean isOpened() {
		return opened;
	}

	public final void scrollToLeftLayout2() {
		
		if (!this.swipeEnabled || animating)
			return;
	
		SlidingLog.log("Slidinglist", TAG, "------------->scrollToLeftLayout()");
		// The two slide calls differ only in the sign of the first argument.
		new SlideAnimationTask(this).execute(-30, 20);
	}

	public final void scrollToRightLayout2() {
		
		if (!this.swipeEnabled || animating)
			return;
		
		SlidingLog.log("Slidinglist", TAG, "------------->scrollToRightLayout()");
		new SlideAnimationTask(this).execute(30, 20);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Children are re-read only when the layout changed; child 0 and child 1 must exist and
		// carry margin layout params or the casts fail.
		if (changed) {
			contentView = getChildAt(0);
			contentParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
			contentParams.width = screenWidth;

			contentView.setLayoutParams(contentParams);


			menuView = getChildAt(1);
			menuParams = (ViewGroup.MarginLayoutParams) menuView.getLayoutParams();

			scrollOffset = 0;
			menuWidth = menuParams.width;
			

		}
	}

}
