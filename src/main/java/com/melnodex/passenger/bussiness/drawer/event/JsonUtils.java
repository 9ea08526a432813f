/*
 * Wraps one lazily built Gson instance for converting objects to JSON and JSON back to objects,
 * returning null instead of throwing.
 */
package com.melnodex.passenger.bussiness.drawer.event;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    private static Gson gson;

    private static Gson getGson() {
        if (gson != null) {
            return gson;
        }
        // The lock is taken only while gson is still null, and the second check keeps two racing
        // threads from each building their own instance.
        synchronized (JsonUtils.class) {
            if (gson == null) {
                gson = new GsonBuilder().create();
            }
            return gson;
        }
    }

    public static String toJson3(Object obj) {
        String json = null;
        if (obj != null) {
            try {
                json = getGson().toJson(obj);
            } catch (Exception e) {
            }
        }
        return json;
    }

    public static <T> T fromJson2(String json, Class<T> clazz) {
        T obj = null;
        if (json != null) {
            try {
                // Null input, malformed JSON or a type mismatch all give null.
                obj = getGson().fromJson(json, clazz);
            } catch (Exception e) {
            }
        }
        return obj;
    }
}
