/*
 * Provides one lazily created Handler bound to the main looper for UI work and a shared cached
 * thread pool for background work.
 */
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread handler and a small background pool.
 */
public class ThreadHelper {
    /**
     * Created on the first getHandler call, under the class lock.
     */
    private static Handler handler;
    /**
     * Reuses idle threads and makes new ones on demand with no upper bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean isMainThread() {
        // A background thread without a looper has myLooper null, so it never counts as main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when already on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable r) {
        if (isMainThread()) {
            // Runs synchronously, so the caller waits and its exceptions reach the caller; posted
            // runs happen later.
            r.run();
        } else {
            getHandler().post(r);
        }
    }

    public static void runOnUiThread(Runnable r) {
        runOnMainThread(r);
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    /**
     * Drops only pending posts of this same Runnable instance from the shared handler.
     */
    public static void removeCallbacks(Runnable r) {
        getHandler().removeCallbacks(r);
    }

    public static void execute(Runnable r) {
        EXECUTOR.execute(r);
    }
}
