/*
 * Reads and writes session strings and one timestamp in a private preferences file through a
 * lazily created instance. Each access fetches the file from ContextManager's stored context; when
 * none is set, getters answer "" (or -1 for the time) and setters do nothing.
 */
package com.didi.sdk.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.util.context.ContextManager;

/**
 * The session values an earlier app version kept (phone, token, uid, temporary token and its
 * time), read once by the login store to carry a session over.
 */
public class SessionPrefs {
    private static final String NAME = "session_prefs";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_TMP_TOKEN = "tmp_token";
    private static final String KEY_TMP_TOKEN_LAST_TIME = "tmp_token_last_time";

    /**
     * Created once under the class lock in getInstance; it holds no state of its own.
     */
    private static SessionPrefs instance;

    public static synchronized SessionPrefs getInstance() {
        if (instance == null) {
            instance = new SessionPrefs();
        }
        return instance;
    }

    /**
     * Looked up on every call, so values become readable as soon as ContextManager is initialised,
     * even after getInstance.
     */
    private SharedPreferences prefs() {
        Context c = ContextManager.getInstance().getContext();
        return c == null ? null : c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        SharedPreferences p = prefs();
        // A missing key reads as "", the same as having no context, so callers cannot tell the two
        // apart.
        return p == null ? "" : p.getString(key, "");
    }

    private void set(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply writes to disk later; per SharedPreferences.Editor, putString with a null
            // value removes the key.
            p.edit().putString(key, value).apply();
        }
    }

    public String getPhone() { return get(KEY_PHONE); }
    public void setPhone(String phone) { set(KEY_PHONE, phone); }
    public String getToken() { return get(KEY_TOKEN); }
    public void setToken(String token) { set(KEY_TOKEN, token); }
    public String getUid() { return get(KEY_UID); }
    public void setUid(String uid) { set(KEY_UID, uid); }
    public String getTmpToken() { return get(KEY_TMP_TOKEN); }
    public void setTmpToken(String token) { set(KEY_TMP_TOKEN, token); }

    public long getTmpTokenLastTime() {
        SharedPreferences p = prefs();
        // -1 stands for no stored time, both when the key is missing and when there is no context.
        return p == null ? -1L : p.getLong(KEY_TMP_TOKEN_LAST_TIME, -1L);
    }

    public void setTmpTokenLastTime(long time) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong(KEY_TMP_TOKEN_LAST_TIME, time).apply();
        }
    }
}
