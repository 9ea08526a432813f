/*
 * Static helpers that queue Runnables on one Handler bound to the main Looper, created when the
 * class loads; each post method returns the Handler's own result, which is false when the message
 * could not be queued.
 */
package com.didi.sdk.log.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 调度到主线程去执行
 */
public class MainThreadPoster
{
    private static Handler handler        = new Handler(Looper.getMainLooper());
    private static Object  lock           = new Object();

    /**
     * 指定一个runnable调度到主线程执行
     * @param runnable a {@link Runnable} to execute on the main thread
     */
    public static boolean post(Runnable runnable)
    {
        if (handler == null){
            return false;
        }
        return handler.post(runnable);
    }

    /**
     * 指定一个runnable调度到主线程，并在指定时间后执行
     */
    public static boolean postDelayed(Runnable runnable, long delayMillis)
    {
        if (handler == null){
            return false;
        }
        return handler.postDelayed(runnable, delayMillis);
    }

    public static Handler getHandler()
    {
        return handler;
    }

    /**
     * 替换
     */
    public static boolean replaceDelayed(Runnable runnable, long delayMillis)
    {
        if(handler == null)
            return false ;
        else {
            // Removing pending copies of the same Runnable first means repeated calls keep only
            // the last one, e.g. calls at 0 ms and 300 ms with a 500 ms delay run it once, at 800
            // ms.
            handler.removeCallbacks(runnable);
            return handler.postDelayed(runnable, delayMillis);
        }
    }

    public static void removePending(Runnable runnable)
    {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

}
