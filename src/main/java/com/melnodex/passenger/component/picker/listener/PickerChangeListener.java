/*
 * Callback pair for a picker: dismissal, or a changed index with its item.
 */
package com.melnodex.passenger.component.picker.listener;

/**
 * 改变监听器,当滚轮改变值时会被调用
 */

public interface PickerChangeListener {
	void onDismiss();

	void onChanged(int index, Object obj);
}
