/*
 * Fans out reconnection result codes to registered listeners: onConnection hands the code to
 * notifyReconn, which posts a task through ThreadHelper. That task copies the static listener list
 * and calls each listener's onPushReConnection with the same code. Listeners are added and removed
 * through static methods, so registration is shared across the process and does not depend on
 * getInstance.
 */
package com.didi.sdk.push.tencent.handle;

import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.util.ThreadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 腾讯长连推送的重新连接结果通知回调
 */
public class PushConnectionHandle {

    /**
     * Each add, remove, get and size call is synchronized on its own; notifyReconn's loop
     * runs over a copy of the list taken in a single call.
     */
    private static List<ConnectionCodeListener> sConnectionListeners = Collections.
            synchronizedList(new ArrayList<ConnectionCodeListener>());

    public interface ConnectionCodeListener {
        void onPushReConnection(int code);
    }

    private PushConnectionHandle() {
    }

    public static PushConnectionHandle getInstance() {
        return SingletonHolder.getInstance(PushConnectionHandle.class);
    }

    /**
     * 腾讯push重连接结果
     */
    public void onConnection(int code) {
        notifyReconn(code);
    }

    private static void notifyReconn(final int code) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                // The copy is taken when the task runs, not when onConnection is called, so
                // listeners added in between are still notified. A listener that registers or
                // unregisters during its callback does not disturb this loop.
                List<ConnectionCodeListener> listeners =
                        new ArrayList<ConnectionCodeListener>(sConnectionListeners);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPushReConnection(code);
                }
            }
        });
    }

    public static void registReconnectionListener(ConnectionCodeListener listener) {
        // A null listener is dropped. The list accepts duplicates, so a listener added twice is
        // called twice per code and needs two unregister calls to be fully removed.
        if (listener != null) {
            sConnectionListeners.add(listener);
        }
    }

    public static void unRegistReconnectionListener(ConnectionCodeListener listener) {
        sConnectionListeners.remove(listener);
    }
}
