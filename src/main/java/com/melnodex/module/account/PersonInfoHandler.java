/*
 * A Handler that, for every message it receives whatever its what value, calls requestPersonInfo
 * on PersonInfoActivity.
 */
package com.melnodex.module.account;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新UI的handle
 */
final class PersonInfoHandler extends Handler {
    final PersonInfoActivity activity;

    PersonInfoHandler(PersonInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void handleMessage(Message msg) {
        PersonInfoActivity.requestPersonInfo(activity);
    }
}
