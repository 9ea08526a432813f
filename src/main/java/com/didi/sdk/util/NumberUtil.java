package com.didi.sdk.util;

public class NumberUtil {
    /** The int value of s, 0 when s is empty or not a number. */
    public static int parseInt(String s) {
        if (StringUtil.isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
