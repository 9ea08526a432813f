/*
 * Gson model of the fee-calculation reply, wrapping a PayCalculateInfo under "data"; toString
 * yields an empty string when data is missing.
 */
package com.didi.sdk.payment.api.response;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.model2.PayCalculateInfo;
import com.google.gson.annotations.SerializedName;

public class PayCalcResponse extends RpcBase {
    @SerializedName("data")
    public PayCalculateInfo data;

    @Override
    public String toString() {
        return (data == null ? "" : data.toString());
    }
}
