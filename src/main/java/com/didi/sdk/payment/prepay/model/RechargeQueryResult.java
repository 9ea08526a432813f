package com.didi.sdk.payment.prepay.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a recharge: status 0 pending, 1 paid, 2 failed (a new recharge may be offered), 3 not
 * known yet (polling may be restarted); title and desc are the texts of those dialogs.
 */
public class RechargeQueryResult extends RpcBase {
    @SerializedName("status")
    public int status;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;
}
