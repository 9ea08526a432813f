/*
 * Splits a valid number into groups of 3, 3 and the rest, e.g. "5551234567" becomes "555 123
 * 4567"; empty or invalid input gives "".
 */
package com.didi.one.login.phoneformat;

import android.text.TextUtils;

import com.didi.one.login.util.PhoneUtils;

public class AmericanPhoneFormatter implements PhoneFormatter {
    @Override
    public String format(String normalPhone) {
        if (TextUtils.isEmpty(normalPhone) || !PhoneUtils.isValidPhone(normalPhone)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        char[] chars = normalPhone.toCharArray();
        int count = 0;
        for (char c : chars) {
            // Spaces go before the characters at indexes 3 and 6.
            if (count == 3 || count == 6) {
                sb.append(' ');
                sb.append(c);
            } else {
                sb.append(c);
            }
            count++;
        }
        return sb.toString();
    }
}
