package com.common.android.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toast of a text; an empty text or a gone screen shows nothing.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
