package com.didi.sdk.util;

import android.content.Context;

/** Short name of {@link ScreenUtil#dip2px(Context, float)} used by some callers. */
public class ah {
    public static int a(Context context, float dp) {
        return ScreenUtil.dip2px(context, dp);
    }
}
