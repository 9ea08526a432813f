/*
 * Null-tolerant emptiness and size checks for collections, maps and object arrays: null counts as
 * empty and as size 0.
 */
package com.didi.sdk.util.array;

import java.util.Collection;
import java.util.Map;

public class ArrayUtil {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
