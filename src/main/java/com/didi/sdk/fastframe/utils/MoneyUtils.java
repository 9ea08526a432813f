package com.didi.sdk.fastframe.utils;

import java.math.BigDecimal;

/**
 * Amounts are in fen (1/100 yuan) and print as yuan without trailing zeros ("12.5", "3");
 * discounts are in tenths ("85" = 8.5 折).
 */
public class MoneyUtils {
    public static String formatMoney(long cents) {
        return BigDecimal.valueOf(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    public static String getDiscountInteger(int discount) {
        return String.valueOf(discount / 10);
    }

    public static String getDiscountDecimal(int discount) {
        return String.valueOf(Math.abs(discount % 10));
    }
}
