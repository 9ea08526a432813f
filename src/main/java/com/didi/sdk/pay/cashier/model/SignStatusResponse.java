package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.sign.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Channels offered for no-password (withhold) payment, and the one to preselect. */
public class SignStatusResponse extends BaseResponse {
    @SerializedName("channels")
    public List<Integer> channels;

    @SerializedName("default_way")
    public int defaultWay;
}
