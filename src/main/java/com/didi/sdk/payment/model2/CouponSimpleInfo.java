/*
 * The coupon applied to a payment, either received from the server or built by
 * CouponInfo.toDeductibleCoupon. PaymentInfo checks its amount and ID to decide whether a discount
 * applies, and copies the ID, batch number and amount into the price calculation.
 */
package com.didi.sdk.payment.model2;

import java.io.Serializable;

public class CouponSimpleInfo implements Serializable {

    /** 优惠券描述文本 */
    public String dcqText;

    /** 优惠券ID */
    public String dcqId;

    /** 优惠券号码 */
    public long dcqBatchId;

    /** 优惠券抵扣金额 */
    public int dcqAmount;

    /** 优惠券使用状态，-1 表示不可用 */
    public int dcqStatus;

    /** 优惠券兜底链接 */
    public String dcqLink;

    @Override
    public String toString() {
        return "CouponSimpleInfo{" +
                "dcqText='" + dcqText + '\'' +
                ", dcqId='" + dcqId + '\'' +
                ", dcqBatchId=" + dcqBatchId +
                ", dcqAmount=" + dcqAmount +
                ", dcqStatus=" + dcqStatus +
                ", dcqLink='" + dcqLink + '\'' +
                '}';
    }
}
