package com.melnodex.module.ui.order;

import android.os.Bundle;

import com.melnodex.passenger.R;

import vip.data.OrderStatus;
import vip.data.PQueryOrder;

/**
 * Step "Trip": the ride under way (its status, the car's position, distance, time and fee as the
 * server counts them, the driver); "Next" (to the rating) once the ride has ended.
 */
public class VipTripFragment extends VipQueryOrderFragment {
	@Override
	protected void onPageReady() {
		nextButton.setEnabled(false);
		super.onPageReady();
	}

	@Override
	public void receiveArguments(Bundle arguments) {
		if (nextButton != null) {
			nextButton.setEnabled(false);
		}
		super.receiveArguments(arguments);
	}

	@Override
	protected void showOrder(PQueryOrder.RespData resp) {
		addDriverRows(resp);
		if (resp.order_real != null) {
			addRow(getString(R.string.vip_trip_position, String.valueOf(resp.order_real.car_lat), String.valueOf(resp.order_real.car_lng)));
			addRow(getString(R.string.vip_trip_distance, String.valueOf(resp.order_real.distance)));
			addRow(getString(R.string.vip_trip_time, String.valueOf(resp.order_real.time)));
			if (resp.order_real.rmb != null && resp.order_real.rmb.length() > 0) {
				addRow(getString(R.string.vip_trip_fee, resp.order_real.rmb));
			}
		}
		int status = OrderStatus.GetOrderStatus(resp.order_status).GetValue();
		// stopped charging, waiting for payment or rating, rated
		nextButton.setEnabled(status >= 4 && status <= 7);
	}
}
