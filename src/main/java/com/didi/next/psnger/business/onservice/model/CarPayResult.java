/*
 * Models a payment-success push for an order: titles, paid amount, trade status, an optional
 * CarNoSecretPay block and an optional share coupon. parse reads the titles, amount and coupon
 * from JSON. parseByte decodes an OrderPaySuccReq protobuf into a new instance. It also sets oid,
 * tradeStatus and payInfo, then expands payInfo, itself a JSON string, into CarNoSecretPay.
 */
package com.didi.next.psnger.business.onservice.model;

import android.support.annotation.Nullable;

import com.didi.next.psnger.net.push.PushParse;
import com.didi.next.psnger.net.push.protobuffer.OrderPaySuccReq;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.StringUtil;
import com.squareup.wire.Wire;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @title: 支付成功实体
 * @package: com.didi.next.psnger.business.onservice.model
 * @class: CarPayResult.java
 */
public class CarPayResult extends BaseObject implements PushParse<CarPayResult> {
    private static final long serialVersionUID = 1L;

    public String         oid                = "";                                                // 当前订单id

    public int            tradeStatus;
    public String         payOrderTitle;
    public String         payOrderSubTitle;
    public String         actual_pay_money;
    public String         payInfo;
    public CarNoSecretPay carNoSecretPay;
    public ScarShareCouponInfo couponInfo;

    @Override
    public void parse(JSONObject jo) {
        // This JSON path never sets oid, tradeStatus, payInfo or carNoSecretPay; only parseByte
        // fills those.
        super.parse(jo);
        this.payOrderTitle = jo.optString("pay_order_title");
        this.payOrderSubTitle = jo.optString("pay_order_subtitle");
        this.actual_pay_money = jo.optString("actual_pay_money");
        // couponInfo stays null when share_coupon is absent or is not a JSON object.
        JSONObject couponJson = jo.optJSONObject("share_coupon");
        if (couponJson != null) {
            couponInfo = new ScarShareCouponInfo();
            couponInfo.parse(couponJson);
        }
    }

    @Override
    public String toString() {
        return "CarPayResult [oid=" + oid + ", tradeStatus=" + tradeStatus + ", payOrderTitle=" + payOrderTitle + ", payOrderSubTitle=" + payOrderSubTitle + ", actual_pay_money="
                + actual_pay_money + ", payInfo=" + payInfo + "]";
    }

    @Nullable
    @Override
    public CarPayResult parseByte(byte[] data) {
        OrderPaySuccReq orderPaySuccReq = null;
        Wire wire = new Wire();
        try {
            orderPaySuccReq = wire.parseFrom(data, OrderPaySuccReq.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (orderPaySuccReq == null) {
            return null;
        }

        CarPayResult carPayResult = new CarPayResult();
        carPayResult.payOrderTitle = Wire.get(orderPaySuccReq.pay_order_title, "");
        carPayResult.payOrderSubTitle = Wire.get(orderPaySuccReq.pay_order_subtitle, "");
        carPayResult.payInfo = Wire.get(orderPaySuccReq.pay_info, "");
        carPayResult.actual_pay_money = Wire.get(orderPaySuccReq.actual_pay_money, "");
        // An empty pay_info leaves carNoSecretPay null.
        if (!StringUtil.isEmpty(carPayResult.payInfo)) {
            LogUtil.d("wxAgentStatus is : " + carPayResult.payInfo);
            try {
                // The holder is created before the JSON is parsed. Malformed payInfo therefore
                // leaves a non-null CarNoSecretPay with only its defaults: status 0, empty strings
                // and a null chargeDissent.
                carPayResult.carNoSecretPay = new CarNoSecretPay();
                JSONObject secretJson = new JSONObject(carPayResult.payInfo);
                carPayResult.carNoSecretPay.orderPayStatus = secretJson.optInt("order_pay_status");
                carPayResult.carNoSecretPay.orderPayTitle = secretJson.optString("order_pay_title");
                carPayResult.carNoSecretPay.orderPaySubject = secretJson.optString("order_pay_subject");
                carPayResult.carNoSecretPay.orderPayMsg = secretJson.optString("order_pay_msg");
                carPayResult.carNoSecretPay.freshMsg = secretJson.optString("fresh_msg");
                carPayResult.carNoSecretPay.actual_pay_money = secretJson.optString("actual_pay_money");
                // The fee_objection_entrance key is stored as chargeDissent.
                carPayResult.carNoSecretPay.chargeDissent = secretJson.optString("fee_objection_entrance");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        carPayResult.oid = Wire.get(orderPaySuccReq.oid, "");

        // An unset trade_status falls back to the message default.
        carPayResult.tradeStatus = Wire.get(orderPaySuccReq.trade_status,
                OrderPaySuccReq.DEFAULT_TRADE_STATUS);
        // share_coupon is optional: empty leaves couponInfo null. A malformed non-empty value makes
        // this method return null even though the other fields were decoded.
        String share_coupon = Wire.get(orderPaySuccReq.share_coupon, "");
        ScarShareCouponInfo scarShareCouponInfo = new ScarShareCouponInfo();
        if (!StringUtil.isEmpty(share_coupon)) {
            try {
                scarShareCouponInfo.parse(new JSONObject(share_coupon));
                carPayResult.couponInfo = scarShareCouponInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        return carPayResult;
    }
}
