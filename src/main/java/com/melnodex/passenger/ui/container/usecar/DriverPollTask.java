package com.melnodex.passenger.ui.container.usecar;

import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.core.request.RequestCallback;
import com.melnodex.passenger.core.request.StatusEvent;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.VIPDriverAccepted;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * Every 3 s while the order waits, asks which drivers accepted it (request 242); each driver in
 * the answer is handed on as event 10004, as a pushed one would be.
 */
final class DriverPollTask extends TimerTask {
    private final FragmentChooseDriver fragment;

    DriverPollTask(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.placeOrder == null || fragment.placeOrder.orderId == -1L || !fragment.isSearching) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", String.valueOf(fragment.placeOrder.orderId));
        AppContext.getInstance().getRequestHelper().send(242, params, new RequestCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.status.code != 0 || response.dataJson() == null) {
                    return;
                }
                JSONObject data = response.dataJson();
                JSONArray drivers = data == null ? null : data.optJSONArray("drivers");
                for (int i = 0; drivers != null && i < drivers.length(); i++) {
                    JSONObject d = drivers.optJSONObject(i);
                    VIPDriverAccepted driver = new VIPDriverAccepted();
                    driver.orderId = d.optString("orderId");
                    driver.driverId = d.optString("driverId");
                    driver.name = d.optString("name");
                    driver.phone = d.optString("phone");
                    driver.carPlateId = d.optString("carPlateId");
                    driver.carModel = d.optString("carModel");
                    driver.carColor = d.optString("carColor");
                    driver.distance = d.optDouble("distance", 0);
                    driver.price = d.optString("price");
                    driver.star = d.optInt("star");
                    driver.orderCount = d.optInt("orderCount");
                    EventBus.getDefault().post(new BusEvent(10004, driver));
                }
            }

            @Override
            public void onError(StatusEvent error) {
            }
        });
    }
}
