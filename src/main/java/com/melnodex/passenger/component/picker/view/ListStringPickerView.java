/*
 * Single-wheel picker over a list supplied by the caller. setItems creates the adapter and
 * installs it on the wheel; until it is called, setting the index does nothing and the getters
 * return 0, an empty string or null.
 */
package com.melnodex.passenger.component.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnodex.passenger.R;
import com.melnodex.passenger.component.picker.adapter.ListWheelAdapter;
import com.melnodex.passenger.component.picker.wheel.WheelView;

import java.util.List;

public class ListStringPickerView extends RelativeLayout {
	private WheelView wheelView;
	private ListWheelAdapter adapter;

	public ListStringPickerView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.car_list_picker_layout, this);
		wheelView = (WheelView) this.findViewById(R.id.weelView);

	}

	@SuppressWarnings("rawtypes")
	public void setItems(List items){
		// Each call replaces the adapter, so getCurrentSelectObject reads from the most recently
		// supplied list.
		adapter = new ListWheelAdapter(items);
		wheelView.setAdapter(adapter);
	}

	/**
	 * 设置当前选中的第几个
	 * @param index 选中的位置
	 */
	public void setCurrentSelectIndex(int index) {
		if(adapter!=null){
			wheelView.setCurrentItemIndex(index);
		}
	}

	/**
	 * 获取当前选中的第几个
	 */
	@SuppressWarnings("rawtypes")
	public int getCurrentSelectIndex() {
		if(adapter==null){
			return 0;
		}else {
			return wheelView.getCurrentItemIndex();
		}
	}

	/**
	 * 获取当前选中的item的值
	 */
	@SuppressWarnings("rawtypes")
	public String getCurrentSelectValue() {
		if(adapter==null){
			return "";
		}else {
			return wheelView.getCurrentItemString();
		}
	}
	/**
	 * 获取当前选中的item的对象
	 */
	@SuppressWarnings("rawtypes")
	public Object getCurrentSelectObject() {
		if(adapter==null){
			return null;
		}else {
			// Maps the wheel's current index back to the list element itself rather than its
			// display text.
			return adapter.getItemObject(wheelView.getCurrentItemIndex());
		}
	}


}
