package com.didi.sdk.fastframe.model;

import com.didi.sdk.net.rpc.RpcCallback;

/**
 * An {@link RpcCallback} for the payment models. A result reaches onSuccess(tag, result), which
 * leads to onResult(tag, result); a failure reaches onFailure(tag, error), leading to
 * onError(tag, error). Subclasses override the names they use.
 */
public abstract class ResultCallback<T> extends RpcCallback<T> {

    @Override
    public void onSuccess(Object tag, T result) {
        onResult(tag, result);
    }

    @Override
    public void onFailure(Object tag, Throwable error) {
        onError(tag, error);
    }

    public void onResult(Object tag, T result) {
        onSuccess(result);
    }

    public void onError(Object tag, Throwable error) {
        onFailure(error);
    }
}
