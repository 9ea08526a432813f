/*
 * Shares one lazily built default Gson instance and wraps it in conversions that return null
 * instead of throwing. getGson checks the field before locking and again inside the lock, so only
 * the first callers pay for synchronization.
 */
package com.melnodex.passenger.lib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private static Gson gson = null;

    private static Gson getGson() {
        if (gson != null) {
            return gson;
        }
        synchronized (GsonHelper.class) {
            if (gson == null) {
                gson = new GsonBuilder()
                        .create();
            }
            return gson;
        }
    }

    /**
     * Gives null both for a null object and when Gson throws, so a null result doesn't tell the
     * two cases apart.
     */
    public static String toJson4(Object object) {
        if (object == null) {
            return null;
        }
        String str = null;
        try {
            str = getGson().toJson(object);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * A null json string and any exception thrown while parsing both yield null.
     */
    public static <T> T fromJson4(String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        T object = null;
        try {
            object = getGson().fromJson(json, classOfT);
        } catch (Exception e) {
        }
        return object;
    }
}
