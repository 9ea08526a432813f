package com.melnodex.passenger.bussiness.order.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.order.api.OrderApi;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.order.model.YCarEstimatePrice;

import org.simple.eventbus.EventBus;

/**
 * Keeps the publish form's prices fresh while it is open: every minute it asks for the estimates
 * of all configured car levels for the order being filled in (OrderStore) and posts each answer on
 * the simple bus under tag "service_car_price" (YCarPublishCarTypeFragment/Activity listen).
 * start/stop are counted, so two screens may hold it at once.
 */
public class YCarPriceServices {

    public static final String TAG_CAR_PRICE = "service_car_price";

    private static final long INTERVAL_MILLIS = 60 * 1000;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static int holders;

    private static OrderApi orderApi;

    private static final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            fetch();
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        if (orderApi == null) {
            orderApi = new OrderApi(context.getApplicationContext());
        }
        holders++;
        if (holders == 1) {
            handler.postDelayed(refresh, INTERVAL_MILLIS);
        }
    }

    public static void stop(Context context) {
        if (holders > 0) {
            holders--;
        }
        if (holders == 0) {
            handler.removeCallbacks(refresh);
        }
    }

    private static void fetch() {
        if (OrderStore.getOrder() == null) {
            return;
        }
        orderApi.fetchEstimatePriceByLevels(OrderStore.getOrder(), YCarPriceHelper.joinCarLevelIds(),
                new ResponseListener<YCarEstimatePrice>() {
                    @Override
                    public void onSuccess(YCarEstimatePrice response) {
                        super.onSuccess(response);
                        EventBus.getDefault().post(response, TAG_CAR_PRICE);
                    }
                }, true);
    }
}
