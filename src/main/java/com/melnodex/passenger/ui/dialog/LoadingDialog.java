/*
 * Keeps at most one tracked loading dialog in a static field. showLoading dismisses the current
 * dialog before it creates, lays out and shows a new one, and dismissLoading cancels it. The
 * dismiss and cancel listeners clear the field only when the dialog that is closing is still the
 * current one, so an older dialog that closes late cannot clear a newer one.
 */
package com.melnodex.passenger.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.melnodex.passenger.R;

public class LoadingDialog extends BaseDialog {
    /**
     * Holds the current dialog, and with it its Context, until the dialog is dismissed or canceled
     * or dismissLoading runs.
     */
    private static LoadingDialog instance;

    public LoadingDialog(Context context) {
        super(context);
    }

    public static void showLoading(Context context) {
        showLoading(context, true);
    }

    public static void showLoading(Context context, boolean cancelable) {
        dismissLoading();
        instance = new LoadingDialog(context);
        instance.setCancelable(cancelable);
        instance.setupLayout();
        instance.show();
        instance.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (instance == dialog) {
                    instance = null;
                }
            }
        });
        instance.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (instance == dialog) {
                    instance = null;
                }
            }
        });
    }

    public static void dismissLoading() {
        if (instance != null) {
            // Canceling also leads to the dismiss callbacks. The field is cleared here as well, so
            // isLoading reports false at once, without waiting for those listeners.
            instance.cancel();
            instance = null;
        }
    }

    public static boolean isLoading() {
        return instance != null;
    }

    @Override
    public BaseDialog setupLayout() {
        setContentView(R.layout.layout_loading);
        return this;
    }
}
