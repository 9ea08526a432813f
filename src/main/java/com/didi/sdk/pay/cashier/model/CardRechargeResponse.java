package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.sign.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

/** A recharge order: its token for the result query, how to poll it, and the pay parameters. */
public class CardRechargeResponse extends BaseResponse {
    @SerializedName("pay_token")
    public String payToken;

    @SerializedName("max_query_count")
    public int maxQueryCount;

    @SerializedName("query_interval_sec")
    public int queryIntervalSec;

    @SerializedName("pay_info")
    public WxPayInfo wxPayInfo;
}
