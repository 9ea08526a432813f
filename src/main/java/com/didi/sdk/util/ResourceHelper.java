/*
 * Resolves strings, colours, dimensions, string arrays and display metrics through ctx, so a null
 * context falls back to the one SystemUtil holds.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Resource look-ups on a context (the application one when none is given). */
public class ResourceHelper {

    /**
     * If both the argument and SystemUtil's stored context are null, every caller throws
     * NullPointerException on the dereference.
     */
    private static Context ctx(Context context) {
        return context != null ? context : SystemUtil.context();
    }

    public static String getString(Context context, int resId) {
        return ctx(context).getString(resId);
    }

    /**
     * The theme-less Resources.getColor is used, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int resId) {
        return ctx(context).getResources().getColor(resId);
    }

    public static float getDimension(Context context, int resId) {
        return ctx(context).getResources().getDimension(resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return ctx(context).getResources().getStringArray(resId);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return ctx(context).getResources().getDisplayMetrics();
    }
}
