/*
 * Holds one coupon as listed to the user. toDeductibleCoupon copies its ID, batch number and
 * amount into the CouponSimpleInfo that PaymentInfo keeps as the applied coupon, adding a
 * localized label. getBackground parses the reservedA JSON string into a cached map and reads its
 * "bg" entry.
 */
package com.didi.sdk.payment.model2;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.payment.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;

public class CouponInfo implements Serializable {

    /** 优惠券类型：100, 103, 3 */
    public int couponType;

    /** 优惠券ID */
    public String couponId;

    /** 优惠券号码 */
    public long batchId;

    /** 优惠券名称 */
    public String name;

    /** 到期时间 */
    public String expireTime;

    /** 优惠金额 */
    public int couponAmount;

    public int discount;

    public int vAmount;

    public int amount;

    public String remark;

    /** 扩展字段Json */
    public String reservedA;
    /** 将Json转成的Map */
    private HashMap<String, Object> reservedAMap = null;

    public String validLogoUrl;

    public static final int COUPON_KIND_100 = 100;

    public static final int COUPON_KIND_103 = 103;

    public static final int COUPON_KIND_3 = 3;

    public CouponInfo() {
    }

    /**
     * dcqStatus and dcqLink keep their defaults of 0 and null, so PaymentInfo.isCouponUsable
     * accepts the result whenever couponId is non-empty. ctx must be non-null because getString is
     * called on it.
     */
    public CouponSimpleInfo toDeductibleCoupon(Context ctx) {
        CouponSimpleInfo simpleInfo = new CouponSimpleInfo();

        simpleInfo.dcqId = couponId;
        simpleInfo.dcqBatchId = batchId;
        simpleInfo.dcqText = ctx.getString(R.string.one_payment_coupon_deductible);
        simpleInfo.dcqAmount = couponAmount;

        return simpleInfo;
    }

    public String getBackground() {
        String bg = null;
        try {
            if (!TextUtils.isEmpty(reservedA)) {
                // Parsing happens only when the cached map is empty according to CollectionUtil;
                // after that the cached map is reused.
                if (CollectionUtil.isEmpty(reservedAMap)) {
                    reservedAMap = new Gson().fromJson(reservedA, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                }
                // Every failure is caught below and leaves bg null: malformed JSON, the text
                // "null" giving a null map, or a non-string "bg" value causing a
                // ClassCastException.
                bg = (String) reservedAMap.get("bg");
            }
        } catch (Exception e) {
        }

        // null when reservedA is empty, has no "bg" key, or could not be read.
        return bg;
    }

    @Override
    public String toString() {
        return "CouponInfo{" +
                "couponType=" + couponType +
                ", couponId='" + couponId + '\'' +
                ", batchId=" + batchId +
                ", name='" + name + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", couponAmount=" + couponAmount +
                ", discount=" + discount +
                ", vAmount=" + vAmount +
                ", amount=" + amount +
                ", remark='" + remark + '\'' +
                ", reservedA='" + reservedA + '\'' +
                ", reservedAMap=" + reservedAMap +
                ", validLogoUrl='" + validLogoUrl + '\'' +
                '}';
    }
}
