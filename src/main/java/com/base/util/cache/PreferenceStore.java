/*
 * A singleton over the preferences file "base_store". put writes a value through Java
 * serialization, encodes the bytes as Base64 with no line breaks and stores them as a string; get
 * reverses those steps. Booleans live under key + ".bool", so a boolean and an object with the
 * same key do not overwrite each other. Subclasses in other packages reuse the store through the
 * protected constructor.
 */
package com.base.util.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small values kept across starts in the app's preferences; any Serializable object is stored
 * serialized (Base64).
 */
public class PreferenceStore {
    private static final String FILE = "base_store";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    protected PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        // Every Context reaches the same file through the application context.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        // Removing on null makes a later get return null, the same as for a key never stored.
        if (value == null) {
            e.remove(key);
        } else {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                // A value that is not Serializable throws here and comes out as
                // IllegalArgumentException. The editor is then never applied, so any earlier value
                // stays.
                out.writeObject((Serializable) value);
                out.close();
                e.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception ex) {
                throw new IllegalArgumentException("not storable: " + key, ex);
            }
        }
        // apply is asynchronous, but reads through the same preferences see the change at once.
        e.apply();
    }

    /** The object stored under key, or null. */
    public Object get(Context context, String key) {
        String s = prefs(context).getString(key, null);
        if (s == null) {
            return null;
        }
        try {
            // Bad Base64, a changed class or corrupt bytes all return null, which looks the same
            // as a missing key.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            return null;
        }
    }

    public Object getObject(Context context, String key) {
        return get(context, key);
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Uses its own suffixed key, so a value from put under the same name is not read here.
        return prefs(context).getBoolean(key + ".bool", defaultValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key + ".bool", value).apply();
    }
}
