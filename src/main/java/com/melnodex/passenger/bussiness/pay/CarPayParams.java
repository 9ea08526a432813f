/*
 * Reads a pay-info answer into public fields. The fields come from its "data" object when one is
 * present and from the top level otherwise.
 */
package com.melnodex.passenger.bussiness.pay;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * Pay parameters of an order (passenger/pGetPayInfo, passenger/pPrePay): an empty prepayId means
 * nothing is left to pay; payType 1 wallet, 2 other; WeChat's PayReq fields, or Alipay's payString.
 */
public class CarPayParams extends BaseObject {
    public String prepayId;
    public int payType;
    public String appId;
    public String partnerId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String wxPayVersion;
    public String appkey;
    public String payString;

    @Override
    protected void parse(JSONObject json) {
        // The base parse runs first, so whatever BaseObject reads from the same JSON is set before
        // these fields.
        super.parse(json);
        JSONObject data = json.optJSONObject("data");
        JSONObject obj = data != null ? data : json;
        // Each field tries the first key and falls back to the second when the first is absent.
        // With both absent, optString gives "" and optInt gives 0. For example,
        // {"data":{"prepayId":"p1"}} finds no "prepayid", so it sets prepayId to "p1".
        prepayId = obj.optString("prepayid", obj.optString("prepayId"));
        payType = obj.optInt("payType", obj.optInt("pay_type"));
        appId = obj.optString("appid", obj.optString("appId"));
        partnerId = obj.optString("partnerid", obj.optString("partnerId"));
        nonceStr = obj.optString("noncestr", obj.optString("nonceStr"));
        timeStamp = obj.optString("timestamp", obj.optString("timeStamp"));
        packageValue = obj.optString("package", obj.optString("packageValue"));
        sign = obj.optString("sign");
        wxPayVersion = obj.optString("wxpay_version", obj.optString("wxPayVersion"));
        appkey = obj.optString("appkey");
        payString = obj.optString("payString", obj.optString("pay_string"));
    }
}
