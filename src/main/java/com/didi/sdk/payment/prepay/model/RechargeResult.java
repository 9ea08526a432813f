/*
 * Result of creating a recharge order; the presenter stamps it with the chosen channel, and its
 * order id and polling settings drive the later status queries.
 */
package com.didi.sdk.payment.prepay.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class RechargeResult extends RpcBase {
    @SerializedName("orderId")
    public String orderId;
    /** 充值所用的支付渠道 */
    public int channel=-1;

    /** 真正支付需要的数据 */
    @SerializedName("rechargeInfo")
    public HashMap<String ,Object> params;

    /** 轮询间隔，单位秒 */
    @SerializedName("pollingFrequency")
    public int pollingFrequency=5;
    /** 轮询次数 */
    @SerializedName("pollingCount")
    public int pollingTimes=10;

}
