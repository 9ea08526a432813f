/*
 * Each wheel item is String.valueOf of the array element; the count is the array length, and an
 * index outside 0..length-1 gives null.
 */
package com.melnodex.module.ui.container.widget;

/** Wheel items from an array. */
public class ArrayWheelAdapter implements WheelAdapter {
	private final Object[] items;

	public ArrayWheelAdapter(Object[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}
}
