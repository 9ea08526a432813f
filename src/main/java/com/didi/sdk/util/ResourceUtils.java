/*
 * Forwards string and colour look-ups to ResourceHelper, including its fallback to the stored
 * context when the given one is null.
 */
package com.didi.sdk.util;

import android.content.Context;

/** Same role as {@link ResourceHelper}. */
public class ResourceUtils {
    public static String getString(Context context, int resId) {
        return ResourceHelper.getString(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ResourceHelper.getColor(context, resId);
    }
}
