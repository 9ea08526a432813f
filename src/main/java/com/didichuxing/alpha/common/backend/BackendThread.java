/*
 * Runs a single low-priority background thread that periodically triggers uploads. init stores the
 * context and starts the thread, replacing one that has finished; run saves any leftover native
 * crash once, then loops through a short sleep, an upload and a long sleep until shutdown is
 * requested.
 */
package com.didichuxing.alpha.common.backend;

import android.content.Context;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.record.RecordStorage;

/**
 * 后台线程，用于定时上传。
 */
public class BackendThread extends Thread {

    private volatile boolean needShutdown = false;

    private static final long VERY_SHORT_SLEEP_INTERVAL = 300;

    private static BackendThread instance;

    private static Context mContext;

    private BackendThread() {
    }

    public static BackendThread getInstance() {
        if (instance == null) {
            instance = new BackendThread();
            instance.setName("AlphaSDK.BackendThread");
            instance.setPriority(MIN_PRIORITY);
        }
        return instance;
    }

    public static void init(Context context) {
        mContext = context;
        // A terminated Thread cannot be started again, so it is dropped and getInstance builds a
        // fresh one.
        if (instance != null && instance.getState() == Thread.State.TERMINATED) {
            instance = null;
        }
        if(!getInstance().isAlive()){
            getInstance().start();
        }
    }

    public static void wakeup() {
        // The interrupt cuts short whichever sleep is in progress; if it is the long one, the loop
        // rechecks the flag, waits 300 ms and uploads.
        getInstance().interrupt();
    }

    public static void shutdown() {
        // This only sets the flag, which is read at the top of the loop, so the current sleep and
        // upload still finish first.
        getInstance().needShutdown = true;
    }

    @Override
    public void run() {
        //程序刚启动的时候，保存一次残留的native crash
        RecordStorage.saveNativeCrash(false);

        while (true) {
            if (needShutdown) {
                break;
            }

            //先简单sleep一下
            try {
                sleep(VERY_SHORT_SLEEP_INTERVAL);
            } catch (InterruptedException e) {
            }

            UploadStrategy.upload(mContext);

            try {
                Thread.sleep(AlphaConfig.BACKEND_THREAD_RUN_INTERVAL);
            } catch (final InterruptedException e) {
            }
        }
    }
}
