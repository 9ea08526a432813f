package com.didi.sdk.util;

/** Same role as {@link NetworkUtil#isFastDoubleClick()}. */
public class ClickUtils {
    public static boolean isFastDoubleClick() {
        return NetworkUtil.isFastDoubleClick();
    }
}
