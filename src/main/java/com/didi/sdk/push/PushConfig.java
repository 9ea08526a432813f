package com.didi.sdk.push;

import android.content.Context;

/**
 * Ids the outside push SDKs gave this device, kept by key ("getui_key", "xiaomi_key") in the push
 * preferences.
 */
public class PushConfig {

    private static final String PREFS = "push_config";

    public static String getPushId(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void addPushId(Context context, String key, String pushId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, pushId).apply();
    }
}
