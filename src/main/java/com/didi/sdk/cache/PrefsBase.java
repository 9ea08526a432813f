/*
 * Every write goes both to an in-memory map and to the SharedPreferences file as a Base64 string.
 * Reads look in memory first, then decode from the file and cache the result. The last non-null
 * context seen is remembered, so later calls without one, such as clearAll(key), still reach the
 * file. Storing a null string or Parcelable removes the key.
 */
package com.didi.sdk.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.util.Base64;

import com.didi.sdk.cache.util.LongBytes;
import com.didi.sdk.cache.util.ParcelUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A store persisted in the SharedPreferences file named after it. Values are kept as bytes:
 * strings as UTF-8, longs through {@link LongBytes}, Parcelables through {@link ParcelUtils};
 * {@link #getInner(Context, String)} gives those bytes back (null when absent).
 */
public class PrefsBase extends BaseStore {
    /**
     * The cached arrays are the same objects that getInner hands back.
     */
    private final ConcurrentHashMap<String, byte[]> memory = new ConcurrentHashMap<String, byte[]>();
    private Context context;

    public PrefsBase(String name) {
        super(name);
    }

    private SharedPreferences prefs(Context ctx) {
        if (ctx != null) {
            // The application context is kept, falling back to the given one when it is null.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        // Null until some call has passed a context; until then only the memory map is used.
        return context == null ? null : context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
    }

    private void save(Context ctx, String key, byte[] bytes) {
        memory.put(key, bytes);
        SharedPreferences sp = prefs(ctx);
        if (sp != null) {
            // Memory is updated before the asynchronous apply, so reads see the new value
            // immediately.
            sp.edit().putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP)).apply();
        }
    }

    protected void putAndSave(Context ctx, String key, String value) {
        // Null removes the key, so getInner then returns null.
        if (value == null) {
            clearAll(ctx, key);
            return;
        }
        try {
            // UTF-8 is always available in Java; the fallback uses the platform's default charset.
            save(ctx, key, value.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            save(ctx, key, value.getBytes());
        }
    }

    protected void putAndSave(Context ctx, String key, long value) {
        save(ctx, key, LongBytes.toBytes(value));
    }

    protected void putAndSave(Context ctx, String key, Parcelable value) {
        if (value == null) {
            clearAll(ctx, key);
            return;
        }
        save(ctx, key, ParcelUtils.marshall(value));
    }

    protected Object getInner(Context ctx, String key) {
        // A memory hit returns without calling prefs, so the ctx passed on such a call is not
        // remembered.
        byte[] bytes = memory.get(key);
        if (bytes != null) {
            return bytes;
        }
        SharedPreferences sp = prefs(ctx);
        String stored = sp == null ? null : sp.getString(key, null);
        if (stored == null) {
            return null;
        }
        bytes = Base64.decode(stored, Base64.NO_WRAP);
        // Cached so later reads skip the file and the decoding.
        memory.put(key, bytes);
        return bytes;
    }

    protected void clearAll(String key) {
        clearAll(null, key);
    }

    protected void clearAll(Context ctx, String key) {
        // Removed from both places, so neither a memory hit nor the file can bring it back.
        memory.remove(key);
        SharedPreferences sp = prefs(ctx);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
