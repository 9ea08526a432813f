/*
 * Declares the steps a no-password payment screen asks of its presenter: load channels, request a
 * sign link, poll for the result, and stop.
 */
package com.didi.sdk.payment.nopassword.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;
import com.didi.sdk.payment.DIdiNoPasswordData;

public interface NoPasswordPresenter extends IPresenter {
    void loadPayChannels(DIdiNoPasswordData.Param param);

    void requestSign(DIdiNoPasswordData.Param param, int channel);

    void startPolling(DIdiNoPasswordData.Param param);

    void release();
}
