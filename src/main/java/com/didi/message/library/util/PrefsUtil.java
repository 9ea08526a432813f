package com.didi.message.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All keys live in the private preferences file message_data1, and renaming it abandons the stored
 * values.
 */
public class PrefsUtil {

    private static final String PREF_NAME = "message_data1";

    public static final String KEY_ACTIVITY = "activity_key";
    public static final String KEY_NEWS = "news_key";
    public static final String KEY_TIMESTAMP = "timestamp_key";

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public static long getLong2(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Returns false when the key has never been written.
     */
    public static boolean getBoolean2(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
