/*
 * Callbacks that list rows use to report detail and cancel clicks.
 */
package com.melnodex.module.adapter;

/**
 * 响应我的预约单的点击事件的监听器
 */
public interface ReserveActionListener2 {
	public void onDetailClick(String orderID);
	public void onCancelClick(String orderID);
}
