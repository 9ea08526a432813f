/*
 * Wraps one CommonDialog per instance and forwards every setter to it, several under alias names
 * that map to the same CommonDialog call. The static spinner helpers all delegate to
 * ProgressHolder, so they drive the same single spinner that DialogHelper and LoginLoadingDialog
 * use. Instance show() records its dialog in a static slot before showing it, and static dismiss()
 * closes the spinner and then whatever dialog that slot holds, clearing it. Only the most recently
 * shown dialog is tracked, so after a second instance is shown, dismiss() reaches only that one.
 */
package com.didi.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Used two ways: as a message dialog (new LoadingDialog(ctx), then the {@link CommonDialog}
 * setters and show()), and through static helpers for the shared loading spinner. dismiss() is
 * static: it closes the spinner and the message dialog shown last, so dialog.dismiss() on an
 * instance closes that dialog.
 */
public class LoadingDialog {

    /** Button callbacks of the message dialog. */
    public static abstract class DialogClickListener extends CommonDialog.DialogClickListener {
    }

    /**
     * Set by show() and reset to null by dismiss(); guarded by the LoadingDialog class lock so a
     * show and a dismiss on different threads see one value.
     */
    private static CommonDialog lastShown;

    private final CommonDialog dialog;

    /**
     * The dialog is built at once, but nothing appears until show().
     */
    public LoadingDialog(Context context) {
        dialog = new CommonDialog(context);
    }

    public void setIconType(CommonDialog.IconType type) { dialog.setIconType(type); }
    public void setTitle(CharSequence title) { dialog.setTitle(title); }
    public void setButtonType(CommonDialog.ButtonType type) { dialog.setButtonType(type); }
    public void setCancelable(boolean cancelable) { dialog.setCancelable(cancelable); }
    public void setContent(CharSequence title, CharSequence content) { dialog.setContent(title, content); }
    public void setContent(CharSequence title, String[] lines) { dialog.setContent(title, lines); }
    /**
     * setTitleContent and setTitleAndMessage are aliases of setContent(title, content);
     * setTitleAndMessageLines is an alias of the String[] form.
     */
    public void setTitleContent(CharSequence title, CharSequence content) { dialog.setContent(title, content); }
    public void setTitleAndMessage(CharSequence title, CharSequence content) { dialog.setContent(title, content); }
    public void setTitleAndMessageLines(CharSequence title, String[] lines) { dialog.setContent(title, lines); }
    public void setPositiveText(CharSequence text) { dialog.setPositiveText(text); }
    /**
     * setPositiveButtonText, setSubmitText and setSubmitBtnText all set the same positive button
     * text as setPositiveText.
     */
    public void setPositiveButtonText(CharSequence text) { dialog.setPositiveText(text); }
    public void setSubmitText(CharSequence text) { dialog.setPositiveText(text); }
    public void setSubmitBtnText(CharSequence text) { dialog.setPositiveText(text); }
    public void setConfirmButtonText(int resId) { dialog.setConfirmButtonText(resId); }
    public void setNegativeText(CharSequence text) { dialog.setNegativeText(text); }
    public void setClickListener(CommonDialog.DialogClickListener listener) { dialog.setClickListener(listener); }
    /**
     * The two setListener overloads differ: a DialogClickListener goes to setClickListener, an
     * OnButtonClickListener goes to CommonDialog.setListener.
     */
    public void setListener(CommonDialog.DialogClickListener listener) { dialog.setClickListener(listener); }
    public void setListener(CommonDialog.OnButtonClickListener listener) { dialog.setListener(listener); }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        // The slot is written before the dialog is shown, so a dismiss() that follows finds it;
        // the show itself runs outside the lock.
        synchronized (LoadingDialog.class) {
            lastShown = dialog;
        }
        dialog.show();
    }

    /** The spinner with a message. */
    public static void show(Activity activity, String message, boolean cancelable,
                            DialogInterface.OnCancelListener listener) {
        ProgressHolder.show(activity, message, cancelable, listener);
    }

    public static void showLoading(Activity activity, String message, boolean cancelable,
                                   DialogInterface.OnCancelListener listener) {
        ProgressHolder.show(activity, message, cancelable, listener);
    }

    /**
     * Empty message and no cancel listener; the one-argument form below also makes the spinner
     * cancelable.
     */
    public static void showLoading(Activity activity, boolean cancelable) {
        ProgressHolder.show(activity, "", cancelable, null);
    }

    public static void showLoading(Activity activity) {
        ProgressHolder.show(activity, "", true, null);
    }

    public static void dismissLoading() {
        ProgressHolder.dismiss();
    }

    /**
     * The spinner closes first; if no instance was shown since the last dismiss, only the spinner
     * closes.
     */
    public static void dismiss() {
        ProgressHolder.dismiss();
        CommonDialog d;
        // Reads and clears the slot in one locked step, so two concurrent calls never both dismiss
        // the same dialog; the dismiss itself runs outside the lock.
        synchronized (LoadingDialog.class) {
            d = lastShown;
            lastShown = null;
        }
        if (d != null) {
            d.dismiss();
        }
    }
}
