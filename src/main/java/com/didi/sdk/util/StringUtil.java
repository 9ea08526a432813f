/*
 * Whitespace-aware emptiness checks, a case-insensitive substring test and UTF-8 URL encoding.
 */
package com.didi.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtil {

    /**
     * Trims first, so "  " counts as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /** True when the keyword occurs in text, ignoring case. */
    public static boolean matches(String keyword, String text) {
        if (isEmpty(keyword) || text == null) {
            return false;
        }
        // Only the keyword is trimmed: keyword " Cab " matches text "taxicab". Both sides
        // lowercase with the default locale.
        return text.toLowerCase().contains(keyword.trim().toLowerCase());
    }

    public static String urlEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // URLEncoder follows form encoding: "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
