/*
 * Static entry points that each build a fresh SignDispatcher for one pay type and start its sign
 * request with the caller's errno and step 2. The no-callback variants keep no reference to the
 * dispatcher. The callback variants register the finish callback before the request starts and
 * return the dispatcher, so the caller can later read getSignResult.
 */
package com.didi.sdk.pay.sign;

import android.app.Activity;

import com.didi.sdk.pay.sign.flow.SignDispatcher;

/**
 * Entry points for the sign flow. Pay types: 136 bank card, 133 WeChat, 134 Alipay.
 */
public class SignStarter {

    /**
     * The dispatcher is discarded, so the caller can neither attach a SignActionListener nor read
     * the sign result.
     */
    public static void signBankcard(Activity activity, int errno) {
        SignDispatcher dispatcher = new SignDispatcher(activity);
        dispatcher.startSign(136, errno, 2);
    }

    public static void signWechat(Activity activity, int errno) {
        SignDispatcher dispatcher = new SignDispatcher(activity);
        dispatcher.startSign(133, errno, 2);
    }

    public static void signAlipay(Activity activity, int errno) {
        SignDispatcher dispatcher = new SignDispatcher(activity);
        dispatcher.startSign(134, errno, 2);
    }

    /**
     * The callback is set before startSign so it is already registered whenever the sign response
     * is handled.
     */
    public static SignDispatcher signBankcard(Activity activity, int errno, SignDispatcher.SignFinishCallback callback) {
        SignDispatcher dispatcher = new SignDispatcher(activity);
        dispatcher.setFinishCallback(callback);
        dispatcher.startSign(136, errno, 2);
        return dispatcher;
    }

    public static SignDispatcher signWechat(Activity activity, int errno, SignDispatcher.SignFinishCallback callback) {
        SignDispatcher dispatcher = new SignDispatcher(activity);
        dispatcher.setFinishCallback(callback);
        dispatcher.startSign(133, errno, 2);
        return dispatcher;
    }

    public static SignDispatcher signAlipay(Activity activity, int errno, SignDispatcher.SignFinishCallback callback) {
        SignDispatcher dispatcher = new SignDispatcher(activity);
        dispatcher.setFinishCallback(callback);
        dispatcher.startSign(134, errno, 2);
        return dispatcher;
    }
}
