/*
 * Callback pair for a picker: cancellation, or a selection with its index, item and time.
 */
package com.melnodex.passenger.component.picker.listener;

import com.melnodex.passenger.lib.utils.CalendarHelper;

/**
 * 选择监听器:
 *  onSelected: 返回含有时间的CalendarHelper
 */
public interface PickerSelectListener {
	void onCancel();
	void onSelected(int index, Object obj, CalendarHelper calendar);
}
