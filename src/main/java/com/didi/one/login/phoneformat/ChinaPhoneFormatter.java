/*
 * Splits a valid number into groups of 3, 4 and the rest, e.g. "13800138000" becomes "138 0013
 * 8000"; empty or invalid input gives "".
 */
package com.didi.one.login.phoneformat;

import android.text.TextUtils;

import com.didi.one.login.util.PhoneUtils;

public class ChinaPhoneFormatter implements PhoneFormatter {
    @Override
    public String format(String normalPhone) {
        if (TextUtils.isEmpty(normalPhone) || !PhoneUtils.isValidPhone(normalPhone)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        char[] chars = normalPhone.toCharArray();
        int count = 0;
        for (char c : chars) {
            // Spaces go before the characters at indexes 3 and 7.
            if (count == 3 || count == 7) {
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
