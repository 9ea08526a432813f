package com.didi.sdk.store;

/** Same role as {@link com.didi.sdk.cache.BaseStore}. */
public class BaseStore extends com.didi.sdk.cache.BaseStore {
    public BaseStore(String name) {
        super(name);
    }
}
