/*
 * Contract for a serializable pay session: it starts the flow on an activity with an untyped
 * parameter map, reports whether it is running, controls auto-finish, and verifies a password.
 */
package com.didi.sdk.payment;

import android.app.Activity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 支付会话。
 */
public interface PaymentSession extends Serializable {
    /**
     * 开始支付流程。
     *
     * @param activity 支付的activity
     * @param params   参数
     */
    public void startPayment(Activity activity, HashMap<String, Object> params);

    /**
     * 是否正在支付？
     */
    public boolean isRunning();

    /**
     * 支付完成后Activity是否自动结束？
     */
    public void setAutoFinish(boolean value);

    /**
     * Returns a boolean result and may throw the checked PaymentException instead.
     */
    public boolean verifyPassword(Activity activity, String password) throws PaymentException;
}
