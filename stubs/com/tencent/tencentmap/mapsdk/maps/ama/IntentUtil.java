// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.ama.IntentUtil).
package com.tencent.tencentmap.mapsdk.maps.ama;

import android.content.Intent;

import java.io.Serializable;

public final class IntentUtil {
    private IntentUtil() {
    }

    /** The extra, or null when it is missing or cannot be read. */
    public static Serializable getSerializable(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getSerializableExtra(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
