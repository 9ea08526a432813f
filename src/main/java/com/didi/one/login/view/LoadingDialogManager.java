/*
 * Shows and hides one progress dialog shared across the process through static calls.
 */
package com.didi.one.login.view;

import android.support.v4.app.FragmentActivity;

public class LoadingDialogManager {
    /**
     * A single instance serves every activity. The isAdded check in show stops a second show while
     * it is already on screen.
     */
    private static ProgressDialogFragment progressDialog = new ProgressDialogFragment();

    public static void show(FragmentActivity activity, String message, boolean cancelable) {
        if (activity != null && !progressDialog.isAdded()) {
            progressDialog.configure(message, cancelable);
            progressDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    public static void dismiss() {
        // Dismisses whenever the fragment is added, even if the host is not resumed.
        if (progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

}
