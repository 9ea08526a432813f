/*
 * List whose rows are LinearSlidingLayouts slid by horizontal gestures. Every touch goes to a
 * GestureDetector first and falls to the ListView only when the detector does not handle it.
 * onDown finds the touched row and closes the previously touched row if it is open. The other
 * callbacks record the touched position, so the next press knows which row that was.
 */
package com.base.components.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ListView;

import com.base.util.log.SlidingLog;

public class SlidingListView extends ListView implements GestureDetector.OnGestureListener {

	public static final String TAG = SlidingListView.class.getSimpleName();
	
	private int screenWidth;

	private GestureDetector gestureDetector;
	private LinearSlidingLayout touchedLayout;
	private LinearSlidingLayout openedLayout;

	private float downRawX, downRawY, lastRawX;
	/**
	 * lastTouchedPosition stays -1 until a gesture callback after a press records one.
	 */
	private int firstVisiblePosition, touchedPosition = 0, lastTouchedPosition = -1;
	private int firstPosition = 0,lastPosition = 0;
	private int touchSlop;

	@Override
	public boolean onDown(MotionEvent e) {
		SlidingLog.log(TAG, TAG, "--------->onDown");
		
		downRawX = e.getRawX();
		downRawY = e.getRawY();
		// A touch outside any row gives an invalid position and getChildAt then yields null, so
		// later callbacks null-check touchedLayout.
		touchedPosition = pointToPosition((int)e.getX(), (int)e.getY());
	
		firstVisiblePosition = getFirstVisiblePosition();
		int lastVisiblePosition = getLastVisiblePosition();
		
		// Child indexes count from the first visible row; any row view found here must be a
		// LinearSlidingLayout for the cast to hold.
		touchedLayout = (LinearSlidingLayout) getChildAt(touchedPosition - firstVisiblePosition);
		if(lastTouchedPosition != -1){
			openedLayout = (LinearSlidingLayout) getChildAt(lastTouchedPosition - firstVisiblePosition);
			if(openedLayout != null){
				// Pressing the same row leaves it alone; another row's open menu is slid shut.
				if(touchedPosition != lastTouchedPosition){
					if(openedLayout.isOpened() && openedLayout.isSwipeEnabled()){
						openedLayout.scrollToLeftLayout2();
					}
				}
			}
		}
		
		// Claiming the down only when a single row is visible makes onTouchEvent skip the ListView
		// for that press.
		if(firstVisiblePosition == lastVisiblePosition){
			return true;
		}	
		
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		SlidingLog.log(TAG, TAG, "--------->onFling,velocityX:"+velocityX+",velocityY:"+velocityY);
		
		lastTouchedPosition = touchedPosition;
		// Mostly horizontal flings slide the row; any other fling closes it if open.
		if (touchedLayout != null && Math.abs(velocityX) > Math.abs(velocityY)) {
			touchedLayout.flingByVelocity(velocityX);
			return true;
		}else{
			if(touchedLayout != null && touchedLayout.isOpened()){
				touchedLayout.scrollToLeftLayout2();
			}			
		}
		
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		SlidingLog.log(TAG, TAG, "--------->onLongPress");
		
		lastTouchedPosition = touchedPosition;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		SlidingLog.log(TAG, TAG, "--------->onScroll,distanceX:"
				+ distanceX + ",distanceY:" + distanceY+"e2 raw x:"+e2.getRawX());
		
		lastTouchedPosition = touchedPosition;
		
		if (touchedLayout != null && touchedLayout.isSwipeEnabled()) {
			lastRawX = e2.getRawX();
			// Offsets run from the down point, not per step: at -130 across and 20 down with a
			// 200-pixel menu, settle slides right.
			float offsetX = e2.getRawX() - downRawX;
			float offsetY = e2.getRawY() - downRawY;
			if (Math.abs(offsetX) > Math.abs(offsetY)) {
				touchedLayout.settle(offsetX);
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		SlidingLog.log(TAG, TAG, "--------->onShowPress");
		lastTouchedPosition = touchedPosition;

		// A held press toggles the row: open rows slide left, closed ones slide right.
		if (touchedLayout != null && touchedLayout.isOpened()) {
			touchedLayout.scrollToLeftLayout2();
		} else if (touchedLayout != null) {
			touchedLayout.scrollToRightLayout2();
		}

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		SlidingLog.log(TAG, TAG, "--------->onSingleTapUp");
		lastTouchedPosition = touchedPosition;

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// Cancel goes straight to the ListView without reaching the detector.
		if (ev.getAction() == MotionEvent.ACTION_CANCEL)
			ret = super.onTouchEvent(ev);
		else {
			ret = gestureDetector.onTouchEvent(ev);
			SlidingLog.log(TAG, TAG, "--------->onTouchEvent ret:"+ret+", onTouchEvent action:"+ev.getAction());
			if (!ret)
				ret = super.onTouchEvent(ev);
		}
		return ret;
	}

	public SlidingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(this);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

}
