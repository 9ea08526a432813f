package com.didi.sdk.cache.util;

import android.support.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class Instantiator {

    /**
     * Returns the instance given by a static getInstance() of the given class, or else a new instance
     * created with its default constructor.
     *
     * @param loader    The ClassLoader from which the class should be loaded. If this is null, Class.forName
     *                  is used instead.
     * @param className The fully qualified class name.
     * @param superType The optional super type to check.
     * @return The class instance or null if any error occurred.
     */
    @Nullable
    public static Object createInstance(@Nullable ClassLoader loader, String className,
                                        Class superType) {
        Object instance = null;

        try {
            // Class loading.
            final Class<?> instanceClass;
            if (loader == null) {
                instanceClass = Class.forName(className);
            } else {
                instanceClass = loader.loadClass(className);
            }

            // Super-type check if given.
            if ((superType == null) || superType.isAssignableFrom(instanceClass)) {
                //noinspection EmptyCatchBlock
                try {
                    // check if there is a static getInstance()
                    Method getInstance = instanceClass.getDeclaredMethod("getInstance");
                    if (Modifier.isStatic(getInstance.getModifiers())) {
                        getInstance.setAccessible(true);
                        Object maybeInstance = getInstance.invoke(null);
                        if (maybeInstance != null) {
                            return maybeInstance;
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    // check for a public/private default constructor
                    Constructor<?> constr = instanceClass.getDeclaredConstructor();
                    constr.setAccessible(true);
                    instance = constr.newInstance();
                } catch (Exception e) {
                }
            }
        } catch (ClassNotFoundException e) {
        }

        return instance;
    }

}
