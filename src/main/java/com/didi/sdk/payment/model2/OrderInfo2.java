/*
 * Order summary from the order-detail response. Its body field holds a JSON string, which
 * parseDetailInfo turns into a PayDetailInfo before writing the payee name into it. PaymentInfo
 * formats the long price through PriceUtil.
 */
package com.didi.sdk.payment.model2;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 获取订单详情接口
 */
public class OrderInfo2 implements Serializable{

    /** 订单金额 */
    public long price;

    /** 主标题 */
    public long head;

    /** 子标题 */
    public String body;

    /** 支付成功跳转url */
    public String returnUrl;

    /** 收款方名称 */
    public String payeeName;

    /** 解析订单详情 */
    public PayDetailInfo parseDetailInfo() {
        // Gson returns null for a null or empty body, and that null is passed on; malformed JSON
        // makes fromJson throw.
        PayDetailInfo ret = new Gson().fromJson(body, PayDetailInfo.class);
        if (ret == null) {
            return null;
        }
        ret.name = payeeName;
        return ret;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "price=" + price +
                ", head=" + head +
                ", body='" + body + '\'' +
                ", returnUrl='" + returnUrl + '\'' +
                '}';
    }
}
