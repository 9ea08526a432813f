package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melnodex.passenger.R;

import vip.data.OrderStatus;
import vip.data.PCancelOrder;
import vip.data.PQueryOrder;
import vip.data.PTodoOrders;

/**
 * Step "Order": one unfinished order (the one handed on, else the first the server lists with
 * TodoOrders): its time, route, status and driver (QueryOrder); "Cancel the order" sends
 * CancelOrder (104) while the ride has not started and leaves the step; "Next" follows the driver.
 */
public class VipOrderFragment extends VipQueryOrderFragment {
	@Override
	protected void onPageReady() {
		super.onPageReady();
		if (orderId() == null) {
			PTodoOrders.ReqData req = new PTodoOrders.ReqData();
			req.page_num = 1;
			req.page_size = 1;
			send("TodoOrders", 110, req);
		}
	}

	@Override
	protected void show(int commandId, Object data) {
		if (commandId == 110) {
			PTodoOrders.RespData resp = (PTodoOrders.RespData) data;
			if (resp == null || resp.orders == null || resp.orders.isEmpty()) {
				contentText.setText(R.string.vip_todo_none);
				return;
			}
			PTodoOrders.TodoOrder o = resp.orders.get(0);
			Bundle b = new Bundle();
			b.putString("order_id", o.order_id);
			b.putString("order_time", o.order_time);
			b.putString("start_loc", o.start_loc);
			b.putString("dest_loc", o.dest_loc);
			receiveArguments(b);
		} else if (commandId == 104) {
			contentText.setText(((PCancelOrder.RespData) data).text);
			if (listener != null) {
				listener.onPageResult(getBackType(), null);
			}
		} else {
			super.show(commandId, data);
		}
	}

	@Override
	protected void showOrder(PQueryOrder.RespData resp) {
		addRow(getString(R.string.vip_order_use_time, arguments.getString("order_time", resp.appoint_time)));
		addRow(getString(R.string.vip_order_from, arguments.getString("start_loc", resp.start_loc)));
		if (arguments.getString("dest_loc") != null) {
			addRow(getString(R.string.vip_order_to, arguments.getString("dest_loc")));
		}
		addDriverRows(resp);
		// a ride not started yet may be cancelled
		if (OrderStatus.GetOrderStatus(resp.order_status).GetValue() <= 2) {
			Button cancel = new Button(getActivity());
			cancel.setId(R.id.vip_order_cancel);
			cancel.setText(R.string.vip_order_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PCancelOrder.ReqData req = new PCancelOrder.ReqData();
					req.order_id = orderId();
					req.text = getString(R.string.vip_cancel_reason);
					send("CancelOrder", 104, req);
				}
			});
			((ViewGroup) body).addView(cancel);
		}
	}
}
