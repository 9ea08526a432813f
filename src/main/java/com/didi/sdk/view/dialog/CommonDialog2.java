/*
 * A subclass of AlertDialogFragment whose Builder passes its own CommonDialog2 to an
 * AlertDialogFragment.Builder and forwards each setter to it, so all settings land on the
 * CommonDialog2. Listeners typed for CommonDialog2 are adapted to the base listener types by
 * casting the dialog they receive. create, build and show all return that one instance.
 */
package com.didi.sdk.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * Same dialog as {@link AlertDialogFragment}, with listeners that receive a CommonDialog2.
 * OnClickListener, OnButtonClickListener and ButtonClickListener are names of one listener.
 */
public class CommonDialog2 extends AlertDialogFragment {

    public interface ButtonClickListener {
        void onClick(CommonDialog2 dialog, View which);
    }

    public interface OnButtonClickListener extends ButtonClickListener {
    }

    public interface OnClickListener extends ButtonClickListener {
    }

    public interface OnDismissListener {
        void onDismiss(CommonDialog2 dialog);
    }

    public CommonDialog2() {
    }

    public static class Builder {
        private final CommonDialog2 dialog = new CommonDialog2();
        private final AlertDialogFragment.Builder inner;

        public Builder(Context context) {
            // The protected base constructor is used so the inner builder writes to this builder's
            // dialog rather than to a new AlertDialogFragment.
            inner = new AlertDialogFragment.Builder(context, dialog);
        }

        private static AlertDialogFragment.ButtonListener wrap(final ButtonClickListener l) {
            // A null listener stays null, so the button keeps its default of dismissing; the cast
            // succeeds because the dialog passed in is this builder's CommonDialog2.
            return l == null ? null : new AlertDialogFragment.ButtonListener() {
                @Override
                public void onClick(AlertDialogFragment d, View which) {
                    l.onClick((CommonDialog2) d, which);
                }
            };
        }

        public Builder setIcon(int resId) { inner.setIcon(resId); return this; }
        public Builder setIcon(AlertController.IconType type) { inner.setIcon(type); return this; }
        public Builder setIconType(AlertController.IconType type) { inner.setIconType(type); return this; }
        public Builder setTitle(CharSequence title) { inner.setTitle(title); return this; }
        public Builder setMessage(CharSequence message) { inner.setMessage(message); return this; }
        public Builder setCustomView(View view) { inner.setCustomView(view); return this; }
        public Builder setCancelable(boolean cancelable) { inner.setCancelable(cancelable); return this; }

        public Builder setPositiveButton(CharSequence text, ButtonClickListener listener) {
            inner.setPositiveButton(text, wrap(listener));
            return this;
        }

        public Builder setNegativeButton(CharSequence text, ButtonClickListener listener) {
            inner.setNegativeButton(text, wrap(listener));
            return this;
        }

        public Builder setOnDismissListener(final OnDismissListener listener) {
            inner.setOnDismissListener(listener == null ? null : new AlertDialogFragment.DismissListener() {
                @Override
                public void onDismiss(AlertDialogFragment d) {
                    listener.onDismiss((CommonDialog2) d);
                }
            });
            return this;
        }

        public CommonDialog2 create() {
            return dialog;
        }

        public CommonDialog2 build() {
            return dialog;
        }

        /** Creates the dialog and shows it in the builder's activity. */
        public CommonDialog2 show() {
            // Shows only when the builder's context is a FragmentActivity; the dialog is returned
            // either way.
            dialog.show();
            return dialog;
        }
    }
}
