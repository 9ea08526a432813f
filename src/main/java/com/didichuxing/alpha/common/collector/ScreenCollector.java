/*
 * Caches the display size in pixels once at init, e.g. 1080x1920; it reads empty before init and
 * does not change afterward.
 */
package com.didichuxing.alpha.common.collector;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, "widthxheight".
 */
public class ScreenCollector {
    private static String sScreenSize = "";

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sScreenSize = dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getScreenSize() {
        return sScreenSize;
    }
}
