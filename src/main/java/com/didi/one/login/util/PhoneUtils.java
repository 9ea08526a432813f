package com.didi.one.login.util;

import android.text.TextUtils;

/**
 * Checks on phone input while it is typed: only digits, at most 11 of them.
 */
public class PhoneUtils {

    private static final int MAX_LENGTH = 11;

    /** True for input that can still become a phone number (1 to 11 digits). */
    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.length() <= MAX_LENGTH && TextUtils.isDigitsOnly(phone);
    }
}
