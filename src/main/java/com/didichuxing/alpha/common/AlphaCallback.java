/*
 * Holds two static hooks the host app can set: a log-printing listener and an asynchronous
 * initializer.
 */
package com.didichuxing.alpha.common;

public class AlphaCallback {
    public interface PrintLogListener {
        void printLog(int type, String tag, Throwable tr);
    }

    public static PrintLogListener iPrintLogListener;

    public interface AsyncInit {
        void init();
    }

    public static AsyncInit iAsyncInit;
}
