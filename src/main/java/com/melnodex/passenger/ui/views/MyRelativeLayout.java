/*
 * Blocks touch input for this layout and all its children.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 屏蔽所有触摸事件的相对布局
 */
public class MyRelativeLayout extends RelativeLayout{

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			
			break;
		case MotionEvent.ACTION_UP:
			
			break;
		case MotionEvent.ACTION_MOVE:
			

		default:
			break;
		}
		// Returning false without calling super means no child receives any event and the parent
		// sees every touch as unhandled, whatever the switch above matched.
		return false;
	}
	
	
	
}
