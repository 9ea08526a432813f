/*
 * Reads display metrics through ResourceHelper, so a null context uses the stored application
 * context, and converts between dp and pixels with rounding. fitView shifts a view down by the
 * status bar height taken from the platform dimension.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/** Screen size and dp/px conversions. */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return ResourceHelper.getDisplayMetrics(context);
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density 2.75
     * gives 27.5 + 0.5, truncated to 28.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Context c = context != null ? context : SystemUtil.context();
        // Looks the platform dimension up by name; an id of 0 means it is absent, and the height
        // is then 0.
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Adds the status bar height to a view's top padding (and height, when fixed). */
    public static void fitView(View view) {
        if (view == null) {
            return;
        }
        int status = getStatusBarHeight(view.getContext());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + status, view.getPaddingRight(),
                view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay,
        // leaving the padding to shift the content. Calling fitView twice adds the height twice,
        // as nothing records that it ran.
        if (lp != null && lp.height > 0) {
            lp.height += status;
            view.setLayoutParams(lp);
        }
    }
}
