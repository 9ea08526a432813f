/*
 * Reads values from a private SharedPreferences file through an in-memory map that also serves as
 * the BatchPrefsWriter singleton's pending-value store. Each typed getter checks the map first,
 * then the file, and copies any value found in the file into the map, so later reads skip the
 * file. Values cached through the writer are visible here before they are flushed. Construction
 * rebinds the shared writer to this instance's editor and map, so the most recently constructed
 * PrefsConfig is the one the writer uses.
 */
package com.didi.sdk.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

public class PrefsConfig {
    private static PrefsConfig instance;

    private SharedPreferences prefs;

    private ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<String, Object>();

    private BatchPrefsWriter batchCache;

    public PrefsConfig(Context context) {
        this.prefs = context.getSharedPreferences("imconfig", Context.MODE_PRIVATE);
        this.batchCache = BatchPrefsWriter.getInstance();
        this.batchCache.setEditor(prefs.edit());
        this.batchCache.setValues(cache);
    }

    public BatchPrefsWriter getBatchCache() {
        return batchCache;
    }

    public String getString(String name, String def) {
        // A cached value of any type is returned through String.valueOf, e.g. a cached Integer 7
        // gives "7". Only an entry present in the file is cached, so a missing key returns def and
        // is not cached.
        Object value = cache.get(name);
        if (value != null) {
            def = String.valueOf(value);
        } else {
            value = null;
            if (prefs.contains(name)) {
                value = prefs.getString(name, def);
                if (value != null) {
                    cache.put(name, value);
                }
            }
            if (value != null) {
                def = (String) value;
            }
        }
        return def;
    }

    /**
     * Same lookup as getLong, but the int default is widened to long.
     */
    public long readLong(String name, int def) {
        Object valueObj = cache.get(name);
        long value = Long.MIN_VALUE;
        long defaultValue = def;
        if (valueObj != null) {
            defaultValue = value = Long.parseLong(String.valueOf(valueObj));
        } else {
            if (prefs.contains(name)) {
                value = prefs.getLong(name, def);
                cache.put(name, value);
            }
            if (value != Long.MIN_VALUE) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    /**
     * Bypasses the cache and reads the file directly, so a value cached but not yet flushed is not
     * seen here.
     */
    public String readString(String name, String def) {
        return prefs.getString(name, def);
    }

    public int getInt(String name, int def) {
        Object valueObj = cache.get(name);
        int value = Integer.MIN_VALUE;
        int defaultValue = def;
        if (valueObj != null) {
            // Cached values are parsed from their string form, so an entry cached under another
            // type, such as the string "abc", makes parseInt throw NumberFormatException.
            defaultValue = value = Integer.parseInt(String.valueOf(valueObj));
        } else {
            if (prefs.contains(name)) {
                value = prefs.getInt(name, def);
                cache.put(name, value);
            }
            if (value != Integer.MIN_VALUE) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    /**
     * No sentinel is used here: an entry present in the file is returned and cached, otherwise def
     * is returned.
     */
    public boolean getBoolean(String name, boolean def) {
        Object value = cache.get(name);

        boolean defaultValue = def;
        if (value != null) {
            defaultValue = Boolean.parseBoolean(String.valueOf(value));
        } else if (prefs.contains(name)) {
            defaultValue = prefs.getBoolean(name, def);
            cache.put(name, defaultValue);
        }

        return defaultValue;
    }

    public long getLong(String name, long def) {
        Object valueObj = cache.get(name);
        long value = Long.MIN_VALUE;
        long defaultValue = def;
        if (valueObj != null) {
            defaultValue = value = Long.parseLong(String.valueOf(valueObj));
        } else {
            if (prefs.contains(name)) {
                value = prefs.getLong(name, def);
                cache.put(name, value);
            }
            if (value != Long.MIN_VALUE) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    /**
     * The int default is widened to float, and cached values are parsed from their string form as
     * in getInt.
     */
    public float getFloat(String name, int def) {
        Object valueObj = cache.get(name);
        float value = Float.MIN_VALUE;
        float defaultValue = def;
        if (valueObj != null) {
            defaultValue = value = Float.parseFloat(String.valueOf(valueObj));
        } else {
            if (prefs.contains(name)) {
                value = prefs.getFloat(name, def);
                cache.put(name, value);
            }
            if (value != Float.MIN_VALUE) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }
}
