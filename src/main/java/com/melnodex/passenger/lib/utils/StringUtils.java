package com.melnodex.passenger.lib.utils;

/**
 * String checks used across the app.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return true when the text is null or has no characters
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return true when both are null or both hold the same characters
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
