package com.melnodex.module.ui.order;

import vip.data.PQueryOrder;

/**
 * Step "Driver": the driver the order has (name, phone, car and plate), where and when the car
 * comes, while the driver comes and arrives; "Next" goes on to the ride.
 */
public class VipDriverFragment extends VipQueryOrderFragment {
	@Override
	protected void showOrder(PQueryOrder.RespData resp) {
		addDriverRows(resp);
		addRow(getString(com.melnodex.passenger.R.string.vip_order_from, resp.start_loc));
		addRow(getString(com.melnodex.passenger.R.string.vip_order_when, resp.appoint_time, String.valueOf(resp.order_timeusage)));
	}
}
