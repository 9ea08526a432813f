/*
 * Sends a cancel request for the current order, but only while the global status is placed,
 * dispatched or driver arrived; in any other status a click does nothing. The request uses id 2027
 * and carries the stored user id, token and current order id. LoginAndOrderHelpActivity.onResult
 * receives the reply.
 */
package com.melnodex.module.help;

import android.view.View;

import com.melnodex.entity.PendingRequest;
import com.melnodex.global.AppState;
import com.melnodex.global.constants.OrderStatusMessages;
import com.melnodex.prefs.PassengerPrefs;

import java.util.HashMap;
import java.util.Map;

final class CancelOrderClickListener implements View.OnClickListener {
    final LoginAndOrderHelpActivity activity;

    CancelOrderClickListener(LoginAndOrderHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AppState.getInstance().statusCode == OrderStatusMessages.ORDER_PLACED
                || AppState.getInstance().statusCode == OrderStatusMessages.ORDER_DISPATCHED
                || AppState.getInstance().statusCode == OrderStatusMessages.DRIVER_ARRIVED) {
            // The progress indicator is shown before sending; onResult hides it only on its 2027
            // branch.
            activity.showProgress();

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("uid", PassengerPrefs.getUserId());
            params.put("orderid", AppState.getInstance().currentOrderId);
            params.put("affirm", "100");
            params.put("token", PassengerPrefs.getToken());
            // 2027: 取消订单请求
            activity.sendRequest(new PendingRequest(11, 2027, params));
        }
    }

}
