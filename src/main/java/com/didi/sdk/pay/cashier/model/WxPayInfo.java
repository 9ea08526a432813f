package com.didi.sdk.pay.cashier.model;

import com.google.gson.annotations.SerializedName;

/** What the third party needs to pay: WeChat's PayReq fields, or Alipay's order string. */
public class WxPayInfo {
    @SerializedName("appid")
    public String appId;

    @SerializedName("partnerid")
    public String partnerId;

    @SerializedName("prepayid")
    public String prepayId;

    @SerializedName("noncestr")
    public String nonceStr;

    @SerializedName("package")
    public String packageValue;

    @SerializedName("timestamp")
    public String timeStamp;

    @SerializedName("sign")
    public String sign;

    @SerializedName("alipay_info")
    public String alipayInfo;
}
