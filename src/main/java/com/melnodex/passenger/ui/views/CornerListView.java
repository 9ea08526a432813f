/*
 * On each touch-down, picks the selector drawable from the pressed row's position so the highlight
 * matches a top, middle, bottom or single-row shape. It always returns the superclass result, so
 * scrolling and clicks work as in a plain ListView.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnodex.passenger.R;

/**
 * @Description: 用于设置设置列表样式
 */

public class CornerListView extends ListView {
	public CornerListView(Context context, AttributeSet set) {
		super(context, set);
	}

	public CornerListView(Context context, AttributeSet set, int defStyle) {

		super(context, set, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		
		switch (ev.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			// 按下的位置所对应的索引
			int pointToPosition = pointToPosition((int) ev.getX(),
					(int) ev.getY());

			// A touch outside every row gives INVALID_POSITION and keeps the previous selector.
			if (pointToPosition != AdapterView.INVALID_POSITION) {
				// With 3 rows, position 0 gets top, 1 center, 2 bottom; with 1 row, position 0 is
				// also the last, so it gets the single-row drawable.
				if (pointToPosition == 0) {// 只有一条数据
					if (pointToPosition == getAdapter().getCount() - 1) {
						setSelector(R.drawable.list_singel_item);
					} else {
						setSelector(R.drawable.list_top_item);
					}
				} else {
					if (pointToPosition == getAdapter().getCount() - 1) {
						setSelector(R.drawable.list_bottom_item);
					} else {
						setSelector(R.drawable.list_center_item);
					}
				}
			}

			break;
		// 移动
		case MotionEvent.ACTION_MOVE:
			break;
		// 抬起
		case MotionEvent.ACTION_UP:
			break;
		}
		
		return super.onInterceptTouchEvent(ev);
	}
}
