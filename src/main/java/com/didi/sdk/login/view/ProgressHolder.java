/*
 * Keeps at most one ProgressDialog in a static field; both methods lock on the class, and show()
 * always tears down the previous spinner before building a new one.
 */
package com.didi.sdk.login.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The one loading spinner the static showLoading/dismissLoading helpers of
 * {@link LoadingDialog}, {@link DialogHelper} and {@link LoginLoadingDialog} share.
 */
final class ProgressHolder {
    private static ProgressDialog progress;

    private ProgressHolder() {
    }

    static synchronized void show(Activity activity, String message, boolean cancelable,
                                  DialogInterface.OnCancelListener listener) {
        dismiss();
        // The old spinner is already gone here, so a null or finishing activity leaves none shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progress = new ProgressDialog(activity);
        progress.setMessage(message);
        progress.setCancelable(cancelable);
        progress.setCanceledOnTouchOutside(false);
        progress.setOnCancelListener(listener);
        progress.show();
    }

    static synchronized void dismiss() {
        if (progress != null) {
            try {
                progress.dismiss();
            } catch (Exception ignored) {
                // its window is gone
            }
            // Cleared even when dismiss() threw, so the next show() starts fresh.
            progress = null;
        }
    }
}
