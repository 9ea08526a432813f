package com.didi.sdk.util;

/** Same role as {@link SingletonHolder}. */
public class SingletonUtil {
    public static <T> T getInstance(Class<T> cls) {
        return SingletonHolder.getInstance(cls);
    }
}
