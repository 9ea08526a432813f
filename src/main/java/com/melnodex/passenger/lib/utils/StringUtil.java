package com.melnodex.passenger.lib.utils;

/**
 * Short form of {@link StringUtils} that some callers name.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
