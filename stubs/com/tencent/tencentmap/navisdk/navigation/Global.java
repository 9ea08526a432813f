// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.Global): process-wide navigation state.
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.provider.Settings;

public final class Global {
    public static Context context;

    private Global() {
    }

    /** The device id the SDK reports with: the Android id, or "" before a context is set. */
    public static String getImei() {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
