package com.melnodex.module.ui.order;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnodex.entity.vip.VIPResponse.CommonPara;
import com.melnodex.module.adapter.AcceptedDriverAdapter;
import com.melnodex.module.adapter.DriverSelectListener;
import com.melnodex.passenger.R;

import vip.data.PCancelOrder;
import vip.data.PCheckOrder;
import vip.data.POrderCar;

/**
 * Booking step "Waiting": the order placed waits for drivers; the drivers who accepted it (VIP
 * command CheckOrder, 108, asked every few seconds) are listed in AcceptedDriverAdapter's rows.
 * Choosing one sends OrderCar (106) and, once the server gives the order that car, reports the
 * step's type with the order and driver (its host opens the driver step). Back cancels the order
 * (CancelOrder, 104) and leaves the step.
 */
public class VipWaitingFragment extends VipStepFragment implements DriverSelectListener {
	private final AcceptedDriverAdapter adapter = new AcceptedDriverAdapter(this);
	private LinearLayout rows;
	private boolean chosen;
	private long since;

	@Override
	protected String getCommand() {
		return "CheckOrder";
	}

	@Override
	protected int getCommandId() {
		return 108;
	}

	@Override
	protected Object getRequestData() {
		PCheckOrder.ReqData req = new PCheckOrder.ReqData();
		req.order_id = orderId();
		req.waitting_sec = (int) ((System.currentTimeMillis() - since) / 1000);
		req.page_num = 1;
		req.page_size = 20;
		return req;
	}

	@Override
	protected void onPageReady() {
		// the step is left by choosing a driver, or cancelled with back
		nextButton.setVisibility(View.GONE);
		rows = new LinearLayout(getActivity());
		rows.setOrientation(LinearLayout.VERTICAL);
		((ViewGroup) body).addView(rows);
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				rows.removeAllViews();
				for (int i = 0; i < adapter.getCount(); i++) {
					rows.addView(adapter.getView(i, null, rows));
				}
			}
		});
		super.onPageReady();
	}

	@Override
	protected boolean polls() {
		return orderId() != null && !chosen;
	}

	@Override
	protected void load() {
		if (orderId() != null) {
			super.load();
		}
	}

	@Override
	public void receiveArguments(Bundle arguments) {
		super.receiveArguments(arguments);
		chosen = false;
		since = System.currentTimeMillis();
		adapter.setItems(null);
		if (contentText != null) {
			load();
		}
	}

	@Override
	protected void show(int commandId, Object data) {
		if (commandId == 108) {
			PCheckOrder.RespData resp = (PCheckOrder.RespData) data;
			for (PCheckOrder.CheckOrderCar car : resp == null ? new java.util.ArrayList<PCheckOrder.CheckOrderCar>() : resp.cars) {
				if (car.car_info != null && !adapter.containsCar(car)) {
					adapter.addCar(car);
				}
			}
			contentText.setText(adapter.getCount() == 0 ? getString(R.string.vip_waiting_drivers)
					: getString(R.string.vip_waiting_choose, String.valueOf(adapter.getCount())));
			pollLater();
		} else if (commandId == 106) {
			Bundle b = new Bundle(arguments);
			if (listener != null) {
				listener.onPageResult(getPageType(), b);
			}
		} else if (commandId == 104) {
			contentText.setText(((PCancelOrder.RespData) data).text);
			if (listener != null) {
				listener.onPageResult(getBackType(), null);
			}
		}
	}

	@Override
	public void onResult(int commandId, CommonPara para, Object data) {
		super.onResult(commandId, para, data);
		if (commandId == 106 && para != null && para.err_code != 0) {
			// the driver is no longer free: keep waiting
			chosen = false;
			pollLater();
		}
	}

	@Override
	public void onDriverSelected(String carId, String carName) {
		if (chosen || orderId() == null) {
			return;
		}
		chosen = true;
		arguments.putString("car_id", carId);
		arguments.putString("driver_name", carName);
		POrderCar.ReqData req = new POrderCar.ReqData();
		req.order_id = orderId();
		req.car_id = carId;
		send("OrderCar", 106, req);
	}

	/** Back cancels the order waiting here before the step is left. */
	@Override
	public void clickLeftButton() {
		if (orderId() == null || chosen) {
			super.clickLeftButton();
			return;
		}
		chosen = true;
		PCancelOrder.ReqData req = new PCancelOrder.ReqData();
		req.order_id = orderId();
		req.text = getString(R.string.vip_cancel_reason);
		send("CancelOrder", 104, req);
	}
}
