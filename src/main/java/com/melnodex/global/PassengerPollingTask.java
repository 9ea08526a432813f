package com.melnodex.global;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.melnodex.entity.driverarrival.DriverArrivalResponse;
import com.melnodex.entity.driverlocation.DriverLocationResponse;
import com.melnodex.entity.order.OrderResponse;
import com.melnodex.entity.orderstatus.OrderStatusResponse;
import com.melnodex.global.constants.OrderStatusMessages;
import com.melnodex.module.ui.container.contract.PageActions;
import com.melnodex.net.http.HttpManager;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.Logger;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The order-status polling AppService starts: while an order is open (AppState.currentOrderId)
 * it asks for the order's state (act user_order) every few seconds, keeps the replies in AppState
 * (orderInfo, driverInfo, carInfo, evaluationInfo, statusCode) and hands each change to the
 * container: POLLING_ACTION 1/10/15 to the waiting page, 2 (driver on the way, page 1003)
 * and 3 (driver arrived, page 1004) to the accepted-order page, 11 (cancelled) to page 1007.
 * Skipped while AppService sends a request (locked).
 */
public final class PassengerPollingTask implements Runnable {
	public static volatile boolean running = false;
	public static volatile boolean locked = false;
	static final long PERIOD = 3000;
	private static final Object signal = new Object();
	private static final Handler main = new Handler(Looper.getMainLooper());
	private int lastStatus = -1;
	private int lastTip = -1;
	private String lastOrder;

	static void wake() {
		synchronized (signal) {
			signal.notifyAll();
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				if (!locked) {
					pollOnce();
				}
			} catch (Exception e) {
				Logger.log("PassengerPollingTask", "poll failed: " + e);
			}
			synchronized (signal) {
				try {
					signal.wait(PERIOD);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	void pollOnce() throws Exception {
		final AppState state = AppState.getInstance();
		String orderId = state.currentOrderId;
		String token = PassengerPrefs.getToken();
		if (orderId == null || orderId.length() == 0 || token == null || "NONE".equals(token)) {
			return;
		}
		if (!orderId.equals(lastOrder)) {
			lastOrder = orderId;
			lastStatus = -1;
			lastTip = -1;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("act", "user_order");
		params.put("uid", PassengerPrefs.getUserId());
		params.put("orderid", orderId);
		params.put("token", token);
		JSONObject json = new JSONObject(HttpManager.getInstance().requestApi(params, false));
		JSONObject order = json.optJSONObject("order");
		if (order == null || !orderId.equals(order.optString("orderid"))) {
			return;
		}
		final OrderStatusResponse status = new OrderStatusResponse(json);
		final int code = (int) order.optDouble("orderstatus", 0);
		final int tip = status.getOrder().getOrderTip();
		state.orderInfo = status;
		state.driverInfo = new DriverArrivalResponse(json);
		state.carInfo = new DriverLocationResponse(json);
		state.evaluationInfo = new OrderResponse(json);
		state.statusCode = code;
		AppContext.getInstance().state = code;
		if (code == lastStatus && tip == lastTip && code != OrderStatusMessages.ORDER_DISPATCHED) {
			return;
		}
		boolean changed = code != lastStatus;
		lastStatus = code;
		lastTip = tip;
		final Bundle extras = new Bundle();
		extras.putInt("POLLING_ACTION", code);
		extras.putInt("POLLING_TIP", tip);
		extras.putString("orderid", orderId);
		double distance = distanceToDriver(state, order);
		if (distance >= 0) {
			extras.putDouble("distance", distance);
		}
		final int page;
		if (code == OrderStatusMessages.ORDER_DISPATCHED) {
			page = changed ? 1003 : 2;
		} else if (code == OrderStatusMessages.DRIVER_ARRIVED) {
			page = 1004;
		} else if (code == OrderStatusMessages.ORDER_CANCELLED) {
			// the order ended: the same page the waiting page opens after a cancel
			page = 1007;
			state.currentOrderId = null;
		} else {
			page = code;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				PageActions container = state.getContainer();
				if (container != null) {
					container.switchPageWithArgs(page, extras);
				}
			}
		});
	}

	/** Metres from the passenger's fix to the driver, or -1 when either is unknown. */
	private static double distanceToDriver(AppState state, JSONObject order) {
		BDLocation me = state.bdLocation;
		String lat = order.optString("driverlatitude", "");
		String lng = order.optString("drivelongitude", "");
		if (me == null || lat.length() == 0 || lng.length() == 0) {
			return -1;
		}
		try {
			return AppState2.getInstance().haversineDistance(me.getLatitude(), me.getLongitude(), Double.parseDouble(lat),
					Double.parseDouble(lng));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
