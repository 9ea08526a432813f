package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.passenger.R;

import vip.data.PFinishOrders;

/**
 * VIP pager page "Finished orders" (type 10): the passenger's finished orders (VIP command
 * FinishOrders, 111), one row each with its time, start and destination; tapping a row ends the
 * page with that order (its host opens the order's page).
 */
public class HistoryOrderFragment extends VipCommandFragment {
	@Override
	protected int getPageType() {
		return 10;
	}

	@Override
	protected String getTitle() {
		return "历史订单";
	}

	@Override
	protected String getCommand() {
		return "FinishOrders";
	}

	@Override
	protected int getCommandId() {
		return 111;
	}

	@Override
	protected Object getRequestData() {
		PFinishOrders.ReqData req = new PFinishOrders.ReqData();
		req.page_num = 1;
		req.page_size = 20;
		return req;
	}

	@Override
	protected void onPageReady() {
		// a page that is left by choosing a row
		nextButton.setVisibility(View.GONE);
		super.onPageReady();
	}

	@Override
	protected void showArguments() {
	}

	@Override
	protected void show(int commandId, Object data) {
		PFinishOrders.RespData resp = (PFinishOrders.RespData) data;
		((ViewGroup) body).removeAllViews();
		if (resp == null || resp.orders == null || resp.orders.isEmpty()) {
			contentText.setText(R.string.vip_orders_none);
			return;
		}
		for (final PFinishOrders.FinishOrder order : resp.orders) {
			addRow(getString(R.string.vip_order_row, order.order_time, order.start_loc, order.dest_loc)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						Bundle b = new Bundle();
						b.putString("order_id", order.order_id);
						b.putString("order_time", order.order_time);
						b.putString("start_loc", order.start_loc);
						b.putString("dest_loc", order.dest_loc);
						b.putInt("type", order.type);
						listener.onPageClosed(getPageType(), b);
					}
				}
			});
		}
	}
}
