package com.didi.sdk.push.getui.handle;

import android.content.Context;

/**
 * Handles one GeTui payload.
 */
public interface GPushHandler {

    void handleMessage(byte[] message, Context context);
}
