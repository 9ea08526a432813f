/*
 * A DialogFragment whose content comes from AlertController.buildView, with its settings held in
 * package-private fields that Builder fills in. onCreateDialog drops the title bar, clears the
 * window background and applies the cancel flag. onCreateView wraps each button so that it calls
 * its ButtonListener or, when there is none, dismisses. show finds the fragment manager through
 * the builder's context, and onDismiss reports each dismissal to the DismissListener.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * An alert shown as a DialogFragment: icon, title, message (or a custom view) and up to two
 * buttons, built with {@link Builder}. The listener of a button decides whether it dismisses.
 */
public class AlertDialogFragment extends DialogFragment {

    public interface ButtonListener {
        /**
         * which is the clicked button, with id android.R.id.button1 for positive or
         * android.R.id.button2 for negative.
         */
        void onClick(AlertDialogFragment dialog, View which);
    }

    public interface DismissListener {
        void onDismiss(AlertDialogFragment dialog);
    }

    /**
     * Settings live only in these fields and are not written to the saved state; the context is
     * kept for show.
     */
    Context context;
    int iconRes;
    CharSequence title;
    CharSequence message;
    View customView;
    CharSequence positiveText;
    CharSequence negativeText;
    ButtonListener positiveListener;
    ButtonListener negativeListener;
    DismissListener dismissListener;
    boolean cancelableFlag = true;

    public AlertDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = d.getWindow();
        if (w != null) {
            // The window background is cleared so that AlertController's rounded white background
            // gives the dialog its shape.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The builder only stores the flag; it takes effect here, when the dialog is made.
        setCancelable(cancelableFlag);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return AlertController.buildView(inflater.getContext(), iconRes, title, message, customView,
                positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            // A given listener replaces the default dismissal, so the listener
                            // must dismiss the dialog itself if it should close.
                            positiveListener.onClick(AlertDialogFragment.this, v);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                }, negativeText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(AlertDialogFragment.this, v);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    /** Shows the dialog in the builder's activity. */
    public void show() {
        // Outside a FragmentActivity nothing is shown and no error is raised; the class name
        // serves as the fragment tag.
        if (context instanceof FragmentActivity) {
            show(((FragmentActivity) context).getSupportFragmentManager(), getClass().getName());
        }
    }

    public static class Builder {
        protected final AlertDialogFragment dialog;

        public Builder(Context context) {
            this(context, new AlertDialogFragment());
        }

        /**
         * Lets a subclass builder supply its own dialog instance, so settings land on a subclass
         * such as CommonDialog2.
         */
        protected Builder(Context context, AlertDialogFragment dialog) {
            this.dialog = dialog;
            dialog.context = context;
        }

        public Builder setIcon(int resId) {
            dialog.iconRes = resId;
            return this;
        }

        /**
         * Both setIcon overloads write the same field, so the last call wins.
         */
        public Builder setIcon(AlertController.IconType type) {
            dialog.iconRes = AlertController.iconRes(type);
            return this;
        }

        public Builder setIconType(AlertController.IconType type) {
            return setIcon(type);
        }

        public Builder setTitle(CharSequence title) {
            dialog.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.message = message;
            return this;
        }

        public Builder setCustomView(View view) {
            dialog.customView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelableFlag = cancelable;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, ButtonListener listener) {
            dialog.positiveText = text;
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, ButtonListener listener) {
            dialog.negativeText = text;
            dialog.negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DismissListener listener) {
            dialog.dismissListener = listener;
            return this;
        }

        /**
         * Returns the same instance on every call, and setters used afterwards still change it.
         */
        public AlertDialogFragment create() {
            return dialog;
        }
    }
}
