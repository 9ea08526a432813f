/*
 * Starts an Alipay payment by passing the "pay_string" parameter to the Alipay SDK's PayTask on a
 * new background thread. When the pay call returns, the thread sets a volatile flag that
 * setAutoFinish writes and isRunning reads. The class can also check whether the Alipay app is
 * installed.
 */
package com.didi.sdk.payment.alipay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.didi.sdk.payment.PaymentException;
import com.didi.sdk.payment.PaymentSession;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;

/**
 * 支付宝支付实现类
 */
public class AlipayPayment implements PaymentSession {
    /**
     * Volatile because the worker thread writes it and other threads read it; it stays false until
     * pay returns or setAutoFinish changes it.
     */
    private volatile boolean mHasResult = false;
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    @Override
    public void startPayment(final Activity activity,final HashMap<String, Object> params) {
       Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // Appending "" turns the value into a string, so a missing key passes the text
                // "null" rather than a null argument.
                alipay.pay(params.get("pay_string")+"",true);
                setAutoFinish(true);
            }
        });
        thread.start();
    }

    @Override
    public boolean isRunning() {
        return mHasResult;
    }

    @Override
    public void setAutoFinish(boolean present) {
        mHasResult = present;
    }

    @Override
    public boolean verifyPassword(Activity activity, String password) throws PaymentException {
        // Always returns true; no password check is made for this channel.
        return true;
    }

    public boolean isAlipayInstalled(Context ctx) {
        boolean isExisted = false;
        // A null context gives false without querying installed packages.
        if(ctx != null){
            isExisted =  SystemUtil.isAppInstalled(ctx,ALIPAY_PACKAGE);
        }
        return  isExisted;
    }
}
