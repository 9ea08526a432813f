package com.didichuxing.alpha.common.collector;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id made at the first start and kept for the app's life on the device.
 */
public class PersistentInfoCollector {
    private static String sInstallId = "";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("alpha_persistent", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        sInstallId = id;
    }

    public static String getInstallId() {
        return sInstallId;
    }
}
