package com.melnodex.passenger.bussiness.pay.thirdparty;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.sdk.pay.PayManager;
import com.melnodex.passenger.bussiness.pay.CarPayParams;
import com.melnodex.passenger.bussiness.pay.PayCallback;
import com.melnodex.passenger.bussiness.pay.alipay.AlipayPayment;
import com.melnodex.passenger.bussiness.pay.wechat.SignUtil;

/**
 * Pays the trip fee in the third-party app the pay info names: an Alipay order string goes to
 * Alipay, otherwise the WeChat prepay fields go to WeChat, whose answer comes back through
 * PayManager. The callback hears paid or not.
 */
public class ThirdPartyPay {

    private final Activity activity;

    public ThirdPartyPay(Activity activity) {
        this.activity = activity;
    }

    public void pay(CarPayParams params, final PayCallback callback) {
        if (!TextUtils.isEmpty(params.payString)) {
            new AlipayPayment(activity).pay2(params, callback);
            return;
        }
        PayManager.getInstance().pay(params.appId, new PayManager.PayManagerCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
        new SignUtil(activity).pay(params);
    }
}
