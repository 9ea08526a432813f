/*
 * isEmpty treats null and whitespace-only strings, such as "  ", as empty.
 */
package com.base.util.text;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
