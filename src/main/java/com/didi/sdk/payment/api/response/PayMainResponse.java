/*
 * Gson model of the main payment-info reply: "data" holds a PaymentInfo, printed by toString or
 * empty when absent.
 */
package com.didi.sdk.payment.api.response;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.model2.PaymentInfo;
import com.google.gson.annotations.SerializedName;

public class PayMainResponse extends RpcBase {
    @SerializedName("data")
    public PaymentInfo data;

    @Override
    public String toString() {
        return (data == null ? "" : data.toString());
    }
}
