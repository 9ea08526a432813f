/*
 * Lazy singleton wrapper over one private SharedPreferences file named ycar_sharepreference, taken
 * from the App instance on first use. The put methods use commit, which writes synchronously
 * before returning. The getters return the given default when a key is absent.
 */
package com.melnodex.passenger.component.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnodex.passenger.base.App;

public class PreferenceStore {

    private static PreferenceStore instance;

    private SharedPreferences preferences = null;

    private PreferenceStore() {
        preferences = App.getInstance().getSharedPreferences("ycar_sharepreference", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public void putString2(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * The int default is widened to long before the lookup.
     */
    public long getLong(String key, int defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
