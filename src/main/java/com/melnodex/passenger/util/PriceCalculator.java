package com.melnodex.passenger.util;

import com.melnodex.passenger.model.data.CouponList;

/**
 * Prices after a coupon.
 */
public final class PriceCalculator {

    private PriceCalculator() {
    }

    /**
     * The price the passenger pays with this coupon: a money coupon takes its face value off, a
     * price coupon sets the price, a discount coupon multiplies by its rate (e.g. 0.8) and takes off
     * at most its upper limit when it has one. The result may be negative; callers clamp it.
     */
    public static int applyCoupon(int price, CouponList.Coupon coupon) {
        double money = 0;
        try {
            money = Double.parseDouble(coupon.money);
        } catch (RuntimeException e) {
            // no face value
        }
        switch (coupon.moneyType) {
            case CouponList.Coupon.COUPON_TYPE_PRICE:
                return (int) Math.round(money);
            case CouponList.Coupon.COUPON_TYPE_DISCOUNT: {
                double off = price - price * coupon.discountDouble;
                if (coupon.discountUpperLimit > 0 && off > coupon.discountUpperLimit) {
                    off = coupon.discountUpperLimit;
                }
                return (int) Math.round(price - off);
            }
            default:
                return (int) Math.round(price - money);
        }
    }
}
