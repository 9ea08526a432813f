package com.didi.sdk.fastframe.util;

import java.util.Collection;
import java.util.Map;

/** Same role as {@link com.didi.sdk.util.array.ArrayUtil}. */
public class CollectionUtil {
    public static boolean isEmpty(Collection<?> c) {
        return com.didi.sdk.util.array.ArrayUtil.isEmpty(c);
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static int size(Collection<?> c) {
        return com.didi.sdk.util.array.ArrayUtil.size(c);
    }
}
