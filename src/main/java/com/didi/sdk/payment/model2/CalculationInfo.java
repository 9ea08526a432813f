/*
 * Input for a price recalculation, filled by PaymentInfo.getCalculationInfo from the current
 * order, account, coupon and selected channel, and turned into JSON by toJsonString. Checked
 * states are ints, 1 or 0, not booleans. equals compares the price, coupon, balance-check and
 * channel fields.
 */
package com.didi.sdk.payment.model2;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 计算价格接口
 */
public class CalculationInfo implements Serializable {

    /** 订单原价 */
    public long price;

    /** 优惠券ID */
    public String couponId;

    /** 优惠券批次号 */
    public long couponBatchId;

    /** 优惠券可抵扣金额 */
    public long couponAmount;

    /** 优惠券使用状态 */
    public int isCouponChecked;

    /** 星币抵扣金额 */
    public long totalAmount;

    /** 可抵扣余额 */
    public long balanceAmount;

    /** 余额抵扣状态 */
    public int isBalanceChecked;

    /** 第三方支付渠道ID */
    public int payChannelId;

    /** 第三方支付渠道名称 */
    public String payChannelName;

    public enum CalculationType {
        /** 优惠券价格变化 */
        DISCOUNT,
        /** 星币余额价格变化 */
        BALANCE,
        /** 第三方支付渠道变化 */
        CHANNEL,
    }

    public void setCouponChecked(boolean checked){
        // true becomes 1 and false becomes 0, the encoding the int field expects.
        this.isCouponChecked = checked ? 1 : 0;
    }

    @Override
    public String toString() {
        return "CalculationInfo{" +
                "price=" + price +
                ", couponId='" + couponId + '\'' +
                ", couponBatchId=" + couponBatchId +
                ", couponAmount=" + couponAmount +
                ", isCouponChecked=" + isCouponChecked +
                ", totalAmount=" + totalAmount +
                ", balanceAmount=" + balanceAmount +
                ", isBalanceChecked=" + isBalanceChecked +
                ", payChannelId=" + payChannelId +
                ", payChannelName='" + payChannelName + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, a subclass instance never equals a plain
        // CalculationInfo.
        if (o == null || getClass() != o.getClass()) return false;
        CalculationInfo that = (CalculationInfo) o;
        return price == that.price &&
                couponBatchId == that.couponBatchId &&
                couponAmount == that.couponAmount &&
                isCouponChecked == that.isCouponChecked &&
                totalAmount == that.totalAmount &&
                isBalanceChecked == that.isBalanceChecked &&
                payChannelId == that.payChannelId &&
                (couponId != null ? couponId.equals(that.couponId) : that.couponId == null) &&
                (payChannelName != null ? payChannelName.equals(that.payChannelName) : that.payChannelName == null);
    }

    public String toJsonString() {
        // A new Gson is built on each call. Public fields are written under their Java names, so
        // renaming a field changes the JSON keys.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
