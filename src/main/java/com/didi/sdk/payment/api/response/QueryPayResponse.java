/*
 * Gson model of the payment-status reply: "data" holds a PayResultInfo, printed by toString or
 * empty when absent.
 */
package com.didi.sdk.payment.api.response;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.model2.PayResultInfo;
import com.google.gson.annotations.SerializedName;

public class QueryPayResponse extends RpcBase {
    @SerializedName("data")
    public PayResultInfo data;

    @Override
    public String toString() {
        return (data == null ? "" : data.toString());
    }
}
