/*
 * Null-passing Base64 wrappers; encode writes no line breaks (NO_WRAP), and decode uses the
 * default flags.
 */
package com.didi.sdk.util;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return s == null ? null : Base64.decode(s, Base64.DEFAULT);
    }
}
