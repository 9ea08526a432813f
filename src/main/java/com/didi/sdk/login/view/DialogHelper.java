package com.didi.sdk.login.view;

import android.app.Activity;
import android.content.DialogInterface;

/** A {@link CommonDialog} on an activity, plus the shared loading spinner helpers. */
public class DialogHelper extends CommonDialog {

    public DialogHelper(Activity activity) {
        super(activity);
    }

    public static void showLoading(Activity activity, String message, boolean cancelable,
                                   DialogInterface.OnCancelListener listener) {
        ProgressHolder.show(activity, message, cancelable, listener);
    }

    public static void dismissLoading() {
        ProgressHolder.dismiss();
    }
}
