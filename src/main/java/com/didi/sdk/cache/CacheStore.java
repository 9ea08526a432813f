package com.didi.sdk.cache;

/** A {@link BaseStore} for data fetched and kept in memory. */
public class CacheStore extends BaseStore {
    public CacheStore(String name) {
        super(name);
    }
}
