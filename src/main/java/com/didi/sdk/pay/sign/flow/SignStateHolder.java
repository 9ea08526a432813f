/*
 * Process-wide holder of the latest SignInfoResponse and one message callback. Callers replace
 * info with setInfo, reset it to an empty response, or clear it to null. The has* queries read its
 * defaultChannel and signData; after clear they throw NullPointerException until setInfo or reset
 * runs.
 */
package com.didi.sdk.pay.sign.flow;

import com.didi.sdk.pay.sign.model.SignInfoResponse;
import com.didi.sdk.util.StringUtil;

/**
 * Singleton holding the current sign info.
 */
public class SignStateHolder {

    private SignMessageCallback messageCallback;
    private static SignStateHolder instance = new SignStateHolder();
    /**
     * Public and mutable, so callers may also read or replace it directly.
     */
    public SignInfoResponse info = new SignInfoResponse();

    private SignStateHolder() {
    }

    public static SignStateHolder getInstance() {
        if (instance == null) {
            instance = new SignStateHolder();
        }
        return instance;
    }

    public void reset() {
        info = new SignInfoResponse();
    }

    public void setInfo(SignInfoResponse signInfo) {
        info = signInfo;
    }

    public void clear() {
        info = null;
    }

    public boolean hasBankCard() {
        return !(StringUtil.isEmpty(info.defaultChannel) || "0".equals(info.defaultChannel)); // 0 为无卡
    }

    /**
     * One entry is enough for hasCards, while hasMultipleCards needs two; a null list counts as
     * none.
     */
    public boolean hasCards() {
        return info.signData != null && info.signData.size() > 0;
    }

    public boolean hasMultipleCards() {
        return info.signData != null && info.signData.size() > 1;
    }

    public void setMessageCallback(SignMessageCallback cb) {
        this.messageCallback = cb;
    }

    public SignMessageCallback getMessageCallback() {
        return messageCallback;
    }

    public interface SignMessageCallback {
        void onMessage(String message);
    }

}
