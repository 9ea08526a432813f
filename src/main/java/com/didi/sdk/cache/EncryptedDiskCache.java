/*
 * Stores cache entries on disk, encrypting each entry's bytes on put and decrypting them on get,
 * on top of a DiskCache in a directory under the app's files dir. The DiskCache opens in the
 * constructor when the directory already exists. Otherwise it opens on the first call to any Cache
 * method through ensureOpen, which creates the directory. Every public method is synchronized, so
 * one instance serializes its disk reads and writes. Crypto failures are printed and become a miss
 * on get or a dropped write on put.
 */
package com.didi.sdk.cache;

import android.content.Context;

import com.didi.sdk.storage.Cache;
import com.didi.sdk.storage.DiskCache;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.File;
import java.io.IOException;

public class EncryptedDiskCache implements Cache {
    /**
     * 1024 * 1024 * 2 = 2,097,152, passed to DiskCache as its size limit.
     */
    private static final int CACHE_SIZE = 1024 * 1024 * 2;

    /**
     * Entry that reports itself as never expired and never needing a refresh.
     */
    public static class DefaultEntry extends Cache.Entry {

        @Override
        public boolean isExpired() {
            return false;
        }

        @Override
        public boolean refreshNeeded() {
            return false;
        }
    }

    private File cacheDir;
    private DiskCache diskCache;
    private Crypto crypto;
    /**
     * True once diskCache has been assigned; ensureOpen relies on it so the cache is opened at
     * most once.
     */
    private boolean initialized;

    public EncryptedDiskCache(Context context, String internalPath){
        crypto = new Crypto(new SharedPrefsBackedKeyChain(context),
                new SystemNativeCryptoLibrary());
        cacheDir = new File(context.getFilesDir().getAbsolutePath(), internalPath);
        if (cacheDir.exists()) {
            initialized = true;
            diskCache = new DiskCache(cacheDir, CACHE_SIZE);
            initialize();
        }


    }

    private void createCache() {
        // Set before initialize() runs, because initialize calls ensureOpen, which would otherwise
        // call createCache again and recurse.
        initialized = true;
        cacheDir.mkdirs();
        diskCache = new DiskCache(cacheDir, CACHE_SIZE);
        initialize();
    }

    private void ensureOpen() {
        if (!initialized) {
            createCache();
        }
    }

    @Override
    public synchronized Entry get(String key) {
        Entry result = null;
        ensureOpen();
        if (key != null && crypto.isAvailable()) {
            Entry rawResult = diskCache.get(key);
            if (rawResult != null && rawResult.data != null) {
                // Entries of zero or one byte are treated as misses and never passed to decrypt,
                // so get returns null for them.
                if (rawResult.data.length > 1) {
                    try {
                        // Replaces data on the entry object returned by diskCache.get with the
                        // plaintext; on any caught failure result stays null.
                        rawResult.data = crypto.decrypt(rawResult.data, new Entity(""));
                        result = rawResult;
                    } catch (KeyChainException e) {
                        e.printStackTrace();
                    } catch (CryptoInitializationException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public synchronized void put(String key, Entry value) {
        ensureOpen();
        if (key != null) {
            if (value != null) {
                // When crypto is not available nothing is written, and a null key or value is
                // likewise ignored without error.
                if (crypto.isAvailable()) {
                    try {
                        // The caller's Entry has its data overwritten with the ciphertext, so
                        // after put it no longer holds the plaintext it was given.
                        value.data = crypto.encrypt(value.data, new Entity(""));
                        diskCache.put(key, value);
                    } catch (KeyChainException e) {
                        e.printStackTrace();
                    } catch (CryptoInitializationException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public synchronized void initialize() {
        ensureOpen();
        diskCache.initialize();
    }

    @Override
    public synchronized void invalidate(String key, boolean expectedETag) {
        ensureOpen();
        diskCache.invalidate(key, expectedETag);
    }

    @Override
    public synchronized void remove(String key) {
        ensureOpen();
        diskCache.remove(key);
    }

    @Override
    public synchronized void clear() {
        ensureOpen();
        diskCache.clear();
    }

}
