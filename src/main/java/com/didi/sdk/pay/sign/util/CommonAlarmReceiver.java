/*
 * Forwards a Message carried in an alarm broadcast to one static Handler, which setHandler
 * replaces. A broadcast with another action, with no message, or arriving while no handler is set
 * is dropped.
 */
package com.didi.sdk.pay.sign.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class CommonAlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_MESSAGE = "msg";
    public static final String ACTION_CHECK_PAY_RESULT = "check_pay_result";

    /**
     * Shared by every receiver instance; setting it to null turns forwarding off.
     */
    private static Handler handler = null;

    @Override
    public void onReceive (Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_CHECK_PAY_RESULT)) {
            Message msg = intent.getParcelableExtra(EXTRA_MESSAGE);
            if (msg != null && handler != null) {
                handler.sendMessage(msg);
            }
        }

    }

    public static void setHandler(Handler handler) {
        CommonAlarmReceiver.handler = handler;
    }
}
