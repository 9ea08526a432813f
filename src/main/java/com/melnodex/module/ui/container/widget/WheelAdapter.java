package com.melnodex.module.ui.container.widget;

/** Items of a WheelView. */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
