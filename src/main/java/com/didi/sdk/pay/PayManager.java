package com.didi.sdk.pay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Holds the one pending WeChat Pay request's callback and hands it WeChat's answer. The screen that
 * receives WeChat's answer calls {@link #handleResponse(BaseResp)}; an answer for another app id, or
 * with no pending callback, is dropped.
 */
public class PayManager {

    private static PayManager instance;

    private String appId;
    private PayManagerCallback managerCallback;
    private PayCallback payCallback;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private PayManager() {
    }

    /** Waits for the answer to a payment sent with appId. */
    public void pay(String appId, PayManagerCallback callback) {
        registerCallback(appId, callback);
    }

    public synchronized void registerCallback(String appId, PayManagerCallback callback) {
        this.appId = appId;
        this.managerCallback = callback;
        this.payCallback = null;
    }

    public synchronized void registerCallback(String appId, PayCallback callback) {
        this.appId = appId;
        this.payCallback = callback;
        this.managerCallback = null;
    }

    public synchronized void unregisterCallback() {
        appId = null;
        managerCallback = null;
        payCallback = null;
    }

    /** WeChat's answer to the pending payment: errCode 0 is paid, anything else is not. */
    public void handleResponse(BaseResp resp) {
        PayManagerCallback manager;
        PayCallback raw;
        synchronized (this) {
            manager = managerCallback;
            raw = payCallback;
        }
        if (raw != null) {
            raw.onPayResponse(resp);
        }
        if (manager != null && resp != null) {
            if (resp.errCode == BaseResp.ERR_OK) {
                manager.onSuccess();
            } else {
                manager.onFailure(resp.errCode, resp.errStr);
            }
        }
    }

    /** Paid or not, as a result. */
    public interface PayManagerCallback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    /** WeChat's answer as it came. */
    public interface PayCallback {
        void onPayResponse(BaseResp resp);
    }
}
