/*
 * Call-button listener built from a row's driver info. It keeps that entry's phone number in
 * orderId and, on click, passes it to the adapter listener's onDetailClick if a listener is set.
 */
package com.melnodex.module.adapter;

import android.view.View;

import com.melnodex.entity.viewmodel.DriverInfoViewEntity;

final class ReserveDetailClickListener implements View.OnClickListener {
	
	String orderId;
	DriverInfoViewEntity order;
	final MyReserveListAdapter adapter;
	
	public ReserveDetailClickListener(MyReserveListAdapter adapter, DriverInfoViewEntity order) {
		this.adapter = adapter;
		this.order = order;
		this.orderId = order.getPhoneNum();
	}
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDetailClick(orderId);
		}
	}
}
