/*
 * Every public variant funnels into show with a CharSequence and a duration; resource-id variants
 * first resolve the text with the given context. The toast is built on the application context of
 * whatever is passed, and nothing is shown for a null context or null or empty text.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. The many names callers use come in two lengths: the "long"/error/warning ones show
 * Toast.LENGTH_LONG, the others Toast.LENGTH_SHORT. Calls off the main thread are posted to it.
 */
public class ToastHelper {

    public static void show(final Context context, final CharSequence text, final int duration) {
        // A resource variant called with a null context gets null from text(), so it also stops
        // here without showing.
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // Uses the application context so the posted Runnable keeps no reference to a short-lived
        // Activity; the argument serves only when it has none.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // text is captured by reference, so a StringBuilder the caller changes before a posted run
        // shows the changed text.
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // makeText needs a thread with a looper, which runOnMainThread provides here.
                Toast.makeText(app, text, duration).show();
            }
        });
    }

    /**
     * Every short-length variant below ends here.
     */
    private static void shortText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Every long-length variant below ends here.
     */
    private static void longText(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id; only a null context gives
     * null.
     */
    private static String text(Context context, int resId) {
        return context == null ? null : context.getString(resId);
    }

    /**
     * This overload is short-length, unlike show(Context, CharSequence, int), whose caller picks
     * the duration.
     */
    public static void show(Context context, int resId) { shortText(context, text(context, resId)); }
    public static void showText(Context context, String text) { shortText(context, text); }
    public static void showToast(Context context, String text) { shortText(context, text); }
    public static void showToast(Context context, int resId) { shortText(context, text(context, resId)); }
    public static void showMessage(Context context, String text) { shortText(context, text); }
    public static void showShort(Context context, String text) { shortText(context, text); }
    public static void showHint(Context context, String text) { shortText(context, text); }
    public static void showTip(Context context, int resId) { shortText(context, text(context, resId)); }
    public static void showInfo(Context context, String text) { shortText(context, text); }
    public static void showInfo(Context context, int resId) { shortText(context, text(context, resId)); }
    public static void showShortInfo(Context context, String text) { shortText(context, text); }
    public static void showShortInfo(Context context, int resId) { shortText(context, text(context, resId)); }
    public static void showInfoMessage(Context context, String text) { shortText(context, text); }
    /**
     * Success variants use the short length, like the plain ones.
     */
    public static void showSuccess(Context context, String text) { shortText(context, text); }
    public static void showSuccess(Context context, int resId) { shortText(context, text(context, resId)); }
    public static void showSuccessMessage(Context context, String text) { shortText(context, text); }
    public static void showShortCompleted(Context context, String text) { shortText(context, text); }
    /**
     * showShortError and showShortWarning use Toast.LENGTH_SHORT despite their error and warning
     * names.
     */
    public static void showShortError(Context context, String text) { shortText(context, text); }
    public static void showShortError(Context context, int resId) { shortText(context, text(context, resId)); }
    public static void showShortWarning(Context context, String text) { shortText(context, text); }
    /**
     * From here to the end each variant uses Toast.LENGTH_LONG.
     */
    public static void showLongInfo(Context context, String text) { longText(context, text); }
    public static void showLongInfo(Context context, int resId) { longText(context, text(context, resId)); }
    public static void showError(Context context, String text) { longText(context, text); }
    public static void showError(Context context, int resId) { longText(context, text(context, resId)); }
    public static void showErrorRes(Context context, int resId) { longText(context, text(context, resId)); }
    public static void showErrorMessage(Context context, String text) { longText(context, text); }
    public static void showLongError(Context context, String text) { longText(context, text); }
    public static void showLongError(Context context, int resId) { longText(context, text(context, resId)); }
    public static void showWarning(Context context, String text) { longText(context, text); }
    public static void showWarning(Context context, int resId) { longText(context, text(context, resId)); }
}
