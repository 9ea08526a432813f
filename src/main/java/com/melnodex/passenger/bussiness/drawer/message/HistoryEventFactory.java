package com.melnodex.passenger.bussiness.drawer.message;

import android.os.Message;

import com.didi.sdk.push.http.BaseObject;

/**
 * Builds the messages HistoryStore dispatches: what is 1 for success, 2 for a server error
 * (errno not 0) and 3 for a failed request; obj is the response.
 */
public final class HistoryEventFactory {
    public static final int WHAT_SUCCESS = 1;
    public static final int WHAT_SERVER_ERROR = 2;
    public static final int WHAT_REQUEST_FAILED = 3;

    private HistoryEventFactory() {
    }

    public static Message createSuccess(BaseObject response) {
        Message msg = Message.obtain();
        msg.what = response != null && response.isAvailable() ? WHAT_SUCCESS : WHAT_SERVER_ERROR;
        msg.obj = response;
        return msg;
    }

    public static Message createFailure(BaseObject response) {
        Message msg = Message.obtain();
        msg.what = WHAT_REQUEST_FAILED;
        msg.obj = response;
        return msg;
    }
}
