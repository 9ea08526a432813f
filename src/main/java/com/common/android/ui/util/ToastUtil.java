/*
 * Passes each show call to the library ToastUtil, which ignores a null context or empty text.
 */
package com.common.android.ui.util;

import android.content.Context;

/**
 * Same role as {@link com.common.android.lib.toast.ToastUtil}.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        com.common.android.lib.toast.ToastUtil.show(context, text);
    }
}
