package com.didi.one.login.store;

import android.app.Activity;

/**
 * Called by the login screen when it closes (logged in or not), with that screen, so the host can
 * go on from there.
 */
public interface LoginFinishListener {
    void onLoginFinish(Activity activity);
}
