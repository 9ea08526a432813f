package com.didi.sdk.cache;

/**
 * Callback for a result: onSuccess receives the data, onFail receives an error code.
 * @param <T> type of the data
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFail(int errno);

}
