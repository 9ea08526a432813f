package com.melnodex.passenger.ui.container.usecar;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.data.OrderInfo;
import com.melnodex.passenger.model.BusEvent;

import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * Every 3 s for an order the system assigns (created order), looks at the order as the server
 * last pushed it (PushManager); once a driver has it (status 35 and on), event 10003 (driver found)
 * follows, once.
 */
final class StatusPollTask extends TimerTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final FragmentChooseDriver fragment;
    private boolean told;

    StatusPollTask(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (told || !fragment.isCreatedOrder || fragment.createOrder == null || !fragment.isSearching) {
            return;
        }
        OrderInfo order = AppContext.getInstance().getPushManager().getOrder(Long.parseLong(fragment.createOrder.orderId));
        if (order != null && order.getStatus() >= 35) {
            told = true;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new BusEvent(10003));
                }
            });
        }
    }
}
