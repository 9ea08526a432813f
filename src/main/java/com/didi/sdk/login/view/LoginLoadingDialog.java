package com.didi.sdk.login.view;

import android.app.Activity;

/** The shared loading spinner, as the login screens call it. */
public class LoginLoadingDialog {
    public static void show(Activity activity, String message, boolean cancelable) {
        ProgressHolder.show(activity, message, cancelable, null);
    }

    public static void dismiss() {
        ProgressHolder.dismiss();
    }
}
