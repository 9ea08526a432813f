/*
 * Cancel-button listener that fixes its order id when built and passes it to the adapter's
 * listener, doing nothing while none is set.
 */
package com.melnodex.module.adapter;

import android.view.View;

final class ReserveCancelClickListener implements View.OnClickListener {
	
	String orderId;
	final MyReserveListAdapter adapter;
	
	public ReserveCancelClickListener(MyReserveListAdapter adapter) {
		this.adapter = adapter;
		this.orderId = adapter.currentItem.get("order_id").toString();
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onCancelClick(orderId);
		}
	}
}
