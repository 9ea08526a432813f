package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.ViewGroup;

import com.melnodex.global.AppState;
import com.melnodex.passenger.R;

import vip.data.OrderStatus;
import vip.data.PQueryOrder;

/**
 * A step that follows the order handed on (VIP command QueryOrder, 105, asked again every few
 * seconds until the order is finished): its status, driver and car, in labelled rows; the reply
 * is kept as AppState.queryOrderResponse.
 */
abstract class VipQueryOrderFragment extends VipStepFragment {
	/** The order's status in the step's last reply, or -1. */
	private int lastStatus = -1;

	@Override
	protected String getCommand() {
		return "QueryOrder";
	}

	@Override
	protected int getCommandId() {
		return 105;
	}

	@Override
	protected Object getRequestData() {
		PQueryOrder.ReqData req = new PQueryOrder.ReqData();
		req.order_id = orderId();
		return req;
	}

	@Override
	protected void load() {
		if (orderId() != null) {
			super.load();
		}
	}

	@Override
	protected boolean polls() {
		return orderId() != null && (lastStatus < 0 || !OrderStatus.GetOrderStatus(lastStatus).IsFinish());
	}

	@Override
	public void receiveArguments(Bundle arguments) {
		super.receiveArguments(arguments);
		lastStatus = -1;
		if (contentText != null) {
			((ViewGroup) body).removeAllViews();
			load();
		}
	}

	@Override
	protected void show(int commandId, Object data) {
		if (commandId != 105 || data == null) {
			return;
		}
		PQueryOrder.RespData resp = (PQueryOrder.RespData) data;
		AppState.getInstance().queryOrderResponse = resp;
		lastStatus = resp.order_status;
		((ViewGroup) body).removeAllViews();
		addRow(getString(R.string.vip_order_status, OrderStatus.GetOrderStatus(resp.order_status).name()));
		showOrder(resp);
		pollLater();
	}

	/** The driver and car rows (when the order has its car). */
	protected void addDriverRows(PQueryOrder.RespData resp) {
		if (resp.car != null && resp.car.name != null) {
			addRow(getString(R.string.vip_driver_name, resp.car.name));
			addRow(getString(R.string.vip_driver_phone, resp.car.phone));
			addRow(getString(R.string.vip_driver_car, resp.car.car_model, resp.car.plate_id));
		} else {
			addRow(getString(R.string.vip_driver_none));
		}
	}

	/** The step's own rows under the status. */
	protected abstract void showOrder(PQueryOrder.RespData resp);
}
