/*
 * Setters only store fields, and show builds a fresh Dialog from them through
 * AlertController.buildView. A button click first dismisses the window, then calls each set
 * listener kind in a fixed order: DialogClickListener, then OnButtonClickListener, then
 * CommonDialogListener. Setters called after show do not change the window already shown.
 */
package com.didi.sdk.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.didi.sdk.view.dialog.AlertController;

/**
 * A message dialog: optional icon and title, content (one text or several lines), and one or two
 * buttons (ButtonType). A click on a button dismisses the dialog and tells the listener; the
 * positive button answers onPositiveClick/onConfirm/onSubmit/onClick/onRetry, the negative one
 * onNegativeClick/onCancel. The setter names are the several spellings callers use.
 */
public class CommonDialog {

    /**
     * ONE shows only the positive button; TWO adds the negative one.
     */
    public enum ButtonType {
        ONE, TWO
    }

    /**
     * Mapped to AlertController icons in iconRes; a null icon type gives resource 0.
     */
    public enum IconType {
        INFO, RIGHT, ALERT
    }

    /** Button callbacks; override the ones of interest. */
    public static abstract class DialogClickListener {
        /**
         * Every callback is an empty default, so a subclass overrides only the ones it needs.
         */
        public void onPositiveClick() {
        }

        public void onNegativeClick() {
        }

        public void onConfirm() {
        }

        public void onSubmit() {
        }

        public void onClick() {
        }

        public void onRetry() {
        }

        public void onCancel() {
        }
    }

    public interface OnButtonClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public interface DialogListener {
        void onFirstClick();

        void onSubmit();

        void onCancel();

        void onSecondClick();

        void onThirdClick();

        void onDismiss();
    }

    /**
     * Only cancel, submit and onDismiss are called here; onDismiss runs on every dismissal of the
     * window.
     */
    public interface CommonDialogListener {
        void cancel();

        void firstClick();

        void submit();

        void secondClick();

        void thirdClick();

        void onDismiss();
    }

    private final Context context;
    private IconType iconType;
    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private CharSequence negativeText;
    /**
     * With the default ONE, no negative button is built.
     */
    private ButtonType buttonType = ButtonType.ONE;
    /**
     * Applied to the Dialog only inside show.
     */
    private boolean cancelable = true;
    /**
     * The three listener slots are independent; each one set gets its callbacks.
     */
    private DialogClickListener clickListener;
    private OnButtonClickListener buttonListener;
    private CommonDialogListener commonListener;
    /**
     * Replaced by each show; null before the first one.
     */
    private Dialog dialog;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setIconType(IconType iconType) { this.iconType = iconType; }
    public void setTitle(CharSequence title) { this.title = title; }
    /**
     * Null resets to ONE.
     */
    public void setButtonType(ButtonType type) { this.buttonType = type == null ? ButtonType.ONE : type; }
    public void setCancelable(boolean cancelable) { this.cancelable = cancelable; }

    public void setContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
    }

    public void setContent(CharSequence title, String[] lines) {
        this.title = title;
        // Lines are joined with newlines, e.g. {"a","b"} gives "a\nb"; a null array clears the
        // content.
        this.content = lines == null ? null : TextUtils.join("\n", lines);
    }

    public void setTitleContent(CharSequence title, CharSequence content) { setContent(title, content); }
    public void setTitleAndMessage(CharSequence title, CharSequence content) { setContent(title, content); }
    public void setTitleAndMessageLines(CharSequence title, String[] lines) { setContent(title, lines); }

    public void setPositiveText(CharSequence text) { this.positiveText = text; }
    public void setPositiveButtonText(CharSequence text) { this.positiveText = text; }
    public void setSubmitText(CharSequence text) { this.positiveText = text; }
    public void setSubmitBtnText(CharSequence text) { this.positiveText = text; }
    /**
     * Resolves the string at once, so the context must be able to load resources.
     */
    public void setConfirmButtonText(int resId) { this.positiveText = context.getString(resId); }
    public void setNegativeText(CharSequence text) { this.negativeText = text; }
    public void setCancelText(CharSequence text) { this.negativeText = text; }

    public void setClickListener(DialogClickListener listener) { this.clickListener = listener; }
    public void setListener(DialogClickListener listener) { this.clickListener = listener; }
    public void setListener(OnButtonClickListener listener) { this.buttonListener = listener; }
    public void setCommonDialogListener(CommonDialogListener listener) { this.commonListener = listener; }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Nothing is shown for a finishing activity, and the dialog field keeps its previous
        // value.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Null or empty text falls back to the platform "OK" string.
        CharSequence positive = TextUtils.isEmpty(positiveText) ? context.getString(android.R.string.ok) : positiveText;
        CharSequence negative = null;
        // The negative label is resolved only for TWO; otherwise null is passed on to buildView.
        if (buttonType == ButtonType.TWO) {
            negative = TextUtils.isEmpty(negativeText) ? context.getString(android.R.string.cancel) : negativeText;
        }
        dialog = new Dialog(context);
        // Window features must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = AlertController.buildView(context, iconRes(iconType), title, content, null,
                positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The window is dismissed before the listeners run.
                        dismiss();
                        onPositive();
                    }
                }, negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        onNegative();
                    }
                });
        dialog.setContentView(view);
        Window w = dialog.getWindow();
        if (w != null) {
            // Replaces the window's own background with a transparent one, so only the built view
            // draws.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Fires however the dialog closes: a button, back or cancel, or dismiss().
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (commonListener != null) {
                    commonListener.onDismiss();
                }
            }
        });
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before show or once closed; an exception from a window already gone is
        // swallowed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // window already gone
            }
        }
    }

    /** The dialog window while shown (null before show()). */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * All five callbacks run in this order, so a subclass overriding both onConfirm and onSubmit
     * gets both.
     */
    private void onPositive() {
        if (clickListener != null) {
            clickListener.onPositiveClick();
            clickListener.onConfirm();
            clickListener.onSubmit();
            clickListener.onClick();
            clickListener.onRetry();
        }
        if (buttonListener != null) {
            buttonListener.onPositiveClick();
        }
        if (commonListener != null) {
            commonListener.submit();
        }
    }

    /**
     * Both callbacks run, onNegativeClick first, then onCancel.
     */
    private void onNegative() {
        if (clickListener != null) {
            clickListener.onNegativeClick();
            clickListener.onCancel();
        }
        if (buttonListener != null) {
            buttonListener.onNegativeClick();
        }
        if (commonListener != null) {
            commonListener.cancel();
        }
    }

    /**
     * INFO and any other value share the default branch.
     */
    private static int iconRes(IconType type) {
        if (type == null) {
            return 0;
        }
        switch (type) {
            case RIGHT:
                return AlertController.iconRes(AlertController.IconType.RIGHT);
            case ALERT:
                return AlertController.iconRes(AlertController.IconType.ALERT);
            default:
                return AlertController.iconRes(AlertController.IconType.INFO);
        }
    }
}
