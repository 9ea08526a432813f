package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.ViewGroup;

import com.melnodex.global.AppState;
import com.melnodex.passenger.R;

import java.util.List;

import vip.data.PEstFee;
import vip.data.PForePrice;
import vip.data.PPlaceOrder;

/**
 * Booking step "Price": the estimate for the route, time and duration chosen (VIP command
 * EstFeeNew, 113: one estimate per car type of the city, in their order), shown for the car
 * types ticked; the first one's is kept as AppState.estimatedPrice.
 */
public class VipPriceFragment extends VipStepFragment {
	@Override
	protected String getCommand() {
		return "EstFeeNew";
	}

	@Override
	protected int getCommandId() {
		return 113;
	}

	@Override
	protected Object getRequestData() {
		PPlaceOrder.ReqData order = order();
		PEstFee.ReqData req = new PEstFee.ReqData();
		req.order_type = order.order_type;
		req.start_loc = order.start_loc;
		req.dest_loc = order.dest_loc;
		req.order_time = order.order_time;
		req.couponid = order.coupon;
		req.time_usage = order.order_timeusage;
		return req;
	}

	/** Asked once the steps before have filled the order. */
	@Override
	protected void load() {
		if (order().start_loc != null && order().order_time != null) {
			super.load();
		}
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
		PEstFee.RespData resp = (PEstFee.RespData) data;
		ViewGroup page = (ViewGroup) body;
		page.removeAllViews();
		PPlaceOrder.ReqData order = order();
		addRow(getString(R.string.vip_order_from, order.start_loc));
		addRow(getString(R.string.vip_order_to, order.dest_loc));
		addRow(getString(R.string.vip_order_when, order.order_time, String.valueOf(order.order_timeusage)));
		if (resp == null) {
			return;
		}
		addRow(getString(R.string.vip_est_distance, String.valueOf(resp.distance)));
		List<PForePrice.Car_Type> types = AppState.getInstance().carTypes;
		boolean first = true;
		for (int i = 0; types != null && i < types.size(); i++) {
			PForePrice.Car_Type t = types.get(i);
			if (t.isselected == 1 && resp.rmb != null && i < resp.rmb.size()) {
				addRow(getString(R.string.vip_est_fee, t.name, String.valueOf(resp.rmb.get(i)), t.unit_price));
				if (first) {
					AppState.getInstance().estimatedPrice = resp.rmb.get(i);
					first = false;
				}
			}
		}
	}
}
