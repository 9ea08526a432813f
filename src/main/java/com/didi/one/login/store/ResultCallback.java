package com.didi.one.login.store;

/**
 * Outcome of a host's further authentication: onSuccess, or onError with the host's code and
 * message.
 */
public interface ResultCallback {
    void onSuccess();

    void onError(int errorCode, String msg);
}
