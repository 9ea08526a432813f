package com.didi.sdk.util;

/** Short name of {@link StringUtil#isEmpty(String)} used by some callers. */
public class ab {
    public static boolean a(String s) {
        return StringUtil.isEmpty(s);
    }
}
