package com.melnodex.passenger.model.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the sign-in model's results to its observers on the main thread.
 */
final class MainThreadHandler extends Handler {
    private final LoginModel model;

    MainThreadHandler(LoginModel model, Looper looper) {
        super(looper);
        this.model = model;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            model.reqResonse(msg.obj);
        }
    }
}
