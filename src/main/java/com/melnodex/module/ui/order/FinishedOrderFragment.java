package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.passenger.R;

import java.util.Map;

import vip.data.PGetFinishOrderInfo;

/**
 * A page of the finished orders screen that shows one order: the order the list handed on (its
 * time, start and destination) and what the server keeps of it (VIP command
 * GetFinishOrderInfoNew, 112): ride information, passenger and car, fees and the rating given.
 */
abstract class FinishedOrderFragment extends VipCommandFragment {
	@Override
	protected String getCommand() {
		return "GetFinishOrderInfoNew";
	}

	@Override
	protected int getCommandId() {
		return 112;
	}

	@Override
	protected Object getRequestData() {
		PGetFinishOrderInfo.ReqData req = new PGetFinishOrderInfo.ReqData();
		req.order_id = arguments == null ? null : arguments.getString("order_id");
		return req;
	}

	@Override
	protected void onPageReady() {
		// the page is left with back (to the list)
		nextButton.setVisibility(View.GONE);
		super.onPageReady();
	}

	/** Loaded for the order handed on, when there is one. */
	@Override
	protected void load() {
		if (arguments != null && arguments.getString("order_id") != null) {
			super.load();
		}
	}

	@Override
	protected void showArguments() {
	}

	@Override
	public void receiveArguments(Bundle arguments) {
		super.receiveArguments(arguments);
		if (contentText != null) {
			((ViewGroup) body).removeAllViews();
			load();
		}
	}

	@Override
	protected void show(int commandId, Object data) {
		PGetFinishOrderInfo.RespData resp = (PGetFinishOrderInfo.RespData) data;
		((ViewGroup) body).removeAllViews();
		addRow(getString(R.string.vip_order_time, resp != null && resp.order_time != null ? resp.order_time : arguments.getString("order_time")));
		addRow(getString(R.string.vip_order_from, arguments.getString("start_loc")));
		addRow(getString(R.string.vip_order_to, arguments.getString("dest_loc")));
		if (resp == null) {
			return;
		}
		addRows(resp.order_info);
		addRows(resp.order_detail);
		addRow(getString(R.string.vip_order_fee_distance, String.valueOf(resp.fee_distance)));
		addRow(getString(R.string.vip_order_fee_time, String.valueOf(resp.fee_time_usage)));
		addRows(resp.order_total_fee);
		// overall rating 1..3: good, normal, bad
		if (resp.eval != null && resp.eval.D >= 1 && resp.eval.D <= 3) {
			int[] ratings = { R.string.payment_good_evaluate, R.string.payment_normal_evaluate, R.string.payment_bad_evaluate };
			addRow(getString(R.string.vip_order_eval, getString(ratings[resp.eval.D - 1]), resp.eval.text == null ? "" : resp.eval.text));
		}
	}

	/** One row a value, each with the name the server gives it. */
	private void addRows(Map<String, String> values) {
		if (values != null) {
			for (Map.Entry<String, String> e : values.entrySet()) {
				addRow(e.getKey() + "：" + e.getValue());
			}
		}
	}
}
