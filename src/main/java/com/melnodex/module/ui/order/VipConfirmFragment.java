/*
 * Draws a summary from the shared order and AppState each time arguments arrive, and places the
 * order with PlaceOrder. The place button checks the start location, time and passenger phone,
 * then disables itself while the request runs; onResult and onError both enable it again. A reply
 * carrying an order id closes the step with a bundle holding "order_id" and "wait_driver_time".
 */
package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.global.AppState;
import com.melnodex.passenger.R;

import java.util.List;

import vip.data.PForePrice;
import vip.data.PPlaceOrder;

/**
 * Booking step "Confirm order": the order as the steps filled it (car types, route, time,
 * passenger, estimate); "Place the order" sends it (VIP command PlaceOrder, 103) and hands the
 * order's id on to the waiting step.
 */
public class VipConfirmFragment extends VipStepFragment {
	@Override
	protected void onPageReady() {
		nextButton.setText(R.string.vip_place_order);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PPlaceOrder.ReqData order = order();
				// Only these three fields are checked; the destination is not required here.
				if (order.start_loc == null || order.order_time == null || order.actual_user_phone == null) {
					contentText.setText(R.string.vip_order_incomplete);
					return;
				}
				nextButton.setEnabled(false);
				send("PlaceOrder", 103, order);
			}
		});
		super.onPageReady();
	}

	@Override
	public void receiveArguments(Bundle arguments) {
		super.receiveArguments(arguments);
		summary();
	}

	private void summary() {
		// body is null before the page is laid out, so nothing is drawn then.
		if (body == null) {
			return;
		}
		((ViewGroup) body).removeAllViews();
		PPlaceOrder.ReqData order = order();
		StringBuilder names = new StringBuilder();
		List<PForePrice.Car_Type> types = AppState.getInstance().carTypes;
		// A null carTypes yields no names, and the row falls back to the any-car-type text.
		for (int i = 0; types != null && i < types.size(); i++) {
			if (types.get(i).isselected == 1) {
				names.append(names.length() == 0 ? "" : "、").append(types.get(i).name);
			}
		}
		addRow(getString(R.string.vip_order_car_types, names.length() == 0 ? getString(R.string.vip_any_car_type) : names.toString()));
		addRow(getString(R.string.vip_order_from, order.start_loc));
		addRow(getString(R.string.vip_order_to, order.dest_loc));
		addRow(getString(R.string.vip_order_when, order.order_time, String.valueOf(order.order_timeusage)));
		addRow(getString(R.string.vip_order_passenger, order.actual_user_name == null ? "" : order.actual_user_name, order.actual_user_phone));
		addRow(getString(R.string.vip_order_estimate, String.valueOf(AppState.getInstance().estimatedPrice)));
		nextButton.setEnabled(true);
	}

	@Override
	public void onError(int commandId) {
		super.onError(commandId);
		nextButton.setEnabled(true);
	}

	@Override
	public void onResult(int commandId, com.melnodex.entity.vip.VIPResponse.CommonPara para, Object data) {
		// The base class either shows the refusal text or calls show; the button is enabled in
		// both cases.
		super.onResult(commandId, para, data);
		nextButton.setEnabled(true);
	}

	@Override
	protected void show(int commandId, Object data) {
		PPlaceOrder.RespData resp = (PPlaceOrder.RespData) data;
		// Without an order id the step stays, and onResult has already re-enabled the button.
		if (resp == null || resp.order_id == null) {
			return;
		}
		Bundle b = new Bundle();
		b.putString("order_id", resp.order_id);
		b.putInt("wait_driver_time", resp.wait_driver_time);
		if (listener != null) {
			listener.onPageClosed(getPageType(), b);
		}
	}
}
