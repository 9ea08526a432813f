/*
 * Keeps up to 32 values in memory, each with its own time-to-live in milliseconds, and evicts the
 * least recently used when full. Every access to the LruCache locks on the cache object. get
 * returns a value whether or not it has expired, so callers check isExpired separately, and a
 * missing key counts as expired.
 */
package com.didi.sdk.cache;

import android.support.v4.util.LruCache;

class TimedMemoryCache<T> {

    public static final int NEVER_EXPIRE = -1;
    public static final int ALWAYS_EXPIRE = -2;
    private static final int MAX_SIZE = 32; // 32 entries only...

    private LruCache<String, Entry> cache;

    public TimedMemoryCache() {
        cache = new LruCache<String, Entry>(MAX_SIZE);
    }

    public void put(String key, T value, long ttl) {
        Entry entry = new Entry(value, ttl);

        synchronized (cache) {
            cache.put(key, entry);
        }

    }

    public void remove(String key) {
        synchronized (cache){
            cache.remove(key);
        }
    }

    public T get(String key){
        Entry entry = getEntry(key);

        return entry == null ? null : entry.getValue();
    }

    public boolean isExpired(String key) {
        Entry entry = getEntry(key);
        return entry == null ? true : entry.isExpired();
    }

    private Entry getEntry(String key) {
        Entry entry;
        synchronized (cache) {
            entry = cache.get(key);
        }

        return entry;
    }

    private class Entry {

        private T value;
        private long ttl;
        private long storedAt;

        public Entry(T value, long ttl) {
            this.value = value;
            this.ttl = ttl;

            this.storedAt = System.currentTimeMillis();
        }

        public T getValue() {
            return value;
        }

        public boolean isExpired() {
            boolean expired = true; // assume entry has been expired

            if (ttl == NEVER_EXPIRE) {
                expired = false;
            } else if (ttl == ALWAYS_EXPIRE) {
                expired = true;  //always expired
            } else if (System.currentTimeMillis() - storedAt <= ttl) {
                expired = false;
            }

            return expired;
        }
    }
}
