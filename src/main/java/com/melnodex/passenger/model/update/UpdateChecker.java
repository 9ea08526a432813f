/*
 * Sends the app's version and OS as request 605 and, when given the server's answer, shows it in a
 * dialog that may force the update. check only sends the request and marks the checker; showUpdate
 * receives the answer separately.
 */
package com.melnodex.passenger.model.update;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melnodex.passenger.core.request.RequestHelper;
import com.melnodex.passenger.model.data.UpdataAppData;
import com.melnodex.passenger.ui.PayDialogFragment;
import com.melnodex.passenger.util.FragmentNavigator;

import java.util.HashMap;

/**
 * Asks the server once per run whether a newer version exists (request 605) and shows its answer.
 */
public class UpdateChecker {
    private final RequestHelper requestHelper;
    private final String versionName;
    private boolean checked;

    public UpdateChecker(RequestHelper requestHelper, String versionName) {
        this.requestHelper = requestHelper;
        this.versionName = versionName;
    }

    public synchronized boolean isChecked() {
        return checked;
    }

    public synchronized void check() {
        // Set before sending, so isChecked is true even if the request later fails.
        checked = true;
        HashMap<String, String> params = new HashMap<String, String>();
        // A null version is sent as an empty string.
        params.put("app_version", versionName == null ? "" : versionName);
        params.put("os", "android");
        requestHelper.request(605, params);
    }

    /** Shows the update prompt; upType 1 forces the update. */
    public void showUpdate(Activity activity, UpdataAppData data) {
        // Without a FragmentActivity there is no fragment manager to show the dialog on, and
        // without data there is nothing to show; both cases return quietly.
        if (!(activity instanceof FragmentActivity) || data == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Any upType other than 1 makes the update optional.
        bundle.putBoolean("isForce", data.upType == 1);
        bundle.putString("url", data.downLoadUrl);
        bundle.putString("log", data.log);
        PayDialogFragment dialog = PayDialogFragment.newInstance(bundle);
        FragmentNavigator.show(((FragmentActivity) activity).getSupportFragmentManager(), dialog, PayDialogFragment.TAG);
    }
}
