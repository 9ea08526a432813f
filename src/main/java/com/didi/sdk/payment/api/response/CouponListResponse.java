/*
 * Gson model of the coupon-list reply: "data" becomes a list of CouponInfo, and toString prints
 * just that list or an empty string.
 */
package com.didi.sdk.payment.api.response;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.model2.CouponInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CouponListResponse extends RpcBase {
    @SerializedName("data")
    public ArrayList<CouponInfo> data;

    @Override
    public String toString() {
        return (data == null ? "" : data.toString());
    }
}
