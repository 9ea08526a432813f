package com.didi.sdk.util;

/** Same role as {@link SingletonHolder}. */
public class SingletonFactory {
    public static <T> T create(Class<T> cls) {
        return SingletonHolder.getInstance(cls);
    }
}
