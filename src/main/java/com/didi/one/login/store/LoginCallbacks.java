package com.didi.one.login.store;

import android.os.Bundle;

/**
 * The listener types LoginStore keeps in its queues and LoginFacade hands out to hosts.
 */
public final class LoginCallbacks {

    private LoginCallbacks() {
    }

    /** Told when a login request ends: onSucc once a token is stored, onFail when it failed. */
    public interface LoginCallback {
        void onSucc();

        void onFail();
    }

    /** Told when the user info is being refreshed (onStart) and when it changed (onFinish). */
    public interface ActionCallback {
        void onStart();

        void onFinish();
    }

    /** Receives the token. */
    public interface CodeCallback {
        void onCode(String code);
    }

    /** Receives a new temporary token, or onSuccess() alone when fetching it failed. */
    public interface SimpleCallback {
        void onCode(String code);

        void onSuccess();
    }

    /** The temporary-token listener hosts register through LoginFacade. */
    public interface TmpTokenCallback extends SimpleCallback {
    }

    /** Receives the KD token, or onSuccess() alone when there is none. */
    public interface BaseCallback {
        void onCode(String code);

        void onSuccess();
    }

    /** A KD-token listener that also gets the extras handed to fetchKdToken. */
    public interface BundleCallback extends BaseCallback {
        void onResult(String code, Bundle extras);

        void onBundle(Bundle extras);
    }

    /** A KD-token listener that wants the error of a failed fetch. */
    public interface ErrorCallback extends BaseCallback {
        void onError(int errno, String errmsg);
    }
}
