// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing is not rebuilt: pay() brings up the
// Alipay app (an alipays: address, AlipayAppActivity), which the user leaves, never charges anything and
// answers "cancelled by the user" (resultStatus 6001). Only a test's own call to answerNextPayAsPaid()
// makes the next pay() answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PayTask {

    private static final String CANCELLED = "resultStatus={6001};memo={cancelled};result={}";
    private static final String PAID = "resultStatus={9000};memo={};result={success=\"true\"}";

    private static volatile boolean nextPaid;
    private static volatile String lastOrderInfo;
    private static final java.util.concurrent.atomic.AtomicInteger PAYS = new java.util.concurrent.atomic.AtomicInteger();

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Opens the Alipay app over the caller, as the real call does; returns the Alipay result text. */
    public String pay(final String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("alipays://platformapi/startapp?orderSuffix=" + Uri.encode(orderInfo))));
            }
        });
        PAYS.incrementAndGet();
        if (nextPaid) {
            nextPaid = false;
            return PAID;
        }
        return CANCELLED;
    }

    /** For tests only: the next pay() answers paid (9000). */
    public static void answerNextPayAsPaid() {
        nextPaid = true;
    }

    /** How many times pay() has answered. */
    public static int payCount() {
        return PAYS.get();
    }

    /** The order string of the last pay() call, or null. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }
}
