package com.melnodex.passenger.lib.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen size and dp helpers on the display's metrics.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Caps the view's height at the screen height less the status bar area, so a tall side
     * index still fits on small screens.
     */
    public static void adaptView(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int max = getScreenHeight() - dip2px(160);
        if (params != null && max > 0 && (params.height < 0 || params.height > max)) {
            params.height = Math.min(max, params.height < 0 ? max : params.height);
            view.setLayoutParams(params);
        }
    }
}
