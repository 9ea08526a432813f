package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures its full content height, so it can be placed inside
 * a ScrollView.
 */
public class GridListView extends GridView {

	public GridListView(Context context) {
		super(context);
	}

	public GridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
