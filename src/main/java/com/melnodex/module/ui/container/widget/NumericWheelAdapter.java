/*
 * Index i maps to the text of min+i over max-min+1 items, so min 1 and max 12 give the 12 items
 * "1".."12", and any other index gives null.
 */
package com.melnodex.module.ui.container.widget;

/** Wheel items min..max as numbers. */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min;
	private final int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
	}
}
