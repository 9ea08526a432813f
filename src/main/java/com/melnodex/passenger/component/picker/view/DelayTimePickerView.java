/*
 * Three-wheel picker where the middle wheel holds the selectable items and each outer wheel shows
 * one fixed label before or after it. setData must be called before the selection methods return
 * real values; until then they fall back to index 0, an empty string or null.
 */
package com.melnodex.passenger.component.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnodex.passenger.R;
import com.melnodex.passenger.component.picker.adapter.ListWheelAdapter;
import com.melnodex.passenger.component.picker.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DelayTimePickerView extends RelativeLayout {
	private WheelView preWheel;
	private WheelView mainWheel;
	private WheelView endWheel;
	private ListWheelAdapter adapter;


	public DelayTimePickerView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}

	private void initViews() {
		View.inflate(getContext(), R.layout.car_delay_time_layout, this);
		preWheel = (WheelView) this.findViewById(R.id.weelView_pre);
		mainWheel = (WheelView) this.findViewById(R.id.weelView);
		endWheel = (WheelView) this.findViewById(R.id.weelView_end);
	}

	@SuppressWarnings("rawtypes")
	public void setData(String preText, List items,String endText){
		// Each side wheel gets a one-element list, so it holds just its label.
		List preList = new ArrayList();
		preList.add(preText);
		preWheel.setAdapter(new ListWheelAdapter(preList));
		adapter = new ListWheelAdapter(items);
		mainWheel.setAdapter(adapter);
		List endList = new ArrayList();
		endList.add(endText);
		endWheel.setAdapter(new ListWheelAdapter(endList));
	}

	/**
	 * 设置当前选中的第几个
	 * @param index 选中的位置
	 */
	public void setCurrentSelectIndex(int index) {
		// adapter is only set by setData, so it serves as the flag that the main wheel has
		// content; before that, the requested index is ignored.
		if(adapter!=null){
			mainWheel.setCurrentItemIndex(index);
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
			return mainWheel.getCurrentItemIndex();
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
			return mainWheel.getCurrentItemString();
		}
	}

	/**
	 * 获取当前选中的item的对象
	 */

	@SuppressWarnings("rawtypes")
	public Object getCurrentObject() {
		if(adapter==null){
			return null;
		}else {
			// Resolves the item through the adapter by the main wheel's current index.
			return adapter.getItemObject(this.getCurrentSelectIndex());
		}
	}

}
