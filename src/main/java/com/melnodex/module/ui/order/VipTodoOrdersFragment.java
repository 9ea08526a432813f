package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.module.adapter.TodoOrderAdapter;
import com.melnodex.passenger.R;

import vip.data.PTodoOrders;

/**
 * Step "Unfinished orders": the passenger's orders not yet finished (VIP command TodoOrders, 110)
 * in TodoOrderAdapter's rows (time, status, start, destination); tapping a row ends the step with
 * that order (its host opens the order's step). Shown anew when a later step comes back here.
 */
public class VipTodoOrdersFragment extends VipStepFragment {
	private final TodoOrderAdapter adapter = new TodoOrderAdapter();

	@Override
	protected String getCommand() {
		return "TodoOrders";
	}

	@Override
	protected int getCommandId() {
		return 110;
	}

	@Override
	protected Object getRequestData() {
		PTodoOrders.ReqData req = new PTodoOrders.ReqData();
		req.page_num = 1;
		req.page_size = 20;
		return req;
	}

	@Override
	protected void onPageReady() {
		// a step that is left by choosing an order
		nextButton.setVisibility(View.GONE);
		super.onPageReady();
	}

	@Override
	public void receiveArguments(Bundle arguments) {
		super.receiveArguments(arguments);
		if (contentText != null) {
			load();
		}
	}

	@Override
	protected void show(int commandId, Object data) {
		PTodoOrders.RespData resp = (PTodoOrders.RespData) data;
		adapter.setItems(resp == null ? null : resp.orders);
		ViewGroup page = (ViewGroup) body;
		page.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final PTodoOrders.TodoOrder order = adapter.getItemAt(i);
			View row = adapter.getView(i, null, page);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putString("order_id", order.order_id);
					b.putString("order_time", order.order_time);
					b.putString("start_loc", order.start_loc);
					b.putString("dest_loc", order.dest_loc);
					if (listener != null) {
						listener.onPageClosed(getPageType(), b);
					}
				}
			});
			page.addView(row);
		}
		if (adapter.getCount() == 0) {
			contentText.setText(R.string.vip_todo_none);
		}
	}
}
