/*
 * Stores and reads values in one private preferences file, mapping boxed Java types to the
 * matching typed SharedPreferences call.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Typed get/put in one preferences file; the default value's type picks the getter.
 */
public class SharedPrefsUtil {
    public static final String FILE_NAME = "sdk_shared_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            e.remove(key);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // The element type is not checked; the unchecked cast assumes a set of strings.
            e.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type, such as Double or String, is stored as its toString text and reads
            // back only as a String.
            e.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk later, so a following get
        // already sees the new value.
        e.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // The default must have the type used when the value was put: a key stored as Long and
        // read with an Integer default makes getInt throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defaultValue);
        }
        // A null or unmatched default reads the key as a String; a Double 1.5 put earlier comes
        // back as "1.5".
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
