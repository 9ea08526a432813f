package com.melnodex.passenger.ui.container.usecar;

import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.core.request.RequestCallback;
import com.melnodex.passenger.core.request.StatusEvent;
import com.melnodex.passenger.model.BusEvent;

import java.util.HashMap;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * Every 3 s for an order the system assigns (created order), asks whether a driver has it
 * (request 243, answer {"assigned":1}); then event 10003 (driver found) follows.
 */
final class StatusPollTask extends TimerTask {
    private final FragmentChooseDriver fragment;

    StatusPollTask(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isCreatedOrder || fragment.createOrder == null || !fragment.isSearching) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", fragment.createOrder.orderId);
        AppContext.getInstance().getRequestHelper().send(243, params, new RequestCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.status.code == 0 && response.json != null && response.dataJson() != null
                        && response.dataJson().optInt("assigned") == 1) {
                    EventBus.getDefault().post(new BusEvent(10003));
                }
            }

            @Override
            public void onError(StatusEvent error) {
            }
        });
    }
}
