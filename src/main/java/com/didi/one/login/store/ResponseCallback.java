package com.didi.one.login.store;

/**
 * Result of one LoginStore request, delivered on the main thread. Screens override onFail and the
 * store calls onFailure; the default onFailure hands the error on to onFail.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    default void onFailure(Throwable error) {
        onFail(error);
    }

    default void onFail(Throwable error) {
    }
}
