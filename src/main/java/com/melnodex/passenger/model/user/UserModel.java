/*
 * Keeps the signed-in account in memory and in the "dhf_user" preferences, and copies it into
 * UserSession.currentUser whenever it changes. load rebuilds the account from the stored token,
 * phone, name and id. setUser replaces it and writes or clears the store, while release drops only
 * the in-memory copy. initialized tells whether load or setUser has run since creation or the last
 * reset.
 */
package com.melnodex.passenger.model.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melnodex.passenger.model.account.AccountInfo;

/**
 * The signed-in passenger, kept in the app's preferences across starts.
 */
public class UserModel {
    private static final String PREFS = "dhf_user";
    private final Context context;
    private AccountInfo user;
    private boolean initialized;

    public UserModel(Context context) {
        // The application context, so the model does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the stored account, once. */
    public synchronized void load() {
        SharedPreferences p = prefs();
        String token = p.getString("token", null);
        // Without a stored token nothing is restored, and any account already in memory is kept.
        if (!TextUtils.isEmpty(token)) {
            user = new AccountInfo();
            user.user_token = token;
            user.user_phone = p.getString("phone", null);
            user.user_name = p.getString("name", null);
            user.user_id = p.getString("uid", null);
            com.melnodex.passenger.account.UserSession.currentUser = user;
        }
        // Set even when nothing was stored.
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized AccountInfo getUser() {
        return user;
    }

    public synchronized void setUser(AccountInfo account) {
        user = account;
        com.melnodex.passenger.account.UserSession.currentUser = user;
        SharedPreferences.Editor e = prefs().edit();
        // A null account wipes every key in the preferences file.
        if (account == null) {
            e.clear();
        } else {
            e.putString("token", account.user_token).putString("phone", account.user_phone)
                    .putString("name", account.user_name).putString("uid", account.user_id);
        }
        // apply writes to disk in the background; the in-memory account is already updated.
        e.apply();
        initialized = true;
    }

    public synchronized boolean isLoggedIn() {
        // An account without a token counts as signed out.
        return user != null && !TextUtils.isEmpty(user.user_token);
    }

    /** Forgets what was read; the next start reads it again. */
    public synchronized void reset() {
        // The account in memory is left as it is.
        initialized = false;
    }

    public synchronized void release() {
        // The stored preferences are kept, so a later load restores the account.
        user = null;
        com.melnodex.passenger.account.UserSession.currentUser = user;
    }
}
