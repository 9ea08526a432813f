package com.didi.sdk.fastframe.util;

import com.didi.sdk.fastframe.utils.MoneyUtils;

/** Same role as {@link MoneyUtils#formatMoney(long)}. */
public class PriceUtil {
    public static String formatPrice(long cents) {
        return MoneyUtils.formatMoney(cents);
    }
}
