/*
 * Caches created instances in a static map keyed by Class, guarded by synchronizing on that map.
 */
package com.didi.sdk.util;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance per class, made on first use with the class's no-arg constructor (private ones
 * too).
 */
public class SingletonHolder {
    /**
     * Read and written only inside getInstance's block synchronized on this map.
     */
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> cls) {
        synchronized (INSTANCES) {
            Object o = INSTANCES.get(cls);
            if (o == null) {
                try {
                    Constructor<T> c = cls.getDeclaredConstructor();
                    c.setAccessible(true);
                    o = c.newInstance();
                } catch (Exception e) {
                    // No no-arg constructor, an abstract class or a throwing constructor all end
                    // here; nothing is cached, so the next call tries again.
                    throw new IllegalStateException("cannot create " + cls.getName(), e);
                }
                INSTANCES.put(cls, o);
            }
            return (T) o;
        }
    }
}
