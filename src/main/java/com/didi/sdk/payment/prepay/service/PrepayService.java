/*
 * Contract for the three prepay server calls; each builds its parameters from the caller's
 * DidiPrepayData.Param plus call-specific values and reports through the given callback.
 */
package com.didi.sdk.payment.prepay.service;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.model.PrepayDetail;
import com.didi.sdk.payment.prepay.model.RechargeQueryResult;
import com.didi.sdk.payment.prepay.model.RechargeResult;

public interface PrepayService {

    void fetchPrepayDetail(DidiPrepayData.Param param, Context context,
                           RpcCallback<PrepayDetail> callback);

    void recharge(DidiPrepayData.Param param, int channel, Context context,
                  RpcCallback<RechargeResult> callback);

    /**
     * cycleCount is the number of the polling round, sent to the server.
     */
    void queryRechargeResult(DidiPrepayData.Param param, String orderId,
                             int channel, int cycleCount, RpcCallback<RechargeQueryResult> callback);
}
