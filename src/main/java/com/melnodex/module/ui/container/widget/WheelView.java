package com.melnodex.module.ui.container.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A picker of one item out of an adapter: shows the current item with its label; a tap on the
 * upper half steps back, on the lower half steps on (wrapping round).
 */
public class WheelView extends TextView {
	private WheelAdapter adapter;
	private int currentItem;
	private String label = "";

	public WheelView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		show();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		show();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter != null && adapter.getItemsCount() > 0) {
			int n = adapter.getItemsCount();
			currentItem = ((index % n) + n) % n;
		}
		show();
	}

	private void show() {
		setText(adapter == null ? "" : adapter.getItem(currentItem) + label);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
		}
		return true;
	}
}
