/*
 * Wraps a private SharedPreferences file, named from a fixed prefix plus the app's package name,
 * with typed save and get methods. Each save takes the lock, puts one value on the single shared
 * editor and commits synchronously, so concurrent saves do not interleave their edits. Reads go
 * straight to the preferences without the lock. A missing key gives null for String and Float, and
 * false or 0 for the other types.
 */
package com.didichuxing.ditest.agent.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SavedState {
    private final String PREFERENCE_FILE_PREFIX = "com.didichuxing.ditest.android.agent.v1_";
    private final SharedPreferences.Editor editor;
    /**
     * Guards the one editor instance that every save method reuses.
     */
    private final Lock lock = new ReentrantLock();
    private final SharedPreferences prefs;

    public SavedState(Context context) {
        // Each app package gets its own file, the prefix followed by the package name.
        this.prefs = context.getSharedPreferences(getPreferenceFileName(context.getPackageName()), Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public void save(String str, String value) {
        this.lock.lock();
        try {
            this.editor.putString(str, value);
            // commit writes synchronously, so the value is persisted by the time save returns.
            this.editor.commit();
        } finally {
            this.lock.unlock();
        }

    }

    public void save(String str, boolean value) {
        this.lock.lock();
        try {
            this.editor.putBoolean(str, value);
            this.editor.commit();
        } finally {
            this.lock.unlock();
        }
    }

    public void save(String str, int value) {
        this.lock.lock();
        try {
            this.editor.putInt(str, value);
            this.editor.commit();
        } finally {
            this.lock.unlock();
        }
    }

    public void save(String str, long value) {
        this.lock.lock();
        try {
            this.editor.putLong(str, value);
            this.editor.commit();
        } finally {
            this.lock.unlock();
        }
    }

    public void save(String str, float value) {
        this.lock.lock();
        try {
            this.editor.putFloat(str, value);
            this.editor.commit();
        } finally {
            this.lock.unlock();
        }
    }

    public String getString(String str) {
        if (prefs.contains(str))
            return prefs.getString(str,null);
        else
            return null;
    }

    public boolean getBoolean(String str) {
        // A stored false and a missing key both return false here and cannot be told apart.
        // getLong and getInt behave the same way with 0.
        return prefs.getBoolean(str, false);
    }

    public long getLong(String str) {
        return prefs.getLong(str, 0);
    }

    public int getInt(String str) {
        return prefs.getInt(str, 0);
    }

    public Float getFloat(String str){
        // Returning null instead of 0 lets callers tell a missing key from a stored zero.
        if (!prefs.contains(str))
            return null;
        else {
            float f =  prefs.getFloat(str, 0);
            // truncate to two decimal places
            return ((int)(f*100))/100.0F;
        }
    }

    private String getPreferenceFileName(String str) {
        return PREFERENCE_FILE_PREFIX + str;
    }


}
