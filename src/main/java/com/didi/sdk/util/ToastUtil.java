/*
 * Forwards to ToastHelper: text at Toast.LENGTH_SHORT, and resource ids through
 * ToastHelper.show(Context, int), also short.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/** Same role as {@link ToastHelper}. */
public class ToastUtil {
    public static void show(Context context, String text) {
        ToastHelper.show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        ToastHelper.show(context, resId);
    }
}
