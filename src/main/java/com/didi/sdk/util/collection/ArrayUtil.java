/*
 * Forwards its collection checks to the array package's ArrayUtil, so null is empty with size 0
 * here too.
 */
package com.didi.sdk.util.collection;

import java.util.Collection;

/** Same role as {@link com.didi.sdk.util.array.ArrayUtil}. */
public class ArrayUtil {
    public static boolean isEmpty(Collection<?> c) {
        return com.didi.sdk.util.array.ArrayUtil.isEmpty(c);
    }

    public static int size(Collection<?> c) {
        return com.didi.sdk.util.array.ArrayUtil.size(c);
    }
}
