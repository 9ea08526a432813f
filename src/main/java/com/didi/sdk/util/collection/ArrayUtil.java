package com.didi.sdk.util.collection;

import java.util.Collection;

/** Same role as {@link com.didi.sdk.util.array.ArrayUtil}. */
public class ArrayUtil {
    public static boolean isEmpty(Collection<?> c) {
        return com.didi.sdk.util.array.ArrayUtil.isEmpty(c);
    }

    public static boolean isEmpty(Object[] a) {
        return com.didi.sdk.util.array.ArrayUtil.isEmpty(a);
    }

    public static int size(Collection<?> c) {
        return com.didi.sdk.util.array.ArrayUtil.size(c);
    }

    public static int size(Object[] a) {
        return com.didi.sdk.util.array.ArrayUtil.size(a);
    }
}
