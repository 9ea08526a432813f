/*
 * Serializable holder for the user's account balances, which PaymentInfo reads and updates. The
 * balance-checked state is an int that PaymentInfo toggles between 0 and 1, and only 1 counts as
 * checked.
 */
package com.didi.sdk.payment.model2;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    /** 可抵扣余额 */
    public long balanceAmount;

    /** 余额名称 */
    public String balanceText;

    /** 余额抵扣状态 */
    public int isBalanceChecked;

    /** 星币余额 */
    public long totalAmount;

    @Override
    public String toString() {
        return "AccountInfo{" +
                "balanceAmount=" + balanceAmount +
                ", balanceText='" + balanceText + '\'' +
                ", isBalanceChecked=" + isBalanceChecked +
                ", totalAmount=" + totalAmount +
                '}';
    }
}
