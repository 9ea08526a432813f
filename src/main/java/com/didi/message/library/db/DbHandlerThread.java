package com.didi.message.library.db;

import android.os.HandlerThread;
import android.os.Message;

/**
 * One background thread for message-database work. post() queues a task; DbMessageHandler runs it
 * on this thread in posting order.
 */
public class DbHandlerThread extends HandlerThread {

    public interface Callback {
        void onComplete();
    }

    private static DbHandlerThread thread;
    private static DbMessageHandler handler;

    private DbHandlerThread() {
        super("message-db");
    }

    public static synchronized void post(Callback callback) {
        if (thread == null) {
            thread = new DbHandlerThread();
            thread.start();
            handler = new DbMessageHandler(thread.getLooper());
        }
        Message msg = handler.obtainMessage(DbMessageHandler.WHAT_RUN_TASK, callback);
        handler.sendMessage(msg);
    }
}
