/*
 * Shows a booking's number, adding the polled status code only when that booking is the order
 * AppState is following.
 */
package com.melnodex.module.ui.container.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodex.global.AppState;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/** Page 1014: the state of a booked ride (the last polled state when it is the open order). */
public class OrderStatusPage extends AbsBaseCustomView {
	public OrderStatusPage(Context context, PageActions container, Bundle extras) {
		super(context, container, extras);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.order_status_page);
	}

	@Override
	public final void setupViews() {
		String orderId = extras == null ? null : extras.getString("order_id");
		TextView status = (TextView) findViewById(R.id.statusText);
		// For example, an order_id of "42" that matches currentOrderId with statusCode 3 reads
		// "No.42: 3", while any other id reads just "No.42".
		if (orderId != null && orderId.equals(AppState.getInstance().currentOrderId)) {
			status.setText("No." + orderId + ": " + AppState.getInstance().statusCode);
		} else {
			// Without extras or an order_id, the text is cleared.
			status.setText(orderId == null ? "" : "No." + orderId);
		}
	}

	@Override
	public final void initListeners() {
		findViewById(R.id.statusBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				container.openPage(1012, null);
			}
		});
	}

	@Override
	public final void onSetup(int pageId, Bundle args) {
	}
}
