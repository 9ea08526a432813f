/*
 * Result of a price recalculation: the recomputed inputs plus the resulting pay object.
 * PaymentInfo.applyCalculateInfo takes the pay object and the balance amount from it.
 */
package com.didi.sdk.payment.model2;

import java.io.Serializable;

public class PayCalculateInfo implements Serializable{

    public CalculationInfo calcVO;
    public PayInfo payVO;

    @Override
    public String toString() {
        return "PayCalculateInfo{" +
                "calcVO=" + calcVO +
                ", payVO=" + payVO +
                '}';
    }
}
