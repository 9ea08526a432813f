package com.didi.sdk.util;

import android.os.Handler;

/** Short name of {@link ThreadHelper#getHandler()} used by some callers. */
public class af {
    public static Handler a() {
        return ThreadHelper.getHandler();
    }
}
