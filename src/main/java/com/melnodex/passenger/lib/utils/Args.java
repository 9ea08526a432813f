package com.melnodex.passenger.lib.utils;

/**
 * Argument checks.
 */
public final class Args {

    private Args() {
    }

    /**
     * @return the value
     * @throws IllegalArgumentException naming the argument when it is null
     */
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return value;
    }

    /** Text checks. */
    public static final class TextUtils2 {

        private TextUtils2() {
        }

        public static boolean isEmpty(CharSequence text) {
            return StringUtils.isEmpty(text);
        }
    }
}
