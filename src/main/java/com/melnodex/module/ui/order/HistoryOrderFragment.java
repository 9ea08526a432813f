package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnodex.module.adapter.FinishedOrderAdapter;
import com.melnodex.passenger.R;

import vip.data.PFinishOrders;

/**
 * VIP pager page "Finished orders" (type 10): the passenger's finished orders (VIP command
 * FinishOrders, 111) in the rows of FinishedOrderAdapter (number, finished or cancelled, time,
 * start, destination); tapping a row ends the page with that order (its host opens the order's
 * page).
 */
public class HistoryOrderFragment extends VipCommandFragment {
	private final FinishedOrderAdapter adapter = new FinishedOrderAdapter();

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
		// the list takes the page's whole field area (it scrolls itself)
		View scroll = (View) body.getParent();
		ViewGroup page = (ViewGroup) scroll.getParent();
		ListView list = new ListView(getActivity());
		list.setId(R.id.vip_page_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PFinishOrders.FinishOrder order = adapter.getItemAt(position);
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
		page.addView(list, page.indexOfChild(scroll), scroll.getLayoutParams());
		page.removeView(scroll);
		super.onPageReady();
	}

	@Override
	protected void showArguments() {
	}

	@Override
	protected void show(int commandId, Object data) {
		PFinishOrders.RespData resp = (PFinishOrders.RespData) data;
		adapter.setItems(resp == null ? null : resp.orders);
		if (adapter.getCount() == 0) {
			contentText.setText(R.string.vip_orders_none);
		}
	}
}
